package com.a3733.gamebox.bean;

import java.io.Serializable;

public class BeanSquareDetailHeads extends JBeanBase implements Serializable {
}
