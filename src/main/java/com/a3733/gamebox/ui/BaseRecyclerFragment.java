package com.a3733.gamebox.ui;

import cn.luhaoming.libraries.base.HMBaseRecyclerFragment;

/**
 * Base of the app's pages that hold a paged list.
 */
public abstract class BaseRecyclerFragment extends HMBaseRecyclerFragment {
}
