/*
 * Holds two compile-time int ids for string resources that describe fast-forward and rewind
 * amounts.
 */
package unnamed;

public final class ExoStrings {
    public static final int exo_controls_fastforward_by_amount_description =0x7f100000;
    public static final int exo_controls_rewind_by_amount_description =0x7f100001;
}
