/*
 * Attribute identifiers kept as int constants, one per attribute name. Because they are static
 * final primitives, Java inlines them into any code that reads them, so a changed value reaches
 * callers only when those callers are recompiled.
 */
package unnamed;

public final class AttrIds {
    /**
     * The names below are in alphabetical order and their values rise in that same order, from
     * alpha up to ttcIndex. A new entry that keeps both orders keeps the list easy to check
     * against the resource set it mirrors.
     */
    public static final int alpha = 2130968639;
    public static final int fastScrollEnabled = 2130969106;
    public static final int fastScrollHorizontalThumbDrawable = 2130969107;
    public static final int fastScrollHorizontalTrackDrawable = 2130969108;
    public static final int fastScrollVerticalThumbDrawable = 2130969109;
    public static final int fastScrollVerticalTrackDrawable = 2130969110;
    public static final int font = 2130969144;
    public static final int fontProviderAuthority = 2130969146;
    public static final int fontProviderCerts = 2130969147;
    public static final int fontProviderFetchStrategy = 2130969148;
    public static final int fontProviderFetchTimeout = 2130969149;
    public static final int fontProviderPackage = 2130969150;
    public static final int fontProviderQuery = 2130969151;
    public static final int fontStyle = 2130969153;
    public static final int fontVariationSettings = 2130969154;
    public static final int fontWeight = 2130969155;
    public static final int layoutManager = 2130969264;
    public static final int recyclerViewStyle = 2130969573;
    public static final int reverseLayout = 2130969580;
    public static final int spanCount = 2130969682;
    public static final int stackFromEnd = 2130969697;
    public static final int ttcIndex = 2130969905;
}
