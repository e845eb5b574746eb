/*
 * A full-screen download progress dialog with an icon, title, hint and progress bar. Views are
 * looked up in onCreate, so each setter checks for null and does nothing if called before the
 * dialog is created. Setters other than setProgress return the dialog so calls can be chained.
 */
package com.a3733.cwbgamebox.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.juliang.yzb.R;

public class DownloadSmltDialog extends Dialog {

    public ImageView icon;
    public TextView title;
    public TextView hint;
    public TextView progressText;
    public ProgressBar progressBar;

    public DownloadSmltDialog(@NonNull Context context) {
        super(context, R.style.FullScreenDialog);
    }

    @Override
    @SuppressLint("MissingInflatedId")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they would return null.
        setContentView(R.layout.dialog_download_smlt);

        icon = findViewById(R.id.dialog_download_smlt_icon);
        title = findViewById(R.id.dialog_download_smlt_title);
        hint = findViewById(R.id.dialog_download_smlt_hint);
        progressBar = findViewById(R.id.dialog_download_smlt_progressBar);
        progressText = findViewById(R.id.dialog_download_smlt_progressText);
    }

    /**
     * Sets the hint view's text; the parameter is named hit but feeds the hint field.
     */
    public DownloadSmltDialog setHit(String hit) {
        if (hint != null) {
            this.hint.setText(hit);
        }
        return this;
    }

    public DownloadSmltDialog setIcon(int resId) {
        if (icon != null) {
            icon.setImageResource(resId);
        }
        return this;
    }

    public void setProgress(int progress) {
        if (progressText != null && progressBar != null) {
            // The text shows whatever value is passed, including out-of-range ones.
            progressText.setText(progress + "%");
            // The bar only takes values 0 to 100: setProgress(150) shows "150%" but leaves the bar
            // where it was.
            if (progress >= 0 && progress <= 100) {
                progressBar.setProgress(progress);
            }
        }
    }

    public DownloadSmltDialog setTitle(String title) {
        if (this.title != null) {
            this.title.setText(title);
        }
        return this;
    }
}
