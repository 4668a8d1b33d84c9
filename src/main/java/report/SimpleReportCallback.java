/*
 * Forwards a Report reply to an optional ApiCallback unchanged and stores nothing.
 */
package report;

import com.kotlin.entity.Report;
import com.kotlin.net.entity.ResultData;

import kotlin.jvm.internal.Intrinsics;

import listener.ApiCallback;

import result.ResultCallback;

public final class SimpleReportCallback extends ResultCallback<Report> {
    public final ApiCallback<Report> callback;

    public SimpleReportCallback(ApiCallback<Report> callback) {
        this.callback = callback;
    }

    @Override
    public void handleError(ResultData<Report> errorData) {
        Intrinsics.checkNotNullParameter(errorData, "response");
        if (callback != null) {
            callback.onError(errorData.getCode(), errorData.error());
        }
    }

    /**
     * Data is forwarded even when it is null; error replies pass their code and message through.
     */
    @Override
    public void handleSuccess(ResultData<Report> response) {
        Intrinsics.checkNotNullParameter(response, "response");
        if (callback != null) {
            callback.onSuccess(response.getData());
        }
    }
}
