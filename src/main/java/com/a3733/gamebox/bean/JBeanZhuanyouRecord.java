package com.a3733.gamebox.bean;

import java.io.Serializable;

public class JBeanZhuanyouRecord extends JBeanBase implements Serializable {
    public static class DataBean implements Serializable {
        public static class ListBean implements Serializable {
            private BeanGame game;
            private BeanStatus status;

            public BeanGame getGame() {
                return game;
            }

            public BeanStatus getStatus() {
                return status;
            }
        }
    }
}
