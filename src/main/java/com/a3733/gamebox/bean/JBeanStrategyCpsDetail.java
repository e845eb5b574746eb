package com.a3733.gamebox.bean;

import java.io.Serializable;

public class JBeanStrategyCpsDetail extends JBeanBase implements Serializable {
}
