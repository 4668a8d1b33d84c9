/*
 * Handles the reply to AdReportManager.reportParams and can only switch the stored ad_status flag
 * on.
 */
package report;

import com.kotlin.entity.Report;
import com.kotlin.net.entity.ResultData;

import kotlin.jvm.internal.Intrinsics;

import result.ResultCallback;

import app.device.PrefsStore;
import app.device.ValidationUtil;

public final class AdLimitCallback extends ResultCallback<Report> {
    @Override
    public void handleSuccess(ResultData<Report> response) {
        Intrinsics.checkNotNullParameter(response, "response");

            Report data = response.getData();
            String limit = data != null ? data.getLimit_ad() : null;
            ValidationUtil validationUtil = ValidationUtil.INSTANCE;
            // Only limit_ad "1" sets the flag; other values or a missing body leave any earlier
            // value in place.
            if (validationUtil.isNotEmpty(limit) && validationUtil.isEqual("1", limit)) {
                PrefsStore.INSTANCE.putBoolean("ad_status", true);
            }

    }

    /**
     * Errors are ignored and nothing is stored.
     */
    @Override
    public void handleError(ResultData<Report> response) {
            Intrinsics.checkNotNullParameter(response, "response");
    }
}
