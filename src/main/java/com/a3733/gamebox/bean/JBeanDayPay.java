package com.a3733.gamebox.bean;

import java.io.Serializable;

/**
 * Adds no fields, so only code and msg from JBeanBase are carried.
 */
public class JBeanDayPay extends JBeanBase implements Serializable {
}
