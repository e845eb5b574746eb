package api;

import android.app.Activity;

import com.a3733.gamebox.bean.ex.JBeanImageUpload;

import java.io.File;

import app.account.UserManager;
import app.api.ApiCallback;
import app.api.BaseApi;
import app.api.RequestFactory;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Uploads of pictures and files (comments, feedback, rebate forms): a multipart POST of the file
 * with its kind ("comment", "etc"); the answer carries the uploaded file's url.
 */
public class UploadApi extends BaseApi {

    private static final UploadApi INSTANCE = new UploadApi();

    public static UploadApi getInstance() {
        return INSTANCE;
    }

    /** The answer's data.object is the url of the picture. */
    public void uploadImage(String type, File file, Activity activity, ApiCallback<JBeanImageUpload> callback) {
        post("api/common/uploadImage", type, file, activity, callback);
    }

    /** The answer's data.url is the url of the file. */
    public void upload(String type, File file, Activity activity, ApiCallback<JBeanImageUpload> callback) {
        post("api/common/upload", type, file, activity, callback);
    }

    private void post(String path, String type, File file, Activity activity, ApiCallback<JBeanImageUpload> callback) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        String token = UserManager.getInstance().getToken();
        // Without a login the upload goes out with no token part.
        if (token != null) {
            builder.addFormDataPart("token", token);
        }
        builder.addFormDataPart("type", type);
        // The part is named "file" and keeps the file's own name.
        builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        // There are no parameters and no signature in the url: the token and type travel in the
        // multipart body.
        String url = buildUrlWithOption(path, null, false);
        // Passing true lets a failure be toasted.
        requestUpload(activity, callback, JBeanImageUpload.class, RequestFactory.post(url, builder.build()), true);
    }
}
