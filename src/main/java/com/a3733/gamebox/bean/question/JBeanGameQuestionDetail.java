package com.a3733.gamebox.bean.question;

import com.a3733.gamebox.bean.JBeanBase;

import java.util.List;
import java.io.Serializable;

public class JBeanGameQuestionDetail extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * answerTotal is held apart from answers, so it need not equal answers.size(). answers is null
     * when never filled.
     */
    public static class DataBean implements Serializable {
        private int answerTotal;
        private List<BeanAnswerDetail> answers;

        public int getAnswerTotal() {
            return answerTotal;
        }

        public List<BeanAnswerDetail> getAnswers() {
            return answers;
        }
    }
}
