package com.a3733.gamebox.bean;

import java.io.Serializable;

/**
 * floatingQuestions is one String, not a list, and is null when absent.
 */
public class FloatingQuestionData extends JBeanBase implements Serializable {
    private String floatingQuestions;

    public String getFloatingQuestions() {
        return floatingQuestions;
    }
}
