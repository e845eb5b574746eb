package com.a3733.gamebox.widget.dialog;

import android.app.Activity;
import android.widget.ImageView;

import butterknife.BindView;

import com.a3733.gamebox.R;

/**
 * CommonDialog with a picture above the message.
 */
public class CommonTopImageDialog extends CommonDialog {

    @BindView(R.id.ivTop)
    public ImageView ivTop;

    public CommonTopImageDialog(Activity activity, boolean showNegativeBtn) {
        super(activity, showNegativeBtn);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_common_top_image;
    }

    /**
     * The top picture is only set here; the layout decides what shows before this call.
     */
    public void setImage(int resId) {
        ivTop.setImageResource(resId);
    }
}
