package com.a3733.gamebox.bean;

import java.io.Serializable;

/**
 * This class adds no fields or methods and exposes only what JBeanBase defines.
 */
public class JBeanMsgList extends JBeanBase implements Serializable {
}
