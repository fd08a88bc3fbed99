/*
 * Reads the consent status under a lock on the ConsentInformation instance and reports true only
 * for NON_PERSONALIZED; any exception also yields false.
 */
package androidx.appcompat.app;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

public class GdprActivity extends InAppUpdateActivity {

    public boolean isNonPersonalizedAds() {
        try {
            ConsentInformation information = ConsentInformation.getInstance(this);
            ConsentStatus status;
            synchronized (information) {
                status = information.loadConsentData().getConsentStatus();
            }
            return status == ConsentStatus.NON_PERSONALIZED;
        } catch (Throwable e) {
            return false;
        }
    }
}
