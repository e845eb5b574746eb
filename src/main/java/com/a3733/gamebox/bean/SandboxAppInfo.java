package com.a3733.gamebox.bean;

import java.io.Serializable;

public class SandboxAppInfo implements Serializable {
    public String CREATOR;
}
