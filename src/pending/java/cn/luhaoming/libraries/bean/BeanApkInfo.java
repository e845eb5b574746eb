package cn.luhaoming.libraries.bean;

import java.io.Serializable;

public class BeanApkInfo implements Serializable {
}
