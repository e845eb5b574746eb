package com.a3733.gamebox.bean;

import java.io.Serializable;

public class JBeanZhuantiContent extends JBeanBase implements Serializable {
}
