/*
 * Declares a read-only map from keys to the currently selected option ids, where a value may be
 * null.
 */
package com.a3733.cwbgamebox.widget

/**
 * 提供当前选中的选项id
 */
interface IOptionSelectView {

    val opSelectId: Map<String, String?>
}
