package app.api;

import android.app.Activity;
import android.content.Context;

import app.promo.DigestUtils;

import com.a3733.gamebox.BuildInfo;
import com.a3733.gamebox.bean.BeanPoints;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import json.JsonUtil;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;
import util.ToastUtil;

/**
 * The request path every api shares: parameters (with a signature when {@link #needSign} is set),
 * the HTTP call on an io thread, the answer parsed into the bean class, and the callback on the main
 * thread. A code above 0 is success ({@link ApiCallback#onOk}); anything else reaches
 * {@link ApiCallback#onNg}, after an error toast and, for {@link #CODE_TOKEN_ERROR}, the token-error
 * handling.
 */
public class BaseApi {

    /**
     * On this code the login is dropped; like every code of 0 or below, it is a failure.
     */
    public static final int CODE_TOKEN_ERROR = -100;
    /**
     * These codes are set locally for transport and parse failures; both are below 0, so they
     * reach onNg.
     */
    public static final int CODE_NET_ERROR = -10001;
    public static final int CODE_PARSE_ERROR = -10003;

    /**
     * Seconds; read by {@link #init}.
     */
    public static int TIMEOUT = 15;

    protected boolean needSign;
    /**
     * Set by apis whose answers are not the app's envelope: they handle results and failures
     * themselves, without the error toast and token-error handling.
     */
    protected boolean customHandling;
    protected boolean debugMode = BuildInfo.DEBUG;
    protected Gson gson = JsonUtil.getGson();
    protected int versionCode = BuildInfo.VERSION_CODE;
    protected Context context;
    /**
     * Field initializers run before the constructor body, so the service is built on this url; a
     * later ApiConfig.reset does not change it.
     */
    protected String baseUrl = ApiConfig.getInstance().getBaseUrl();
    protected Service apiService;

    public interface Service {
        @GET
        Observable<ResponseBody> get(@Url String url);

        @POST
        Observable<ResponseBody> post(@Url String url, @Body Object body);

        @POST
        Observable<ResponseBody> upload(@Url String url, @Body RequestBody body);
    }

    public BaseApi() {
        apiService = createRetrofit(HttpClient.newClient(TIMEOUT), baseUrl).create(Service.class);
    }

    /**
     * Sets the context (for error toasts) and base url; requests made before go to the configured
     * base url.
     */
    public void init(Context context, String baseUrl) {
        // The application context is kept, so an api stored here does not hold an activity.
        this.context = context == null ? null : context.getApplicationContext();
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        // The service is rebuilt so later requests use the new url and the current TIMEOUT.
        apiService = createRetrofit(HttpClient.newClient(TIMEOUT), this.baseUrl).create(Service.class);
    }

    public Retrofit createRetrofit(OkHttpClient client, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();
    }

    /**
     * The parameters every request carries; the caller adds its own.
     */
    protected LinkedHashMap<String, String> newParams() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // versionCode comes first in every query; the caller's parameters follow in insertion
        // order.
        params.put("versionCode", String.valueOf(versionCode));
        return params;
    }

    protected String buildUrl(String path, LinkedHashMap<String, String> params) {
        return buildUrlWithOption(path, params, true);
    }

    /**
     * The GET url of {@code path} (relative to the base url, or a full url) with the parameters as
     * query; {@code sign} false leaves the signature off.
     */
    protected String buildUrlWithOption(String path, LinkedHashMap<String, String> params, boolean sign) {
        String url = path.startsWith("http") ? path : baseUrl + (path.startsWith("/") ? path.substring(1) : path);
        // HttpUrl.get throws IllegalArgumentException on a malformed url.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            if (sign && needSign) {
                // Signing changes the caller's map: time and sign are added to it.
                sign(params);
            }
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Values are percent-encoded here, while the signature was taken over the raw
                // values.
                builder.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        return builder.build().toString();
    }

    /**
     * Adds "time" (seconds) and "sign": the md5 (lower-case hex) of the non-null parameters sorted
     * by name as name=value joined by "&", followed by "&key=" and the app key.
     */
    protected void sign(LinkedHashMap<String, String> params) {
        // An old sign from a reused map is dropped so it is not signed into the new one.
        params.remove("sign");
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts names in case-sensitive String order, e.g. "Zeta" before "alpha".
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            // Null values are left out of the signed string.
            if (e.getValue() != null) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        // e.g. {versionCode=5, time=10} signs "time=10&versionCode=5&key=" followed by the app
        // key.
        sb.append("key=").append(BuildInfo.APP_KEY);
        StringBuilder hex = new StringBuilder();
        // getBytes() uses the platform charset, which is UTF-8 on Android, so non-ASCII values are
        // signed as UTF-8.
        for (byte b : DigestUtils.digest(sb.toString().getBytes(), "MD5")) {
            // Two digits per byte keep leading zeros, e.g. 0x0a gives "0a"; a 16-byte MD5 gives 32
            // characters.
            hex.append(String.format("%02x", b));
        }
        params.put("sign", hex.toString());
    }

    protected <T> void request(Activity activity, ApiCallback<T> callback, Class<T> type, String url) {
        requestWithOption(activity, callback, type, url, true);
    }

    /**
     * {@code showErrToast} false keeps a failure from being toasted.
     */
    protected <T> void requestWithOption(Activity activity, ApiCallback<T> callback, Class<T> type, String url,
                                         boolean showErrToast) {
        request(activity, callback, type, apiService.get(url), showErrToast);
    }

    protected <T> void requestUpload(Activity activity, ApiCallback<T> callback, Class<T> type, Request request,
                                     boolean showErrToast) {
        // Only the request's url and body are sent; its headers are not carried over.
        request(activity, callback, type, apiService.upload(request.url().toString(), request.body()), showErrToast);
    }

    public <T> void request(Activity activity, ApiCallback<T> callback, Class<T> type, Observable<ResponseBody> call,
                            boolean showErrToast) {
        // The quiet wrapper answers false to isShowErrToast, so onFailure skips the toast;
        // everything else passes through.
        ApiCallback<T> cb = showErrToast || callback == null ? callback : quiet(callback);
        // Reading and parsing the body run on the io thread; only the callback runs on the main
        // thread.
        call.subscribeOn(Schedulers.io())
                .map(body -> parseResult(activity, body.string(), type))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> handleResult(result, activity, cb),
                        e -> onFailure(e instanceof IOException || e instanceof HttpException ? CODE_NET_ERROR : CODE_PARSE_ERROR,
                                getErrorMessage(activity, e), activity, cb));
    }

    public <T> HttpResult.Result<T> parseResult(Activity activity, String json, Class<T> type) {
        HttpResult.Result<T> result = new HttpResult.Result<>();
        try {
            JSONObject object = new JSONObject(json);
            // A missing code reads as 0, which is a failure.
            result.setCode(object.optInt("code"));
            result.setMsg(object.optString("msg"));
            // The bean is parsed from the whole answer, envelope included, so its class mirrors
            // the full JSON.
            result.setData(gson.fromJson(json, type));
            JSONArray points = object.optJSONArray("points");
            if (points != null) {
                // points is read apart from the bean; a missing or non-array points stays null.
                result.setPoints(gson.fromJson(points.toString(), new TypeToken<List<BeanPoints>>() {
                }.getType()));
            }
        } catch (JSONException | JsonParseException e) {
            // A non-JSON answer, e.g. an HTML error page, becomes a parse-error result instead of
            // an exception.
            result.setCode(CODE_PARSE_ERROR);
            result.setMsg(getErrorMessage(activity, e));
        }
        return result;
    }

    public <T> void handleResult(HttpResult.Result<T> result, Activity activity, ApiCallback<T> callback) {
        if (callback == null) {
            return;
        }
        // Success is any code above 0, e.g. 1 or 200.
        if (result.getCode() > 0) {
            if (result.getPoints() != null && !result.getPoints().isEmpty()) {
                // Points are reported before ok, and only when the list has entries.
                callback.onPoints(activity, result.getPoints());
            }
            callback.ok(result.getData());
        } else {
            onFailure(result.getCode(), result.getMsg(), activity, callback);
        }
    }

    public void onFailure(int code, String msg, Activity activity, ApiCallback callback) {
        if (callback == null) {
            return;
        }
        // With customHandling, or a callback that owns the code, both the toast and the token
        // handling are skipped; ng always follows.
        if (!customHandling && !callback.isSelfDealErr(code)) {
            if (callback.isShowErrToast()) {
                // The activity is preferred; a null one falls back to the context from init.
                ToastUtil.show(activity != null ? activity : context, msg);
            }
            if (code == CODE_TOKEN_ERROR) {
                // The api's own handling runs first, then the callback's.
                onTokenError(activity);
                callback.onTokenError(activity);
            }
        }
        callback.ng(code, msg);
    }

    /**
     * The server no longer accepts the stored login; GameApi logs the user out.
     */
    protected void onTokenError(Activity activity) {
    }

    public String getErrorMessage(Activity activity, Throwable e) {
        if (e instanceof HttpException) {
            // e.g. a 502 gives "服务器异常(502)".
            return "服务器异常(" + ((HttpException) e).code() + ")";
        }
        if (e instanceof IOException) {
            return "网络异常，请检查网络后重试";
        }
        if (e instanceof JSONException || e instanceof JsonParseException) {
            return "数据解析异常";
        }
        // String.valueOf turns a null message into "null".
        return String.valueOf(e.getMessage());
    }

    /**
     * Every hook is forwarded except the toast one, so only the toast is suppressed; token
     * handling still runs.
     */
    private static <T> ApiCallback<T> quiet(ApiCallback<T> callback) {
        return new ApiCallback<T>() {
            @Override
            public void onOk(T t) {
                callback.ok(t);
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                callback.ng(errCode, errMsg);
            }

            @Override
            public void onPoints(Activity activity, List<BeanPoints> points) {
                callback.onPoints(activity, points);
            }

            @Override
            public boolean isShowErrToast() {
                return false;
            }

            @Override
            public boolean isSelfDealErr(int errCode) {
                return callback.isSelfDealErr(errCode);
            }

            @Override
            public void onTokenError(Activity activity) {
                callback.onTokenError(activity);
            }
        };
    }
}
