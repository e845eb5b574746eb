package app.api;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Requests that carry a body (uploads), sent with {@link BaseApi#requestUpload}.
 */
public class RequestFactory {

    public static Request post(String url, RequestBody body) {
        return new Request.Builder().url(url).post(body).build();
    }
}
