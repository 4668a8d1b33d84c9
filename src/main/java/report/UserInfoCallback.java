/*
 * Turns the user-info reply into AccountManager state before notifying the optional listener.
 */
package report;

import com.kotlin.entity.UserInfo;
import com.kotlin.net.entity.ResultData;

import account.AccountManager;

import kotlin.jvm.internal.Intrinsics;

import listener.ApiCallback;

import result.ResultCallback;

public final class UserInfoCallback extends ResultCallback<UserInfo> {
    public final ApiCallback<UserInfo> callback;

    public UserInfoCallback(ApiCallback<UserInfo> callback) {
        this.callback = callback;
    }

    @Override
    public void handleError(ResultData<UserInfo> errorData) {
        Intrinsics.checkNotNullParameter(errorData, "response");
        // Any error builds a local fallback profile from stored and default values, so the app
        // still has a user profile.
        AccountManager.INSTANCE.loadUserInfo();
        if (callback != null) {
            callback.onError(errorData.getCode(), errorData.error());
        }
    }

    @Override
    public void handleSuccess(ResultData<UserInfo> response) {
            Intrinsics.checkNotNullParameter(response, "response");
            // saveUserInfo ignores null data, so a reply with no body keeps the previous profile
            // while the listener receives null.
            AccountManager.INSTANCE.saveUserInfo(response.getData());
            if (callback != null) {
                callback.onSuccess(response.getData());
            }

    }
}
