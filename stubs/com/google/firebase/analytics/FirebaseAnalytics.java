// Stand-in for Firebase Analytics (obfuscated members as called): events are dropped.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public final Client b = new Client();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public static final class Client {
        /** logEvent */
        public void zzy(String name, Bundle params) {
        }

        /** setAnalyticsCollectionEnabled */
        public void zzL(Boolean enabled) {
        }

        /** resetAnalyticsData */
        public void zzD() {
        }
    }
}
