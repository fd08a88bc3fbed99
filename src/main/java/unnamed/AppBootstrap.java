package unnamed;

/**
 * Start-up step that runs before the Application's own setup.
 */
public final class AppBootstrap {
    private AppBootstrap() {
    }

    /**
     * Nothing needs preparing before the Application in this build: the PDF engine is Java code.
     */
    public static void init() {
    }
}
