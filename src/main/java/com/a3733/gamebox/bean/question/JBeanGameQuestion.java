package com.a3733.gamebox.bean.question;

import com.a3733.gamebox.bean.JBeanBase;

import java.io.Serializable;
import java.util.List;

public class JBeanGameQuestion extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * answerTotal and questionTotal are separate fields, not derived from list. They need not
     * match list.size(), and list may be null.
     */
    public static class DataBean implements Serializable {
        private int answerTotal;
        private List<BeanQuestion> list;
        private int questionTotal;

        public int getAnswerTotal() {
            return answerTotal;
        }

        public List<BeanQuestion> getList() {
            return list;
        }

        public int getQuestionTotal() {
            return questionTotal;
        }
    }
}
