package com.a3733.gamebox.ui;

import cn.luhaoming.libraries.base.BaseSensorsDataFragment;

/**
 * Base of the app's pages that are not lists.
 */
public abstract class BaseFragment extends BaseSensorsDataFragment {
}
