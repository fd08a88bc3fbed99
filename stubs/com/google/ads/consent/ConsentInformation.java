// Stand-in for the legacy Google Consent SDK (obfuscated members as called): no consent stored, status UNKNOWN.
package com.google.ads.consent;

import android.content.Context;

public final class ConsentInformation {
    private static final ConsentInformation INSTANCE = new ConsentInformation();
    private final ConsentData data = new ConsentData();

    /** getInstance */
    public static ConsentInformation c(Context context) {
        return INSTANCE;
    }

    /** the stored consent data */
    public ConsentData f() {
        return data;
    }

    public static final class ConsentData {
        /** getConsentStatus */
        public ConsentStatus b() {
            return ConsentStatus.UNKNOWN;
        }
    }
}
