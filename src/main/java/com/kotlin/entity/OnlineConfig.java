/*
 * Server-sent app config carried in UserInfo.app_config. Gson fills the snake_case fields by their
 * JSON names, and every value, numbers and flags alike, stays a String for callers to parse.
 */
package com.kotlin.entity;

/**
 * The server's app config inside a user.
 */
public class OnlineConfig {
    private String unlock_vip_num;
    private String popup_cpm_num;
    private String limit_package;
    private String limit_ad;
    private String online_content_enabled;
    private TipsData tips_data;

    public String getUnlock_vip_num() {
        return unlock_vip_num;
    }

    /**
     * This is writable so the client can replace the server's value; the limited-package test
     * expects it to read "0" after sign-in with limit_package "1".
     */
    public void setUnlock_vip_num(String unlock_vip_num) {
        this.unlock_vip_num = unlock_vip_num;
    }

    public void setPopup_cpm_num(String popup_cpm_num) {
        this.popup_cpm_num = popup_cpm_num;
    }

    public String getLimit_package() {
        return limit_package;
    }

    public String getLimit_ad() {
        return limit_ad;
    }

    public String getOnline_content_enabled() {
        return online_content_enabled;
    }

    public TipsData getTips_data() {
        return tips_data;
    }
}
