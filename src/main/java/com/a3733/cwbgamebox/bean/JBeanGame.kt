package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanBase

/**
 * A response whose data is one game, or null when absent.
 */
data class JBeanGame(
    val data: BeanGame? = null
) : JBeanBase()
