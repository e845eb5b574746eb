package com.a3733.gamebox.bean;

import java.io.Serializable;

public class JBeandDynamic extends JBeanBase implements Serializable {
}
