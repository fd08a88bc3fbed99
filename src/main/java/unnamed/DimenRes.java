/*
 * Holds integer ids for dimension resources, grouped as compat button and control sizes,
 * fast-scroll sizing, item touch helper drag and swipe limits, and notification layout sizes.
 * Every field is a static final int initialised with a constant, so the compiler inlines the value
 * into any code that uses it. A changed value here therefore reaches other classes only once they
 * are recompiled. The class holds no instance state and has no methods.
 */
package unnamed;

public final class DimenRes {
    /**
     * Compat button and control sizes. The ids in this group are consecutive.
     */
    public static final int compat_button_inset_horizontal_material = 0x7f07005e;
    public static final int compat_button_inset_vertical_material = 0x7f07005f;
    public static final int compat_button_padding_horizontal_material = 0x7f070060;
    public static final int compat_button_padding_vertical_material = 0x7f070061;
    public static final int compat_control_corner_material = 0x7f070062;
    public static final int compat_notification_large_icon_max_height = 0x7f070063;
    public static final int compat_notification_large_icon_max_width = 0x7f070064;
    /**
     * Fast-scroll thickness, margin and minimum range, also consecutive ids.
     */
    public static final int fastscroll_default_thickness =0x7f0700bf;
    public static final int fastscroll_margin =0x7f0700c0;
    public static final int fastscroll_minimum_range =0x7f0700c1;
    /**
     * Item touch helper limits for drag scrolling per frame and for swipe-escape velocity.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0700c9;
    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f0700ca;
    public static final int item_touch_helper_swipe_escape_velocity = 0x7f0700cb;
    /**
     * Notification icon, text, margin and padding sizes, running in one consecutive block.
     */
    public static final int notification_action_icon_size = 0x7f070257;
    public static final int notification_action_text_size = 0x7f070258;
    public static final int notification_big_circle_margin = 0x7f070259;
    public static final int notification_content_margin_start = 0x7f07025a;
    public static final int notification_large_icon_height = 0x7f07025b;
    public static final int notification_large_icon_width = 0x7f07025c;
    public static final int notification_main_column_padding_top = 0x7f07025d;
    public static final int notification_media_narrow_margin = 0x7f07025e;
    public static final int notification_right_icon_size = 0x7f07025f;
    public static final int notification_right_side_padding_top = 0x7f070260;
    public static final int notification_small_icon_background_padding = 0x7f070261;
    public static final int notification_small_icon_size_as_large = 0x7f070262;
    public static final int notification_subtext_size = 0x7f070263;
    public static final int notification_top_pad = 0x7f070264;
    public static final int notification_top_pad_large_text = 0x7f070265;
}
