package unnamed;

public interface tu {
    void a(cx... specs);

    boolean c();

    void e(String id);
}
