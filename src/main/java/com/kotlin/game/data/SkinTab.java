package com.kotlin.game.data;

/**
 * One tab: its title, and "1" in is_hot for the hot marker.
 */
public class SkinTab {
    /**
     * Both stay null when a tab in app.json omits them.
     */
    private String name;
    private String is_hot;

    public String getName() {
        return name;
    }

    public String getIs_hot() {
        return is_hot;
    }
}
