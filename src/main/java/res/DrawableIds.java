package res;

/**
 * Drawable resource ids.
 */
public abstract class DrawableIds {
    /**
     * These fields are static but not final, so other code can replace the ids at run time.
     */
    public static int drawableIdFirst = R.drawable.bg_item_tab1_selected;
    public static int drawableIdSecond = R.drawable.bg_item_tab_look_video_selected;
    public static int drawableIdThird = R.drawable.shape_sign_dot;
}
