package com.a3733.gamebox.bean;

import java.io.Serializable;

public class JBeanVideoRecommend extends JBeanBase implements Serializable {
}
