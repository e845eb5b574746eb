package cn.luhaoming.libraries.base;

import android.text.TextUtils;

import app.clone.SensorsDataMagic;

import org.json.JSONObject;

/**
 * Reports the page view of a page ({@link #getPageName()}) each time it is shown, when
 * {@link #shouldTrackPageView()}; {@link #getFragmentName()} names the page as the source of the
 * items opened from it.
 */
public abstract class BaseSensorsDataFragment extends HMBaseFragment {

    public String getFragmentName() {
        return "";
    }

    protected boolean shouldTrackPageView() {
        // Off by default; a page overrides this and getPageName to be reported.
        return false;
    }

    public String getPageName() {
        return "";
    }

    public JSONObject getPageProperties() {
        return null;
    }

    @Override
    public void onShownChanged(boolean shown, boolean isFirstShown) {
        super.onShownChanged(shown, isFirstShown);
        // Counted each time the page is shown, not only the first time; hiding it reports nothing.
        if (shown && shouldTrackPageView() && !TextUtils.isEmpty(getPageName())) {
            SensorsDataMagic.INSTANCE.trackEventWithProperties(getPageName(), getPageProperties());
        }
    }
}
