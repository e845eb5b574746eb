package com.a3733.gamebox.bean.error;

import java.io.Serializable;

public class SignError implements Serializable {
}
