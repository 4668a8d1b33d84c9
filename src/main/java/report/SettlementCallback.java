/*
 * Handles a settlement reply: stores its coin and video totals in AccountManager, notifies the
 * optional listener, then posts a "gold" event through EventTracker.
 */
package report;

import com.kotlin.game.data.Settlement;
import com.kotlin.net.entity.ResultData;

import account.AccountManager;

import kotlin.jvm.internal.Intrinsics;

import listener.ApiCallback;

import result.ResultCallback;

import app.device.EventTracker;

public final class SettlementCallback extends ResultCallback<Settlement> {
    public final ApiCallback<Settlement> callback;

    public SettlementCallback(ApiCallback<Settlement> callback) {
        this.callback = callback;
    }

    @Override
    public void handleError(ResultData<Settlement> errorData) {
        Intrinsics.checkNotNullParameter(errorData, "response");
        if (callback != null) {
            callback.onError(errorData.getCode(), errorData.error());
        }
    }

    @Override
    public void handleSuccess(ResultData<Settlement> response) {
        Intrinsics.checkNotNullParameter(response, "response");
        if (response.getData() != null) {
            // Applied before the listener runs, so the listener already sees the updated totals in
            // AccountManager.
            AccountManager.INSTANCE.applySettlement(response.getData());
            if (callback != null) {
                callback.onSuccess(response.getData());
            }
            EventTracker.INSTANCE.post("gold");
        } else {
            if (callback != null) {
                callback.onError(0, "empty");
            }
        }
    }
}
