package com.a3733.gamebox.bean;

import java.io.Serializable;

public class JBeanHomeHotDetail extends JBeanBase implements Serializable {
    /**
     * The payload sits under result, not under data as in the sibling responses.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean implements Serializable {
        private String mainBody;

        public String getMainBody() {
            return mainBody;
        }
    }
}
