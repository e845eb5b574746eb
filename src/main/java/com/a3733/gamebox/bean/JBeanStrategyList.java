package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

public class JBeanStrategyList extends JBeanBase implements Serializable {
    private List<StrategyBean> data;

    public List<StrategyBean> getData() {
        return data;
    }

    /**
     * All fields, including id and newsdate, are Strings, so any date or number use needs parsing
     * and null handling.
     */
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
