package com.a3733.gamebox.bean;

import java.io.Serializable;

public class JBeanMission extends JBeanBase implements Serializable {
    public static class BeanMission implements Serializable {
    }
}
