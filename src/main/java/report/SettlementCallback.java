package report;

import com.kotlin.game.data.Settlement;
import com.kotlin.net.entity.ResultData;

import account.AccountManager;

import kotlin.jvm.internal.Intrinsics;

import listener.ApiCallback;

import result.ResultCallback;

import app.device.EventTracker;

public final class SettlementCallback extends ResultCallback<Settlement> {
    public final ApiCallback callback;

    public SettlementCallback(ApiCallback<Settlement> callback) {
        this.callback = callback;
    }

    @Override
    public void handleError(ResultData errorData) {
        Intrinsics.checkNotNullParameter(errorData, "response");
        ApiCallback apiCallback = this.callback;
        if (apiCallback != null) {
            apiCallback.onError(errorData.getCode(), errorData.error());
        }
    }

    @Override
    public void handleSuccess(ResultData response) {
        Intrinsics.checkNotNullParameter(response, "response");
        // Null settlement data is reported as an error with code 0 and message "empty", and no
        // "gold" event is posted.
        if ((Settlement) response.getData() != null) {
            AccountManager.INSTANCE.applySettlement((Settlement) response.getData());
            ApiCallback apiCallback = this.callback;
            if (apiCallback != null) {
                apiCallback.onSuccess((Settlement) response.getData());
            }
            // Posted after the callback, and only when a settlement arrived and was applied to
            // AccountManager.
            EventTracker.INSTANCE.post("gold");
        } else {
            ApiCallback apiCallback2 = this.callback;
            if (apiCallback2 != null) {
                apiCallback2.onError(0, "empty");
            }
        }
    }
}
