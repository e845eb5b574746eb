package com.a3733.gamebox.bean.cy;

import com.a3733.gamebox.bean.BeanAction;
import com.a3733.gamebox.bean.JBeanBase;

import java.io.Serializable;
import java.util.List;

public class JBeanCommentList extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * One payload carries several separate comment lists: comments, hots, list, myComments and
     * tops. Each is independent, and any of them can be null.
     */
    public static class DataBean implements Serializable {
        private List<BeanAction> adList;
        private String bgImgUrl;
        /**
         * cmtSum and delCount are primitive ints, so absent values read as 0.
         */
        private int cmtSum;
        private List<BeanComment> comments;
        private int delCount;
        private List<BeanComment> hots;
        private List<BeanComment> list;
        private List<BeanComment> myComments;
        private List<JBeanCommentList.DataBean.SumBean> sum;
        private List<BeanComment> tops;

        public List<BeanAction> getAdList() {
            return adList;
        }

        public String getBgImgUrl() {
            return bgImgUrl;
        }

        public int getCmtSum() {
            return cmtSum;
        }

        public List<BeanComment> getComments() {
            return comments;
        }

        public int getDelCount() {
            return delCount;
        }

        public List<BeanComment> getHots() {
            return hots;
        }

        public List<BeanComment> getList() {
            return list;
        }

        public List<BeanComment> getMyComments() {
            return myComments;
        }

        public List<JBeanCommentList.DataBean.SumBean> getSum() {
            return sum;
        }

        public List<BeanComment> getTops() {
            return tops;
        }

        /**
         * count is a String, so it must be parsed before arithmetic. name is public and has no
         * getter, unlike count and key.
         */
        public static class SumBean implements Serializable {
            private String count;
            private String key;
            public String name;

            public String getCount() {
                return count;
            }

            public String getKey() {
                return key;
            }
        }
    }
}
