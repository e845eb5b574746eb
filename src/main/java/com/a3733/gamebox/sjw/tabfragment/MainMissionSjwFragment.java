package com.a3733.gamebox.sjw.tabfragment;

import app.api.ApiPaths;

import com.a3733.gamebox.ui.MainWebViewFragment;

/**
 * Mission tab of the sjw main screen: the mission center web page.
 */
public class MainMissionSjwFragment extends MainWebViewFragment {

    @Override
    protected void readArguments() {
        super.readArguments();
        // Set after the parent reads its arguments, so this url is always the one loaded.
        url = ApiPaths.H5Urls.missionIndexUrl();
    }
}
