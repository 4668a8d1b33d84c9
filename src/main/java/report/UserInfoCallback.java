package report;

import com.kotlin.entity.UserInfo;
import com.kotlin.net.entity.ResultData;

import account.AccountManager;

import kotlin.jvm.internal.Intrinsics;

import listener.ApiCallback;

import result.ResultCallback;

/**
 * On error the local user is rebuilt before the callback runs, so getUserInfo still has data. On
 * success the user is saved first. saveUserInfo skips null data, but the callback still receives
 * it.
 */
public final class UserInfoCallback extends ResultCallback<UserInfo> {
    public final ApiCallback callback;

    public UserInfoCallback(ApiCallback<UserInfo> callback) {
        this.callback = callback;
    }

    @Override
    public void handleError(ResultData errorData) {
        Intrinsics.checkNotNullParameter(errorData, "response");
        AccountManager.INSTANCE.loadUserInfo();
        ApiCallback apiCallback = this.callback;
        if (apiCallback != null) {
            apiCallback.onError(errorData.getCode(), errorData.error());
        }
    }

    @Override
    public void handleSuccess(ResultData response) {
            Intrinsics.checkNotNullParameter(response, "response");
            AccountManager.INSTANCE.saveUserInfo((UserInfo) response.getData());
            ApiCallback apiCallback = this.callback;
            if (apiCallback != null) {
                apiCallback.onSuccess((UserInfo) response.getData());
            }

    }
}
