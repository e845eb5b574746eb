package com.lzy.okgo.request;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Stand-in for OkGo 2's GET request.
 */
public class GetRequest extends BaseRequest<GetRequest> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected RequestBody generateRequestBody() {
        return null;
    }

    @Override
    protected Request.Builder generateRequest(RequestBody body) {
        return new Request.Builder().get();
    }
}
