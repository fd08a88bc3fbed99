// Stand-in for the Unity Ads mediation adapter class (only its name is read).
package com.google.ads.mediation.unity;

public final class UnityMediationAdapter {
}
