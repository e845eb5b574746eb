package com.a3733.gamebox.bean;

import java.io.Serializable;

/**
 * Adds no fields, so only what JBeanBase declares is available.
 */
public class JBeanZhuanyouRecordSum extends JBeanBase implements Serializable {
}
