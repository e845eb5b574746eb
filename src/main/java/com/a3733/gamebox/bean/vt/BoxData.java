package com.a3733.gamebox.bean.vt;

import java.io.Serializable;

public class BoxData implements Serializable {
    public String CREATOR;
}
