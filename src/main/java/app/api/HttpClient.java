package app.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * The app's OkHttp clients. Every request they send goes to the configured host
 * ({@link ApiConfig#PROPERTY_BASE_URL}), whatever host the URL names, so no run reaches an outside
 * server.
 */
public class HttpClient {

    private static final OkHttpClient BASE = new OkHttpClient.Builder()
            .addInterceptor(chain -> {
                okhttp3.Request request = chain.request();
                HttpUrl host = HttpUrl.get(ApiConfig.getInstance().getBaseUrl());
                HttpUrl url = request.url().newBuilder()
                        .scheme(host.scheme()).host(host.host()).port(host.port()).build();
                return chain.proceed(request.newBuilder().url(url).build());
            })
            .build();

    public static OkHttpClient newClient(int timeoutSeconds) {
        return BASE.newBuilder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build();
    }

    public interface IpCallback {
        /**
         * The public ip the service answered, or null when the request failed.
         */
        void onResult(String ip);
    }

    /**
     * A GET of {@code url} with {@code params} as query, answered with {"ip": "..."}; the ip reaches
     * the callback on the main thread.
     */
    public static class Request {
        private final Activity activity;
        private final String url;
        private final Map<String, String> params;
        private final IpCallback callback;

        public Request(Activity activity, String url, Map<String, String> params, IpCallback callback) {
            this.activity = activity;
            this.url = url;
            this.params = params;
            this.callback = callback;
        }

        public void execute() {
            HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    builder.addQueryParameter(param.getKey(), param.getValue());
                }
            }
            Handler main = new Handler(Looper.getMainLooper());
            BASE.newCall(new okhttp3.Request.Builder().url(builder.build()).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    main.post(() -> deliver(null));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String ip = null;
                    try {
                        ip = new JSONObject(response.body().string()).optString("ip", null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String result = ip;
                    main.post(() -> deliver(result));
                }
            });
        }

        private void deliver(String ip) {
            if (callback != null && (activity == null || !activity.isFinishing())) {
                callback.onResult(ip);
            }
        }
    }
}
