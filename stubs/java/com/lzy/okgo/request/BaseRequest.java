package com.lzy.okgo.request;

import androidx.annotation.NonNull;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ForwardingSink;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Stand-in for OkGo 2's request: built on OkHttp. execute() runs it on the calling thread;
 * execute(callback) runs it in the background and reports through the callback. With a callback
 * set, bytes sent report upProgress and bytes read from the response body report downloadProgress.
 * headers(name, value) adds a request header.
 */
public abstract class BaseRequest<R extends BaseRequest<R>> {
    protected final String url;
    private long readTimeOut;
    private AbsCallback<?> callback;
    private final Map<String, String> headers = new LinkedHashMap<>();

    protected BaseRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @SuppressWarnings("unchecked")
    public R readTimeOut(long millis) {
        readTimeOut = millis;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(String name, String value) {
        headers.put(name, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R setCallback(AbsCallback<?> callback) {
        this.callback = callback;
        return (R) this;
    }

    /** The body sent, or null for a request without one. */
    protected abstract RequestBody generateRequestBody();

    protected abstract Request.Builder generateRequest(RequestBody body);

    public Call getCall() {
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        if (readTimeOut > 0 || callback != null) {
            OkHttpClient.Builder builder = client.newBuilder();
            if (readTimeOut > 0) builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            // Progress callbacks run on the OkHttp thread doing the transfer, unlike OkGo, which
            // posts them to the main thread.
            if (callback != null) {
                AbsCallback<?> cb = callback;
                builder.addNetworkInterceptor(chain -> {
                    Response response = chain.proceed(chain.request());
                    ResponseBody body = response.body();
                    if (body == null) return response;
                    return response.newBuilder().body(new CountingResponseBody(body, cb::downloadProgress)).build();
                });
            }
            client = builder.build();
        }
        RequestBody body = generateRequestBody();
        if (body != null && callback != null) body = new CountingRequestBody(body, callback::upProgress);
        Request.Builder request = generateRequest(body).url(url);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        return client.newCall(request.build());
    }

    public Response execute() throws IOException {
        return getCall().execute();
    }

    public <T> void execute(AbsCallback<T> callback) {
        this.callback = callback;
        getCall().enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                OkGo.getInstance().runOnMain(() -> callback.onError(call, null, e));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try {
                    T data = callback.convertSuccess(response);
                    OkGo.getInstance().runOnMain(() -> callback.onSuccess(data, call, response));
                } catch (Exception e) {
                    OkGo.getInstance().runOnMain(() -> callback.onError(call, response, e));
                }
            }
        });
    }

    private static class CountingRequestBody extends RequestBody {
        private final RequestBody delegate;
        private final ProgressListener listener;

        CountingRequestBody(RequestBody delegate, ProgressListener listener) {
            this.delegate = delegate;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(@NonNull BufferedSink sink) throws IOException {
            ProgressCounter counter = new ProgressCounter(contentLength(), listener);
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                @Override
                public void write(@NonNull Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    counter.add(byteCount);
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }

    private static class CountingResponseBody extends ResponseBody {
        private final ResponseBody delegate;
        private final BufferedSource source;

        CountingResponseBody(ResponseBody delegate, ProgressListener listener) {
            this.delegate = delegate;
            ProgressCounter counter = new ProgressCounter(delegate.contentLength(), listener);
            source = Okio.buffer(new ForwardingSource(delegate.source()) {
                @Override
                public long read(@NonNull Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    counter.add(read);
                    return read;
                }
            });
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() {
            return delegate.contentLength();
        }

        @NonNull
        @Override
        public BufferedSource source() {
            return source;
        }
    }
}
