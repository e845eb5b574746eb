package com.a3733.gamebox.bean;

import java.io.Serializable;

public class JBeanLimitWelfare extends JBeanBase implements Serializable {
}
