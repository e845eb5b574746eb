package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase

/**
 * Carries no fields beyond those JBeanBase defines.
 */
class BeanTransactionCenter : JBeanBase()
