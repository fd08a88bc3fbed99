// Stand-in for RxJava's SubscriptionHelper.validate: a request must be positive.
package unnamed;

public final class BackpressureHelper {
    private BackpressureHelper() {
    }

    public static boolean validate(long n) {
        if (n <= 0) {
            Logger.logError(new IllegalArgumentException("n > 0 required but it was " + n));
            return false;
        }
        return true;
    }
}
