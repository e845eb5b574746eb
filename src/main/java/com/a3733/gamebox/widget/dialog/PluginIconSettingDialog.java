package com.a3733.gamebox.widget.dialog;

import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import com.a3733.gamebox.R;

/**
 * Changes the icon of a game copy in the sandbox: a picture picked from the gallery is copied
 * into the app's files and its path handed to the callback; "default" hands back null.
 */
public class PluginIconSettingDialog extends AppCompatDialog {

    public interface IconCallback {
        void onIconCallback(String path);
    }

    private final AppCompatActivity activity;
    private final IconCallback callback;

    public PluginIconSettingDialog(AppCompatActivity activity, IconCallback callback) {
        super(activity, R.style.DialogStyleBottom);
        this.activity = activity;
        this.callback = callback;
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(activity, R.layout.dialog_plugin_icon_setting, null);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        view.findViewById(R.id.tvGallery).setOnClickListener(v -> {
            // Closed before the picker opens; the callback comes later, from the picker result.
            dismiss();
            pickPicture();
        });
        view.findViewById(R.id.tvDefault).setOnClickListener(v -> {
            dismiss();
            callback.onIconCallback(null);
        });
        view.findViewById(R.id.tvCancel).setOnClickListener(v -> dismiss());
    }

    private void pickPicture() {
        // An array holder lets the result lambda reach its own launcher to unregister it.
        ActivityResultLauncher<String>[] launcher = new ActivityResultLauncher[1];
        // Registered on the registry without a lifecycle owner, so it must be unregistered by
        // hand. The timestamp keeps each key unique.
        launcher[0] = activity.getActivityResultRegistry().register("plugin_icon_" + System.currentTimeMillis(),
                new ActivityResultContracts.GetContent(), uri -> {
                    // Unregistered on every result, including a cancelled pick.
                    launcher[0].unregister();
                    // A cancelled pick gives a null uri and the callback is not called.
                    if (uri != null) {
                        String path = copyToFiles(uri);
                        if (path != null) {
                            callback.onIconCallback(path);
                        }
                    }
                });
        launcher[0].launch("image/*");
    }

    private String copyToFiles(Uri uri) {
        File dir = new File(activity.getFilesDir(), "clone_icon");
        // Named by timestamp with a .png suffix, whatever the picked format is.
        File file = new File(dir, System.currentTimeMillis() + ".png");
        // If the folder cannot be made, null is returned and no callback follows.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            // read() returns -1 at the end of the stream, which stops the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
