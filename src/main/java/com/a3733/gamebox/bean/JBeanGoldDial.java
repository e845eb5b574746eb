package com.a3733.gamebox.bean;

import java.io.Serializable;

public class JBeanGoldDial extends JBeanBase implements Serializable {
}
