/*
 * Relays the reply to an ad-event report to an optional ApiCallback and updates the ad_status flag
 * from the returned Report.
 */
package report;

import com.kotlin.entity.Report;
import com.kotlin.net.entity.ResultData;

import kotlin.jvm.internal.Intrinsics;

import listener.ApiCallback;

import result.ResultCallback;

import app.device.PrefsStore;
import app.device.ValidationUtil;

public final class AdEventCallback extends ResultCallback<Report> {
    public final ApiCallback<Report> callback;

    public AdEventCallback(ApiCallback<Report> callback) {
        this.callback = callback;
    }

    @Override
    public void handleError(ResultData<Report> errorData) {
        Intrinsics.checkNotNullParameter(errorData, "response");
        if (callback != null) {
            callback.onError(errorData.getCode(), errorData.error());
        }
    }

    @Override
    public void handleSuccess(ResultData<Report> response) {
        Intrinsics.checkNotNullParameter(response, "response");
        if (response.getData() != null) {
            PrefsStore prefs = PrefsStore.INSTANCE;
            ValidationUtil validationUtil = ValidationUtil.INSTANCE;
            Report data = response.getData();
            // This writes the flag both ways: limit_ad "1" stores true and any other value stores
            // false. A null body leaves the flag unchanged.
            prefs.putBoolean("ad_status", validationUtil.isEqual("1", data != null ? data.getLimit_ad() : null));
        }
        // The listener is still called when the data is null and receives null.
        if (callback != null) {
            callback.onSuccess(response.getData());
        }
    }
}
