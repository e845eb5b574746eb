package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

/**
 * No fields of its own; DeleteBeanData is an empty nested type.
 */
class BeanSimulator : JBeanBase() {
    class DeleteBeanData
}
