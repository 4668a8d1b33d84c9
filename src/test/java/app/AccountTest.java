/*
 * Robolectric tests of AccountManager covering four areas: settlement results updating coins and
 * posting the "gold" broadcast, the delayed VIP prompt with its cancel and limit rules, the
 * unlock, reward and video counters, and session values that survive clearing the static fields.
 * Each test starts from AppTest's reset state, and delays are driven by advancing the paused main
 * looper.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.kotlin.game.data.Settlement;
import com.kotlin.net.entity.ResultData;
import com.kotlin.ui.activity.VipActivity;

import org.junit.Test;

import java.time.Duration;

import account.AccountManager;
import account.ConfigStore;
import report.SettlementCallback;
import result.ResultCallback;

public class AccountTest extends AppTest {
    private final AccountManager account = AccountManager.INSTANCE;

    /**
     * Takes the next activity start the shadow application recorded, or null if there is none. The
     * start is consumed, so each call sees only starts since the previous one.
     */
    private Intent nextStarted() {
        return shadowOf((Application) app()).getNextStartedActivity();
    }

    /**
     * Counts broadcasts with action "gold" scoped to this app's package, which is the shape
     * EventTracker.post sends. The count is cumulative over the whole test.
     */
    private int goldEvents() {
        int count = 0;
        for (Intent intent : shadowOf((Application) app()).getBroadcastIntents()) {
            if ("gold".equals(intent.getAction()) && app().getPackageName().equals(intent.getPackage())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void settlementAppliesNonEmptyValuesAndPostsGold() {
        // A prior video count that the settlement's empty today_video_num must not overwrite,
        // while its total_coin "80" must be applied.
        AccountManager.todayVideoNum = "2";
        Settlement settlement = new Gson().fromJson("{\"total_coin\":\"80\",\"today_video_num\":\"\"}", Settlement.class);
        Result<Settlement> result = new Result<>();
        new SettlementCallback(result).onNext(new ResultData<>(ResultCallback.SUCCESS, "ok", settlement));
        assertEquals("80", account.getTotalCoin());
        assertEquals("2", account.getTodayVideoNum());
        assertTrue(result.success);
        assertEquals(1, goldEvents());

        // A success envelope with null data makes the callback report code 0 and message "empty",
        // and no second gold event is posted, so the count stays 1.
        Result<Settlement> empty = new Result<>();
        new SettlementCallback(empty).onNext(new ResultData<>(ResultCallback.SUCCESS, "ok", null));
        assertEquals(0, (int) empty.code);
        assertEquals("empty", empty.message);
        assertFalse(empty.success);
        assertEquals(1, goldEvents());
    }

    @Test
    public void vipPromptOpensVipPageLaterOrAtOnce() {
        // An unlock limit of 2 under prefs key "total"; the tests expect the prompt to open while
        // unlocks stay below it and not once they reach it.
        prefs.putInt("total", 2);
        // With a 5 second delay, nothing starts until the main looper is advanced by that much.
        account.scheduleVipPrompt(app(), 5);
        assertNull(nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent intent = nextStarted();
        assertEquals(VipActivity.class.getName(), intent.getComponent().getClassName());
        // The start comes from the application context, and Android requires the new-task flag for
        // that.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // A delay of 0 opens the page at once, with no looper advance.
        account.scheduleVipPrompt(app(), 0);
        assertEquals(VipActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void vipPromptCancelledOrAtLimitOpensNothing() {
        // No limit is stored yet, so it reads as 0 and even an immediate prompt opens nothing.
        account.scheduleVipPrompt(app(), 0);
        assertNull(nextStarted());

        prefs.putInt("total", 2);
        // Two schedules, then one cancel: after 10 seconds nothing has opened, so the cancel
        // removes every pending prompt, not just the latest one.
        account.scheduleVipPrompt(app(), 5);
        account.scheduleVipPrompt(app(), 5);
        account.cancelPendingVip();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(nextStarted());

        account.scheduleVipPrompt(app(), 5);
        // Reaching the limit of 2 while a prompt waits stops it when its delay ends, and also
        // stops a new immediate prompt.
        account.incrementUnlockCount();
        account.incrementUnlockCount();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(nextStarted());
        account.scheduleVipPrompt(app(), 0);
        assertNull(nextStarted());

        // With no context in ConfigStore, openVipPage must start nothing and not throw. The
        // context is restored before the check so later code still works.
        ConfigStore.INSTANCE.setContext(null);
        account.openVipPage(app());
        ConfigStore.INSTANCE.setContext(app());
        assertNull(nextStarted());
    }

    @Test
    public void countersCountAndResetKeepsLimit() {
        // With a limit of 4 and two unlocks, hasUnlocks is false at 0 and true at 2.
        prefs.putInt("total", 4);
        assertFalse(account.hasUnlocks());
        account.incrementUnlockCount();
        account.incrementUnlockCount();
        assertEquals(2, account.getCurrentUnlock());
        assertTrue(account.hasUnlocks());
        // incrementRewardPlayCount returns the new count, 1 then 2; incrementVideoCount likewise
        // returns 1 on its first call.
        assertEquals(1, account.incrementRewardPlayCount());
        assertEquals(2, account.incrementRewardPlayCount());
        assertEquals(1, account.incrementVideoCount());
        assertEquals(1, account.getVideoCount());

        // resetCounters zeroes the unlock, reward and video counts but leaves the stored limit of
        // 4.
        account.resetCounters();
        assertEquals(0, account.getCurrentUnlock());
        assertEquals(0, account.getTotalRewardCount());
        assertEquals(0, account.getVideoCount());
        assertEquals(4, account.getTotalUnlockLimit());
    }

    @Test
    public void sessionStoresRefillsAndClears() {
        account.setUserId("u9");
        account.setNickname("Nia");
        account.setToken("tok");
        // Clearing the static fields shows that the getters refill from stored values rather than
        // only from memory.
        AccountManager.userId = AccountManager.nickname = AccountManager.token = "";
        assertEquals("u9", account.getUserId());
        assertEquals("Nia", account.getNickname());
        assertEquals("tok", account.getToken());

        // After clearSession every getter returns "", the avatar URL included, so clearing leaves
        // nothing for them to refill from.
        account.clearSession();
        assertEquals("", account.getUserId());
        assertEquals("", account.getNickname());
        assertEquals("", account.getToken());
        assertEquals("", account.getAvatarUrl());
    }
}
