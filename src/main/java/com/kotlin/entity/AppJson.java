/*
 * Holds the lists Gson reads from assets/app.json: nicknames, avatars, adShow strings and the tab
 * definitions. Any key absent from the file leaves its list null.
 */
package com.kotlin.entity;

import com.kotlin.game.data.SkinTab;

import java.util.List;

/**
 * The app's settings from assets/app.json.
 */
public class AppJson {
    private List<String> nickname;
    private List<String> avatar;
    private List<String> adShow;
    private List<SkinTab> tabs;

    public List<String> getNickname() {
        return nickname;
    }

    public List<String> getAvatar() {
        return avatar;
    }

    public List<String> getAdShow() {
        return adShow;
    }

    public List<SkinTab> getTabs() {
        return tabs;
    }
}
