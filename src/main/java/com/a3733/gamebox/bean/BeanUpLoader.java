package com.a3733.gamebox.bean;

import java.io.Serializable;

public class BeanUpLoader extends JBeanBase implements Serializable {
}
