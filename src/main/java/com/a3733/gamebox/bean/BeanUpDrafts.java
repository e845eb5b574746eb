package com.a3733.gamebox.bean;

import com.a3733.gamebox.bean.cy.BeanComment;

import java.io.Serializable;
import java.util.List;

/**
 * Drafts response. count is its own int and is not derived from the size of list here.
 */
public class BeanUpDrafts extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private BeanComment info;
        private List<ItemBean> list;
        private int count;

        public BeanComment getInfo() {
            return info;
        }

        public List<ItemBean> getList() {
            return list;
        }

        public int getCount() {
            return count;
        }
    }

    /**
     * One draft. select is a per-item flag that starts false and can be flipped through setSelect;
     * create_time is a long.
     */
    public static class ItemBean implements Serializable {
        private String content;
        private long create_time;
        private String id;
        private List<String> imgs;
        private boolean select;

        public String getContent() {
            return content;
        }

        public long getCreate_time() {
            return create_time;
        }

        public String getId() {
            return id;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
