package com.a3733.gamebox.bean;

import java.io.Serializable;

public class BeanUpDynamic extends JBeanBase implements Serializable {
}
