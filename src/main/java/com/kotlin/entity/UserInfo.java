/*
 * The user record the login endpoint returns, parsed by Gson with fields named after the server's
 * JSON keys, so renaming a field breaks parsing. It carries identity, session token, coin and
 * video counts, all as strings, plus the nested OnlineConfig.
 */
package com.kotlin.entity;

/**
 * A user as the server sends it. Gson reads and writes the fields under these names.
 */
public class UserInfo {
    private String userid;
    private String nickname;
    private String avatar;
    /**
     * There is only a getter: the token comes from parsing the server answer, not from client
     * code.
     */
    private String token;
    private String total_coin;
    private String today_video_num;
    /**
     * This is null when the response has no app_config object.
     */
    private OnlineConfig app_config;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getToken() {
        return token;
    }

    public String getTotal_coin() {
        return total_coin;
    }

    public String getToday_video_num() {
        return today_video_num;
    }

    public OnlineConfig getApp_config() {
        return app_config;
    }

    public void setApp_config(OnlineConfig app_config) {
        this.app_config = app_config;
    }
}
