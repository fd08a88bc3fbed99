// Stand-in for Google Play Billing: there is no store, so the premium product is unpaid unless a
// test's own setPurchased(true) call makes it paid.
package unnamed;

import android.app.Activity;

public final class PlayBilling {
    private static volatile boolean purchased;

    private PlayBilling() {
    }

    public interface PurchaseListener {
        void onPurchaseResult(boolean purchased);
    }

    /** For tests only. */
    public static void setPurchased(boolean value) {
        purchased = value;
    }

    public static boolean isPurchased() {
        return purchased;
    }

    public static void launchPurchase(Activity activity, PurchaseListener listener) {
        listener.onPurchaseResult(purchased);
    }
}
