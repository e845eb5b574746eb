package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

public class BeanIntroduceList implements Serializable {
    private String content;
    private String header_title;
    /**
     * The qualified name BeanIntroduceList.NewList is the same nested type as NewList below.
     */
    private List<BeanIntroduceList.NewList> list;
    private int view_type;

    public String getContent() {
        return content;
    }

    public String getHeader_title() {
        return header_title;
    }

    public List<BeanIntroduceList.NewList> getList() {
        return list;
    }

    public int getView_type() {
        return view_type;
    }

    public static class NewList implements Serializable {
        private String id;
        /**
         * newsdate is kept as a String, so parse it before comparing or sorting dates.
         */
        private String newsdate;
        /**
         * onclick is a long here but a String in BeanNews, so convert it when moving values
         * between the two.
         */
        private long onclick;
        private String pic;
        private String title;

        public String getId() {
            return id;
        }

        public String getNewsdate() {
            return newsdate;
        }

        public long getOnclick() {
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
