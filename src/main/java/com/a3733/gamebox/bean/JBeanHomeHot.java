package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Declares no field of its own. ResultBean is only a nested type here.
 */
public class JBeanHomeHot extends JBeanBase implements Serializable {
    /**
     * Serializing an instance also serializes its lists, so every element must be serializable as
     * well.
     */
    public static class ResultBean implements Serializable {
        private List<ResultBean.ChildElementsBean> childElements;
        private String contentId;
        private List<String> thumbnailURLs;
        private String title;
        private String type;
        private String updateTime;

        public List<ResultBean.ChildElementsBean> getChildElements() {
            return childElements;
        }

        public String getContentId() {
            return contentId;
        }

        public List<String> getThumbnailURLs() {
            return thumbnailURLs;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        /**
         * Repeats the parent's contentId, thumbnailURLs and title but has no children list, so
         * nesting stops at one level.
         */
        public static class ChildElementsBean implements Serializable {
            private String contentId;
            private List<String> thumbnailURLs;
            private String title;

            public String getContentId() {
                return contentId;
            }

            public List<String> getThumbnailURLs() {
                return thumbnailURLs;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
