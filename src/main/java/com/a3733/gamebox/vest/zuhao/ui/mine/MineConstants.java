/*
 * Declares a final class in this package that has no members.
 */
package com.a3733.gamebox.vest.zuhao.ui.mine;

public final class MineConstants {
}
