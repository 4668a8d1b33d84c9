/*
 * Exposes three drawable resource ids as static int fields copied from R.drawable.
 */
package res;

/**
 * Drawable resource ids.
 */
public abstract class DrawableIds {
    public static int bg_item_tab1_selected = R.drawable.bg_item_tab1_selected;
    public static int bg_item_tab_look_video_selected = R.drawable.bg_item_tab_look_video_selected;
    public static int shape_sign_dot = R.drawable.shape_sign_dot;
}
