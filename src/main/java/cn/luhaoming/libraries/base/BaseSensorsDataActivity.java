package cn.luhaoming.libraries.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.clone.SensorsDataMagic;

import org.json.JSONObject;

/**
 * Reports the page view of a screen ({@link #getPageName()}, with {@link #getPageProperties()})
 * each time it comes to the front, and hands the screens it opens where the user came from: its
 * name ({@link #getActName()}), its page name and the module last clicked on it
 * ({@link #setCurrentModule(String)}).
 */
public abstract class BaseSensorsDataActivity extends HMBaseActivity {
    public static final String EXTRA_SOURCE_ACT_NAME = "sensors_source_act_name";
    public static final String EXTRA_SOURCE_NAME = "sensors_source_name";
    public static final String EXTRA_SOURCE_MODULE = "sensors_source_module";

    private String currentModule;

    /** The name of this screen as the screens it opens report their source. */
    public String getActName() {
        CharSequence title = toolbar != null ? toolbar.getTitle() : null;
        // Empty when there is no toolbar or it has no title.
        return title != null ? title.toString() : "";
    }

    /** The page-view event of this screen; empty for none. */
    public String getPageName() {
        return "";
    }

    public JSONObject getPageProperties() {
        // Properties sent with the page view; none by default.
        return null;
    }

    /** Whether the page view is reported on resume; a screen that reports it itself turns this off. */
    public boolean isPageTrackEnabled() {
        return true;
    }

    public String getSourceActName() {
        // Null when the screen opening this one is not a BaseSensorsDataActivity.
        return getIntent().getStringExtra(EXTRA_SOURCE_ACT_NAME);
    }

    public String getSourceName() {
        return getIntent().getStringExtra(EXTRA_SOURCE_NAME);
    }

    public String getSourceModule() {
        return getIntent().getStringExtra(EXTRA_SOURCE_MODULE);
    }

    public void setCurrentModule(String module) {
        currentModule = module;
    }

    @Override
    protected void onResume() {
        super.onResume();
        String pageName = getPageName();
        // Runs on every resume, so returning from another screen counts as another page view.
        if (isPageTrackEnabled() && !TextUtils.isEmpty(pageName)) {
            SensorsDataMagic.INSTANCE.trackEventWithProperties(pageName, getPageProperties());
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // startActivity also passes through here, so every explicit launch carries the source
        // extras. Intents without a component are passed on untouched.
        if (intent != null && intent.getComponent() != null) {
            intent.putExtra(EXTRA_SOURCE_ACT_NAME, getActName());
            intent.putExtra(EXTRA_SOURCE_NAME, getPageName());
            // Null when no module has been set on this screen.
            intent.putExtra(EXTRA_SOURCE_MODULE, currentModule);
        }
        super.startActivityForResult(intent, requestCode, options);
    }
}
