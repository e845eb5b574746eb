package com.qq.e.ads;

import android.app.Activity;

/**
 * Stand-in for GDT's full-screen ad activity. The app only names the class (to finish it); no ad
 * ever starts it here.
 */
public class PortraitADActivity extends Activity {
}
