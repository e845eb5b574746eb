package com.bytedance.sdk.openadsdk.stub.activity;

import android.app.Activity;

/**
 * Stand-in for Pangle's portrait ad host activity. The app only names the class (to finish it); no
 * ad ever starts it here.
 */
public class Stub_Standard_Portrait_Activity extends Activity {
}
