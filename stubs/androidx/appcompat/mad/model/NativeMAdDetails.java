// Stand-in for the ad library's cached in-house native ad.
package androidx.appcompat.mad.model;

public class NativeMAdDetails {
    /** Package name of the promoted app. */
    public String n;
}
