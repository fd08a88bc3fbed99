// Stand-in for the legacy Google Consent SDK: no consent stored, status UNKNOWN.
package com.google.ads.consent;

import android.content.Context;

public final class ConsentInformation {
    private static final ConsentInformation INSTANCE = new ConsentInformation();
    private final ConsentData data = new ConsentData();

    public static ConsentInformation getInstance(Context context) {
        return INSTANCE;
    }

    /** the stored consent data */
    public ConsentData loadConsentData() {
        return data;
    }

    public static final class ConsentData {
        public ConsentStatus getConsentStatus() {
            return ConsentStatus.UNKNOWN;
        }
    }
}
