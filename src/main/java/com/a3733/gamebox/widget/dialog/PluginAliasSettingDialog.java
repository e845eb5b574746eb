package com.a3733.gamebox.widget.dialog;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatDialog;

import app.clone.CloneHelper;

import com.a3733.gamebox.R;

/**
 * Renames a game copy in the sandbox. An empty name clears the alias, so the copy shows its
 * numbered default name again.
 */
public class PluginAliasSettingDialog extends AppCompatDialog {

    public interface AliasCallback {
        void onAliasCallback(boolean success);
    }

    public PluginAliasSettingDialog(Activity activity, String packageName, int userId, String currentName,
                                    AliasCallback callback) {
        super(activity, R.style.HMDialog);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(activity, R.layout.dialog_plugin_alias_setting, null);
        setContentView(view);

        EditText etName = view.findViewById(R.id.etName);
        etName.setText(currentName);
        // Puts the cursor at the end of the current name. A null name leaves the cursor where it
        // is.
        if (currentName != null) {
            etName.setSelection(currentName.length());
        }
        view.findViewById(R.id.tvCancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tvConfirm).setOnClickListener(v -> {
            String name = etName.getText().toString().trim();
            // Whitespace-only counts as empty and clears the alias.
            if (name.isEmpty()) {
                CloneHelper.INSTANCE.clearName(packageName, userId);
            } else {
                CloneHelper.INSTANCE.setCloneName(packageName, userId, name);
            }
            if (callback != null) {
                // Always reports true; the result of the clone call is not checked.
                callback.onAliasCallback(true);
            }
            dismiss();
        });
    }
}
