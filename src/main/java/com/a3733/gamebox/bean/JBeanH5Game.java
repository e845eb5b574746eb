package com.a3733.gamebox.bean;

import java.io.Serializable;

/**
 * Declares nothing of its own, so it carries only what JBeanBase holds.
 */
public class JBeanH5Game extends JBeanBase implements Serializable {
}
