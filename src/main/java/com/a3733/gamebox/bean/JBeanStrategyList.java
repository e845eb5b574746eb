package com.a3733.gamebox.bean;

import java.io.Serializable;

public class JBeanStrategyList extends JBeanBase implements Serializable {
    public static class StrategyBean implements Serializable {
        private String id;
        private String newsdate;
        private String onclick;
        private String pic;
        private String title;

        public String getId() {
            return id;
        }

        public String getNewsdate() {
            return newsdate;
        }

        public String getOnclick() {
            return onclick;
        }

        public String getPic() {
            return pic;
        }

        public String getTitle() {
            return title;
        }
    }
}
