package com.a3733.gamebox.bean;

import java.io.Serializable;

public class JBeanZhuantiIndex extends JBeanBase implements Serializable {
}
