/*
 * Singleton BaseApi subclass that sets the shared timeout, builds a Retrofit instance with an
 * RxJava2 call adapter, and turns raw JSON bodies into HttpResult.Result objects. Response codes
 * are read from either an errcode or a retcode field. The token from UserSession is offered as the
 * only authentication parameter.
 */
package app.api2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.api.BaseApi;
import app.api.HttpResult;
import app.session.UserSession;

import java.util.LinkedHashMap;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class ApiHttp extends BaseApi {
    public static final ApiHttp INSTANCE = new ApiHttp();
    public static ApiHttp getInstance() {
        return INSTANCE;
    }
    /**
     * Returns a new insertion-ordered map that holds only "token" when the session has a non-empty
     * token, and is empty otherwise, for callers to add their own parameters to.
     */
    public LinkedHashMap<String, String> getAuthParams() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(UserSession.getInstance().getToken())) {
            params.put("token", UserSession.getInstance().getToken());
        }
        return params;
    }

    @Override
    public void init(Context context, String url) {
        // TIMEOUT is static, so this value of 30 affects every BaseApi user; it is set before
        // super.init runs.
        BaseApi.TIMEOUT = 30;
        super.init(context, url);
    }
    @Override
    public <T> HttpResult.Result<T> parseResult(Activity activity, String json, Class<T> tClass) {
        HttpResult.Result<T> result = new HttpResult.Result<>();
        try {
            // A null or empty body returns a Result with nothing set.
            if (!TextUtils.isEmpty(json)) {
                JSONObject object = new JSONObject(json);
                int retCode;
                // 状态码
                if (object.has("errcode")) {
                    retCode = object.getInt("errcode");

                    result.setCode(retCode);
                } else if (object.has("retcode")) {
                    retCode = object.getInt("retcode");
                    retCode = retCode == 200 ? 1 : retCode;

                    result.setCode(retCode);
                }

                // 返回说明
                if (object.has("msg")) {
                    result.setMsg(object.getString("msg"));
                }

                // 返回数据
                T data = gson.fromJson(json, tClass);
                result.setData(data);
            }
        } catch (JSONException e) {
            // A malformed body, or an errcode/retcode that is not an integer, lands here with code
            // -10003.
            result.setCode(-10003);
            result.setMsg(getErrorMessage(activity, e));
        }


        return result;
    }
    @Override
    public Retrofit createRetrofit(OkHttpClient httpClient, String url) {
        // No converter factory is added, so service methods can return only Retrofit's built-in
        // body types, and JSON mapping is left to parseResult.
        return new Retrofit.Builder()
                .baseUrl(url)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient)
                .build();
    }
}
