/*
 * Retrofit interface for the backend's POST endpoints. Each call form-encodes the given map as
 * fields and returns an RxJava Observable of the ResultData envelope.
 */
package report;

import com.kotlin.entity.Report;
import com.kotlin.entity.UserInfo;
import com.kotlin.net.entity.ResultData;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The backend's report paths. Each map is sent as form fields.
 */
public interface AdService {
    /**
     * The paths are relative, so the final URL depends on which client's base URL built this
     * service; the tests see device/params under /api/ and ad/event under /report/.
     */
    @FormUrlEncoded
    @POST("device/params")
    Observable<ResultData<Report>> postParams(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("ad/event")
    Observable<ResultData<Report>> postAdEvent(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("ad/show")
    Observable<ResultData<Report>> postAdShow(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("ad/click")
    Observable<ResultData<Report>> postAdClick(@FieldMap Map<String, String> params);

    /**
     * Despite the method name, this posts to the login path and answers with a UserInfo.
     */
    @FormUrlEncoded
    @POST("user/login")
    Observable<ResultData<UserInfo>> postDeviceInfo(@FieldMap Map<String, String> params);
}
