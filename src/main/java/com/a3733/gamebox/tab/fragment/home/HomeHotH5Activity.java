package com.a3733.gamebox.tab.fragment.home;

import android.app.Activity;
import android.content.Intent;

import com.a3733.cwbgamebox.widget.RichWebView;
import com.a3733.gamebox.R;
import com.a3733.gamebox.ui.BaseActivity;

/** A hot article of the home page: its title over its HTML body. */
public class HomeHotH5Activity extends BaseActivity {

    public String title;
    public String mainBody;

    /**
     * Both values travel as intent extras. A screen started any other way gets null for each,
     * since getStringExtra returns null for a missing key.
     */
    public static void start(Activity activity, String title, String mainBody) {
        Intent intent = new Intent(activity, HomeHotH5Activity.class);
        intent.putExtra("title", title);
        intent.putExtra("mainBody", mainBody);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_hot_h5;
    }

    @Override
    protected void parseIntent() {
        title = getIntent().getStringExtra("title");
        mainBody = getIntent().getStringExtra("mainBody");
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // Uses the title that parseIntent read, so parseIntent must run before initToolbar.
        setTitleText(title);
    }

    @Override
    protected void init() {
        RichWebView webView = findViewById(R.id.webView);
        webView.setHtml(mainBody);
    }
}
