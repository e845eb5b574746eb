package com.a3733.gamebox.bean;

import java.io.Serializable;

public class BeanGameLibraryMore extends JBeanBase implements Serializable {
}
