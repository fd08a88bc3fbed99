package unnamed;

/** Holds the resource id of the badge content description string. */
public final class BadgeRes {

    /**
     * Compiled-in id, so it must stay in step with the app's resource table.
     */
    public static final int mtrl_badge_content_description = 2131755010;
}
