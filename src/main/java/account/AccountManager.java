/*
 * Keeps the user's profile, session strings and unlock, reward and video counters, each held both
 * in a static field and under a PrefsStore key. Server replies come in through saveUserInfo, or
 * loadUserInfo builds a local fallback profile after ensureDefaults. Both cache the UserInfo,
 * store it as JSON under "user" and store the unlock limit "total" parsed from the app config.
 * Getters return the static field first and reload the stored key when it is empty. VipActivity
 * opens only while the "current" count is below "total", and one static Handler holds the pending
 * delayed open, which cancelPendingVip clears.
 */
package account;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.kotlin.entity.AppJson;
import com.kotlin.entity.OnlineConfig;
import com.kotlin.entity.TipsData;
import com.kotlin.entity.UserInfo;
import com.kotlin.game.data.Settlement;
import com.kotlin.ui.activity.VipActivity;

import kotlin.jvm.internal.Intrinsics;

import app.device.PrefsStore;
import app.device.Logger;
import app.device.ValidationUtil;
import app.device.NumberUtil;

import java.util.List;

public final class AccountManager {
    public static final AccountManager INSTANCE = new AccountManager();
    /**
     * Shared profile read by getUserInfo, getAppConfig and getTipsData. It is set by loadUserInfo
     * and saveUserInfo, or filled lazily from the "user" JSON.
     */
    public static UserInfo cachedUserInfo;
    /**
     * Session strings start empty, and an empty value makes the matching getter reload it from
     * PrefsStore.
     */
    public static String userId = "";
    public static String nickname = "";
    public static String token = "";
    public static String avatarUrl = "";
    /**
     * Display values from the server. Only non-empty values from saveUserInfo or applySettlement
     * replace them, and this class does not persist them.
     */
    public static String totalCoin = "";
    public static String todayVideoNum = "";
    /**
     * Holds at most one pending VIP open, because scheduleVipPrompt clears it before each new
     * delayed post.
     */
    public static Handler uiHandler;

    /**
     * Deserializes the stored "user" JSON lazily on first use. When nothing is stored, each call
     * returns a new empty UserInfo that is not cached, so changes made to it are lost.
     */
    public final UserInfo getUserInfo() {
        if (cachedUserInfo == null) {
            String str = PrefsStore.INSTANCE.getString("user", "");
            if (!(str == null || str.length() == 0)) {
                cachedUserInfo = new Gson().fromJson(str, UserInfo.class);
            }
        }
        return cachedUserInfo == null ? new UserInfo() : cachedUserInfo;

    }


    /**
     * Cancels any earlier pending open. Then, unless the limit is already reached, it opens the
     * VIP page at once (delay 0 or less) or after delaySecond seconds; for example, 3 becomes a
     * 3000 ms post on the main looper. The delayed run goes through openVipPage, which checks the
     * limit again, so a limit reached during the wait stops the page from opening.
     */
    public final void scheduleVipPrompt(Context context, int delaySecond) {
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler.removeMessages(0);
        }
        if (!isUnlockLimitReached()) {
            if (delaySecond > 0) {
                // Open the VIP page later on the main thread
                uiHandler = new Handler(Looper.getMainLooper());
                uiHandler.postDelayed(() -> openVipActivity(context), delaySecond * 1000);
            } else {
                openVipPage(context);
            }
        }
    }

    /**
     * Static bridge that the delayed Runnable calls.
     */
    public static void openVipActivity(Context context) {
        INSTANCE.openVipPage(context);
    }

    /**
     * Does nothing when ConfigStore has no context or the unlock limit is reached.
     * FLAG_ACTIVITY_NEW_TASK lets startActivity work when that context is not an Activity.
     */
    public final void openVipPage(Context context) {
        Context appContext = ConfigStore.INSTANCE.getContext();
        if (appContext == null || isUnlockLimitReached()) {
            return;
        }
        Intent intent = new Intent(appContext, VipActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }

    /**
     * Reads "current", adds one and writes it back, so a stored 2 becomes 3. isUnlockLimitReached
     * compares this count with "total".
     */
    public final void incrementUnlockCount() {
        int current = getCurrentUnlock() + 1;
        Logger.INSTANCE.debug("unlockVip-->解锁次数：" + current);
        PrefsStore.INSTANCE.putInt("current", current);
    }


    /**
     * Adds one to "totalCount" and returns the new value; resetCounters sets it back to 0.
     */
    public final int incrementRewardPlayCount() {
        int totalNum = getTotalRewardCount() + 1;
        PrefsStore.INSTANCE.putInt("totalCount", totalNum);
        Logger.INSTANCE.debug("addRewardPlay-->有效次数：" + totalNum);
        return totalNum;

    }


    /**
     * Same read, add one and write on the "video" key, treating a null read as 0; returns the new
     * count.
     */
    public final int incrementVideoCount() {
        PrefsStore prefs = PrefsStore.INSTANCE;
        int videoNum = 0;
        Integer stored = prefs.getInt("video", 0);
        if (stored != null) {
            videoNum = stored;
        }
        videoNum++;
        prefs.putInt("video", videoNum);
        Logger.INSTANCE.debug("addVideoCount-->" + videoNum);
        return videoNum;
    }


    /**
     * Builds a profile only from locally stored values, and UserInfoCallback uses it when the
     * user-info request fails. ensureDefaults runs first so the uid, nick and avt keys read below
     * have been filled where the app config allows.
     */
    public final UserInfo loadUserInfo() {
        ensureDefaults();
        UserInfo userInfo = new UserInfo();
        PrefsStore prefs = PrefsStore.INSTANCE;
        userInfo.setUserid(prefs.getString("uid", ""));
        userInfo.setAvatar(prefs.getString("avt", ""));
        userInfo.setNickname(prefs.getString("nick", ""));
        String nick = userInfo.getNickname();
        Intrinsics.checkNotNull(nick);
        setNickname(nick);
        String uid = userInfo.getUserid();
        Intrinsics.checkNotNull(uid);
        setUserId(uid);
        String avatar = userInfo.getAvatar();
        Intrinsics.checkNotNull(avatar);
        avatarUrl = avatar;
        // The profile gets a new OnlineConfig, so the "total" limit below comes from that config's
        // unlock_vip_num as NumberUtil.parseInt reads it.
        userInfo.setApp_config(new OnlineConfig());
        // Cached before getAppConfig runs, so getAppConfig reads this profile's config.
        cachedUserInfo = userInfo;
        prefs.putInt("total", NumberUtil.INSTANCE.parseInt(getAppConfig().getUnlock_vip_num()));
        Gson gson = new Gson();
        String str = gson.toJson(userInfo);
        Intrinsics.checkNotNullExpressionValue(str, "toJson(...)");
        prefs.putString("user", str);
        // The fallback profile always stores ad_status as false.
        prefs.putBoolean("ad_status", false);
        return userInfo;
    }


    /**
     * Returns the in-memory avatar if it is set, otherwise the "avatar" key. ensureDefaults and
     * loadUserInfo write a separate "avt" key.
     */
    public final String getAvatarUrl() {
        if (ValidationUtil.INSTANCE.isNotEmpty(avatarUrl)) {
            return avatarUrl;
        }
        String stored = PrefsStore.INSTANCE.getString("avatar", "");
        return stored != null ? stored : "";
    }

    /**
     * Reloads the static nickname from "nick" when it is empty and maps a null read to "", so this
     * getter never returns null. getToken and getUserId work the same way.
     */
    public final String getNickname() {
        if (nickname.length() == 0) {
            String stored = PrefsStore.INSTANCE.getString("nick", "");
            nickname = stored == null ? "" : stored;
        }
        return nickname;
    }

    public final String getToken() {
        if (token.length() == 0) {
            String stored = PrefsStore.INSTANCE.getString("token", "");
            token = stored == null ? "" : stored;
        }
        return token;
    }


    /**
     * Falls back to a new empty OnlineConfig so callers need no null check; getTipsData applies
     * the same rule to tips_data.
     */
    public final OnlineConfig getAppConfig() {
        OnlineConfig app_config = getUserInfo().getApp_config();
        return app_config == null ? new OnlineConfig() : app_config;
    }

    public final TipsData getTipsData() {
        TipsData tips_data = getAppConfig().getTips_data();
        return tips_data == null ? new TipsData() : tips_data;
    }

    /**
     * Stores a default uid and a random nickname and avatar from the app config where none is stored yet.
     */
    public final void ensureDefaults() {
        // ConfigStore's AppJson lists are the pool for the random defaults.
        AppJson cl = ConfigStore.INSTANCE.getAppJson();
        ValidationUtil validationUtil = ValidationUtil.INSTANCE;
        PrefsStore prefs = PrefsStore.INSTANCE;
        if (validationUtil.isEmpty(prefs.getString("uid", ""))) {
            // A fixed uid is written only when none is stored.
            prefs.putString("uid", "58741742");
        }

        if (validationUtil.isEmpty(prefs.getString("nick", ""))) {
            String str = "";
            List<String> arrayList = cl.getNickname();
            if (arrayList != null) {
                // Bounds are 0 and size - 1 (0 and 4 for five names). A null list or a null entry
                // leaves the nickname as an empty string.
                int index = NumberUtil.INSTANCE.randomInt(0, cl.getNickname().size() - 1);
                String item = arrayList.get(index);
                if (item != null) {
                    str = item;
                }
            }
            prefs.putString("nick", str);
        }
        if (validationUtil.isEmpty(prefs.getString("avt", ""))) {
            String str = "";
            List<String> arrayList2 = cl.getAvatar();
            if (arrayList2 != null) {
                // Same selection for the avatar, stored under "avt".
                int index2 = NumberUtil.INSTANCE.randomInt(0, cl.getAvatar().size() - 1);
                String item2 = arrayList2.get(index2);
                if (item2 != null) {
                    str = item2;
                }
            }

            prefs.putString("avt", str);
        }
    }


    /**
     * True when the stored "current" count is above 0.
     */
    public final boolean hasUnlocks() {
        return getCurrentUnlock() > 0;
    }

    /**
     * Blanks the four session fields and their stored keys. The counters, the cached profile and
     * the "avt" key are left as they are.
     */
    public final void clearSession() {
        String str = "";
        nickname = str;
        userId = str;
        token = str;
        avatarUrl = str;
        PrefsStore.INSTANCE.putString("uid", str);
        PrefsStore.INSTANCE.putString("nick", str);
        PrefsStore.INSTANCE.putString("token", str);
        PrefsStore.INSTANCE.putString("avatar", str);
    }

    /**
     * Zeros the three counters but keeps the "total" limit.
     */
    public final void resetCounters() {
        PrefsStore prefs = PrefsStore.INSTANCE;
        prefs.putInt("current", 0);
        prefs.putInt("totalCount", 0);
        prefs.putInt("video", 0);
    }

    public final void cancelPendingVip() {
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler.removeMessages(0);
        }
    }

    /**
     * Only non-empty fields replace the current values, so a settlement without a coin total keeps
     * the previous one.
     */
    public final void applySettlement(Settlement settlement) {
        if (settlement != null) {
            ValidationUtil validationUtil = ValidationUtil.INSTANCE;
            if (!validationUtil.isEmpty(settlement.getTotal_coin())) {
                totalCoin = settlement.getTotal_coin();
            }
            if (!validationUtil.isEmpty(settlement.getToday_video_num())) {
                todayVideoNum = settlement.getToday_video_num();
            }
        }
    }

    public final String getTotalCoin() {
        return totalCoin;
    }

    public final String getTodayVideoNum() {
        return todayVideoNum;
    }


    /**
     * Stored counters read as 0 when absent or null.
     */
    public final int getCurrentUnlock() {
        Integer current = PrefsStore.INSTANCE.getInt("current", 0);
        return current != null ? current : 0;
    }

    public final int getTotalRewardCount() {
        Integer totalCount = PrefsStore.INSTANCE.getInt("totalCount", 0);
        return totalCount != null ? totalCount : 0;
    }


    public final int getVideoCount() {
        Integer videoCount = PrefsStore.INSTANCE.getInt("video", 0);
        return videoCount != null ? videoCount : 0;
    }

    public final int getTotalUnlockLimit() {
        Integer total = PrefsStore.INSTANCE.getInt("total", 0);
        return total != null ? total : 0;
    }

    /**
     * With no limit stored, total is 0, so even a count of 0 counts as reached and no VIP page
     * opens. For example, current 2 and total 3 is not reached, but current 3 is.
     */
    public final boolean isUnlockLimitReached() {
        return getCurrentUnlock() >= getTotalUnlockLimit();
    }

    /**
     * Each setter writes the key and the static field together so the lazy getters and PrefsStore
     * agree; a null value throws.
     */
    public final void setUserId(String str) {
        Intrinsics.checkNotNullParameter(str, "value");
        PrefsStore.INSTANCE.putString("uid", str);
        userId = str;
    }

    public final void setNickname(String str) {
        Intrinsics.checkNotNullParameter(str, "value");
        PrefsStore.INSTANCE.putString("nick", str);
        nickname = str;
    }

    public final void setToken(String str) {
        Intrinsics.checkNotNullParameter(str, "value");
        PrefsStore.INSTANCE.putString("token", str);
        token = str;
    }

    public final String getUserId() {
        if (userId.length() == 0) {
            String stored = PrefsStore.INSTANCE.getString("uid", "");
            userId = stored == null ? "" : stored;
        }
        return userId;
    }

    /**
     * Merges a server profile. Only non-empty uid, nickname, token, avatar, coin and video values
     * replace the current ones, and a null profile changes nothing.
     */
    public final void saveUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            ValidationUtil validationUtil = ValidationUtil.INSTANCE;
            if (validationUtil.isNotEmpty(userInfo.getUserid())) {
                String uid = userInfo.getUserid();
                Intrinsics.checkNotNull(uid);
                setUserId(uid);
            }
            if (validationUtil.isNotEmpty(userInfo.getNickname())) {
                String nick = userInfo.getNickname();
                Intrinsics.checkNotNull(nick);
                setNickname(nick);
            }
            if (validationUtil.isNotEmpty(userInfo.getToken())) {
                String newToken = userInfo.getToken();
                Intrinsics.checkNotNull(newToken);
                setToken(newToken);
            }
            if (validationUtil.isNotEmpty(userInfo.getAvatar())) {
                String avatar = userInfo.getAvatar();
                Intrinsics.checkNotNull(avatar);
                avatarUrl = avatar;
            }
            OnlineConfig appConfig = userInfo.getApp_config();
            NumberUtil numberUtil = NumberUtil.INSTANCE;
            // When NumberUtil.isLimited accepts the config's limit_package, popup_cpm_num and
            // unlock_vip_num are set to "0" before anything is stored. The limit and the JSON
            // saved below therefore both carry zero.
            if (numberUtil.isLimited(appConfig != null ? appConfig.getLimit_package() : null)) {
                if (appConfig != null) {
                    appConfig.setPopup_cpm_num("0");
                    appConfig.setUnlock_vip_num("0");
                }
            }
            if (validationUtil.isNotEmpty(userInfo.getTotal_coin())) {
                String coin = userInfo.getTotal_coin();
                Intrinsics.checkNotNull(coin);
                totalCoin = coin;
            }
            if (validationUtil.isNotEmpty(userInfo.getToday_video_num())) {
                String videoNum = userInfo.getToday_video_num();
                Intrinsics.checkNotNull(videoNum);
                todayVideoNum = videoNum;
            }
            // Cached before getAppConfig runs, so the next lines read this profile's config and
            // not the previous one.
            cachedUserInfo = userInfo;
            PrefsStore prefs = PrefsStore.INSTANCE;
            prefs.putInt("total", numberUtil.parseInt(getAppConfig().getUnlock_vip_num()));
            Gson gson = new Gson();
            String json = gson.toJson(userInfo);
            Intrinsics.checkNotNullExpressionValue(json, "toJson(...)");
            prefs.putString("user", json);
            // ad_status and online are true only when limit_ad or online_content_enabled equals
            // "1" by ValidationUtil.isEqual.
            prefs.putBoolean("ad_status", validationUtil.isEqual("1", getAppConfig().getLimit_ad()));
            prefs.putBoolean("online", validationUtil.isEqual("1", getAppConfig().getOnline_content_enabled()));
        }
    }


}
