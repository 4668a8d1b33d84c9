package resources;

import res.R;

/**
 * View ids.
 */
public abstract class ViewIds {
    public static int tab_title = R.id.tab_title;
    public static int tab_hot = R.id.tab_hot;
}
