package com.a3733.gamebox.bean.question;

import java.io.Serializable;

public class BeanAnswerDetail implements Serializable {
}
