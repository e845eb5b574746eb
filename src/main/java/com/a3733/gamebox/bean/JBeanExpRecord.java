package com.a3733.gamebox.bean;

import java.io.Serializable;

/**
 * Adds no fields beyond JBeanBase's code and msg.
 */
public class JBeanExpRecord extends JBeanBase implements Serializable {
}
