package unnamed;

// Maps the reader's annotation type (2 delete ... 8 image) to the case of its Done action (1 ... 7); 0 for none.
public final class ActionResolver {
    public static int toIndex(int annotationType) {
        return annotationType >= 2 && annotationType <= 8 ? annotationType - 1 : 0;
    }
}
