package uploader;

import java.io.Serializable;

public class UploadInfo implements Serializable {
    private ListenerBean listener;
    private int networkSpeed;
    private float progress;
    private RequestBean request;
    private int state;
    private long totalLength;
    private long uploadLength;

    public ListenerBean getListener() {
        return listener;
    }

    public void setListener(ListenerBean listener) {
        this.listener = listener;
    }

    public void setNetworkSpeed(int networkSpeed) {
        this.networkSpeed = networkSpeed;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public RequestBean getRequest() {
        return request;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public void setUploadLength(long uploadLength) {
        this.uploadLength = uploadLength;
    }

    public static class ListenerBean implements Serializable {
        private String parseNetworkResponse;

        public String getParseNetworkResponse() {
            return parseNetworkResponse;
        }
    }

    public static class RequestBean implements Serializable {
        private String callback;

        public void setCallback(String callback) {
            this.callback = callback;
        }
    }
}
