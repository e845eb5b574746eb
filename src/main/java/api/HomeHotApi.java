package api;

import android.app.Activity;

import com.a3733.gamebox.bean.JBeanHomeHotDetail;

import java.util.LinkedHashMap;

import app.api.ApiCallback;
import app.api.BaseApi;

/** The home page's hot articles: the body of one article, by its content id. */
public class HomeHotApi extends BaseApi {

    private static final HomeHotApi INSTANCE = new HomeHotApi();

    public static HomeHotApi getInstance() {
        return INSTANCE;
    }

    /** The answer's result.mainBody is the article's HTML. */
    public void requestDetail(Activity activity, String contentId, String type, ApiCallback<JBeanHomeHotDetail> callback) {
        LinkedHashMap<String, String> params = newParams();
        params.put("contentId", contentId);
        params.put("type", type);
        // The request is a GET with versionCode, contentId and type in the query, in that order,
        // and is signed when needSign is set.
        request(activity, callback, JBeanHomeHotDetail.class, buildUrl("api/hot/detail", params));
    }
}
