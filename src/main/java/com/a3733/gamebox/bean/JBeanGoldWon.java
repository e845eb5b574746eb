package com.a3733.gamebox.bean;

import java.io.Serializable;

public class JBeanGoldWon extends JBeanBase implements Serializable {
}
