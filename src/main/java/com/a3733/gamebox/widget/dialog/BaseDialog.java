package com.a3733.gamebox.widget.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.ButterKnife;

import com.a3733.gamebox.R;

/**
 * A dialog with a title ({@link #getTitle()}) over the layout of {@link #getLayoutId()}, 40dp in
 * from each side of the screen. When it is first shown it binds its views and calls
 * {@link #initView()}, {@link #initData()} and {@link #initListener()}.
 */
public abstract class BaseDialog extends AppCompatDialog {
    public Activity activity;

    public BaseDialog(Activity activity) {
        super(activity, R.style.HMDialog);
        this.activity = activity;
    }

    public abstract int getLayoutId();

    public abstract String getTitle();

    public void initView() {
    }

    public void initData() {
    }

    public abstract void initListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent. The subclass layout is then attached inside the content frame.
        View root = LayoutInflater.from(activity).inflate(R.layout.hm_dialog_base, null);
        TextView title = root.findViewById(R.id.hm_dialog_title);
        title.setText(getTitle());
        // A null or empty title hides the title view instead of leaving a blank line.
        title.setVisibility(TextUtils.isEmpty(getTitle()) ? View.GONE : View.VISIBLE);
        FrameLayout content = root.findViewById(R.id.hm_dialog_content);
        LayoutInflater.from(activity).inflate(getLayoutId(), content, true);
        setContentView(root);
        // Binds after the subclass layout is inside root, so its views can be found.
        ButterKnife.bind(this, root);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 40dp on each side. At density 3 on a 1080px screen the margin is 120 and the width is
        // 840.
        int margin = (int) (40 * activity.getResources().getDisplayMetrics().density);
        lp.width = activity.getResources().getDisplayMetrics().widthPixels - 2 * margin;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        // The hooks run after binding and sizing, so they can use the bound views. onCreate runs
        // once, on the first show.
        initView();
        initData();
        initListener();
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /** The trimmed text of the input. */
    public String getString(TextView input) {
        // input must be non-null.
        return input.getText().toString().trim();
    }
}
