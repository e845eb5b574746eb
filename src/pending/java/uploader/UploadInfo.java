package uploader;

import com.lzy.okgo.request.BaseRequest;
import listener.UploadListener;

import java.io.Serializable;

public class UploadInfo implements Serializable {
    private UploadListener listener;
    private long networkSpeed;
    private float progress;
    private BaseRequest request;
    private int state;
    private long totalLength;
    private long uploadLength;

    public UploadListener getListener() {
        return listener;
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    public void setNetworkSpeed(long networkSpeed) {
        this.networkSpeed = networkSpeed;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public BaseRequest getRequest() {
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
}
