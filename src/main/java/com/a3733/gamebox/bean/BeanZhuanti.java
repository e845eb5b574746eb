package com.a3733.gamebox.bean;

import java.io.Serializable;

/**
 * info is null when absent; callers read every field through it.
 */
public class BeanZhuanti implements Serializable {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean implements Serializable {
        /**
         * scale is 0.0 when absent.
         */
        private double scale;
        private String subjectDesc;
        private String title;
        private String titlepic;
        /**
         * id is kept as a String, not a number.
         */
        private String id;

        public String getId() {
            return id;
        }

        public double getScale() {
            return scale;
        }

        public String getSubjectDesc() {
            return subjectDesc;
        }

        public String getTitle() {
            return title;
        }

        public String getTitlepic() {
            return titlepic;
        }
    }
}
