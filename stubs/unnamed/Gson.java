// Stand-in for Gson's Gson: only the floating-point check.
package unnamed;

public final class Gson {
    static void checkValidFloatingPoint(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            throw new IllegalArgumentException(value + " is not a valid double value as per JSON specification.");
        }
    }
}
