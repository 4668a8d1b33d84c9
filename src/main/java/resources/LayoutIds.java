package resources;

import res.R;

/**
 * Layout resource ids.
 */
public abstract class LayoutIds {
    public static int item_tab = R.layout.item_tab;
}
