package com.a3733.gamebox.bean;

import java.io.Serializable;

public class JBeanGoldRaffle extends JBeanBase implements Serializable {
}
