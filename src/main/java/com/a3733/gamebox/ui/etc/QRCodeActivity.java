package com.a3733.gamebox.ui.etc;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import util.ActivityUtil;
import util.ToastUtil;

/**
 * Scans a QR code through the device's scanner app and opens the link it holds; any other text is
 * shown.
 */
public class QRCodeActivity extends Activity {

    public static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";
    public static final int REQUEST_CODE_SCAN = 0x5c;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, QRCodeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the scan started earlier is still pending and its result arrives
        // through onActivityResult, so it is not launched a second time.
        if (savedInstanceState != null) {
            return;
        }
        try {
            startActivityForResult(new Intent(ACTION_SCAN).putExtra("SCAN_MODE", "QR_CODE_MODE"), REQUEST_CODE_SCAN);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(this, "未找到扫码应用");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan or missing data gives null, and the screen just closes.
        String text = resultCode == RESULT_OK && data != null ? data.getStringExtra("SCAN_RESULT") : null;
        if (text != null && !text.isEmpty()) {
            if (text.startsWith("http://") || text.startsWith("https://")) {
                ActivityUtil.openUrl(this, text);
            } else {
                ToastUtil.show(this, text);
            }
        }
        finish();
    }
}
