package com.a3733.gamebox.bean.ex;

import com.a3733.gamebox.bean.JBeanBase;

import java.io.Serializable;

/**
 * Declares no fields of its own. Only what JBeanBase holds is carried.
 */
public class JBeanSaveUpload extends JBeanBase implements Serializable {
}
