/*
 * Client for a mini-game box service that fetches game info and reports exposure and click events,
 * shared through one static instance. Every request starts from createBaseParams, which fills a
 * head with the app id and device identifiers. A body is then added and posted through the
 * inherited apiService and request. parseResult reads errcode or ret and msg and maps the whole
 * body onto the requested type. handleResult then calls ok only when data is present and the code
 * is 0, and otherwise routes to onFailure and the callback's ng.
 */
package com.tencent.wxgame.api;

import android.app.Activity;
import android.os.Build;

import app.account.IndexConfig;
import app.account.DeviceIds;

import app.api.ApiCallback;
import app.api.BaseApi;
import app.api.HttpResult;

import com.tencent.wxgame.bean.WeChatGameInfoBean;
import com.tencent.wxgame.bean.WeChatGameRequestParams;

import java.util.List;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 微信游戏盒子接口
 */
public class HttpApiWeChatGame extends BaseApi {

    public static final HttpApiWeChatGame INSTANCE = new HttpApiWeChatGame();

    public static HttpApiWeChatGame getInstance() {
        return INSTANCE;
    }

    public HttpApiWeChatGame() {
        this.customHandling = true;
    }

    /**
     * Builds Retrofit with an RxJava 2 call adapter and a Gson converter, using the client and
     * base URL the caller passes in.
     */
    @Override
    public Retrofit createRetrofit(OkHttpClient client, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
    }

            /**
             * Each endpoint below is this base joined with its own path.
             */
            public static final String WECHAT_GAME_BASE_API = "https://api.wxgame.example/";
        //获取游戏信息
       public static final String API_GAME_INFO = WECHAT_GAME_BASE_API + "dlwxgame/api/getgameinfolist";
       //游戏曝光相关
       public static final String API_REPORT_EXPOSURE = WECHAT_GAME_BASE_API + "dlwxgame/api/reportexposure";
       // 游戏点击相关
       public static final String API_REPORT_CLICK = WECHAT_GAME_BASE_API + "dlwxgame/api/reportclick";


    /**
     * Returns a new params object per call, so no head is shared between requests; identifiers are
     * read from IndexConfig and DeviceIds at call time, and Build.MODEL goes into setMode.
     */
    public final WeChatGameRequestParams createBaseParams() {
        WeChatGameRequestParams weChatGameRequestParams = new WeChatGameRequestParams();
        weChatGameRequestParams.getHead().setBusiAppid(IndexConfig.getInstance().getBusiAppid());
        weChatGameRequestParams.getHead().setManufacturer(Build.MANUFACTURER);
        weChatGameRequestParams.getHead().setMode(Build.MODEL);
        weChatGameRequestParams.getHead().setOaid(DeviceIds.getInstance().getOaid());
        weChatGameRequestParams.getHead().setImei(DeviceIds.getInstance().getImei());
        weChatGameRequestParams.getHead().setAndroidId(DeviceIds.getInstance().getAndroidId());

        return weChatGameRequestParams;
    }

    /**
     * 获取微信游戏信息
     */
    public void getWeChatGameInfo(Activity context, List<String> appIdList, ApiCallback<WeChatGameInfoBean> callback) {

        WeChatGameRequestParams requestParams = createBaseParams();
        requestParams.getBody().setAppIDList(appIdList);

        request(context, callback, WeChatGameInfoBean.class,
                apiService.post(API_GAME_INFO, requestParams),
                false);
    }


    /**
     * 上报
     */
    public void report(Activity context, String apiUrl, String appID, long operateTime, String recommendID, ApiCallback<WeChatGameInfoBean> callback) {
        WeChatGameRequestParams weChatGameRequestParams = createBaseParams();

        WeChatGameRequestParams.App app = new WeChatGameRequestParams.App();
        app.setAppID(appID);
        app.setOperateTime(operateTime);
        app.setRecommendID(recommendID);

        // Wraps the single event as a one-item list by adding it to the list the body already
        // holds.
        weChatGameRequestParams.getBody().getAppList().add(app);

        request(context, callback, WeChatGameInfoBean.class,
                apiService.post(apiUrl, weChatGameRequestParams),
                false);
    }

    public void report(Activity context, String apiUrl, List<WeChatGameRequestParams.App> list, ApiCallback<WeChatGameInfoBean> callback) {
        WeChatGameRequestParams weChatGameRequestParams = createBaseParams();

        // Replaces the body's list outright with the caller's list.
        weChatGameRequestParams.getBody().setAppList(list);

        request(context, callback, WeChatGameInfoBean.class,
                apiService.post(apiUrl, weChatGameRequestParams),
                false);
    }

    @Override
    public <T> HttpResult.Result<T> parseResult(Activity activity, String response, Class<T> typeT) {
        HttpResult.Result<T> result = new HttpResult.Result<>();

        try {
            JSONObject jsonObject = new JSONObject(response);

            int code = 0;

            // errcode wins over ret, so {"errcode":0,"ret":5} gives code 0; with neither key
            // setCode is never called and the code stays at Result's initial value.
            if (jsonObject.has("errcode")) {
                code = jsonObject.getInt("errcode");
                result.setCode(code);
            } else if (jsonObject.has("ret")) {
                code = jsonObject.getInt("ret");
                result.setCode(code);
            }

            if (jsonObject.has("msg")) {
                String msg = jsonObject.getString("msg");
                result.setMsg(msg);
            }

            // The whole response, not a nested field, is mapped onto typeT, so its fields must
            // match the top-level JSON.
            T data = gson.fromJson(response, typeT);
            result.setData(data);
        } catch (JSONException e) {
            // A malformed body or a non-numeric errcode or ret lands here with code -10003 and a
            // message from getErrorMessage.
            result.setCode(-10003);
            String errorMessage = getErrorMessage(activity, e);
            result.setMsg(errorMessage);
        }
        return result;
    }

    @Override
    public void onFailure(int code, String errorMessage, Activity activity, ApiCallback callback) {
        // A null callback makes the failure silent.
        if (callback != null) {
            callback.ng(code, errorMessage);
        }
    }

    @Override
    public <T> void handleResult(HttpResult.Result<T> result, Activity context, ApiCallback<T> callback) {
        // Both checks must pass: a response with code 0 but no data, or with data and code 5, goes
        // to onFailure with that code.
        if (result.getData() != null && result.getCode() == 0) {
            callback.ok(result.getData());
        } else {
            onFailure(result.getCode(), result.getMsg(), context, callback);
        }
    }

}
