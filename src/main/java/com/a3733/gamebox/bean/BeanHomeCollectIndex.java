package com.a3733.gamebox.bean;

import com.a3733.gamebox.bean.homepage.BeanHomeCollect;

import java.io.Serializable;
import java.util.List;

public class BeanHomeCollectIndex extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * info and list are filled independently, so either may be null on its own.
     */
    public static class DataBean implements Serializable {
        private BeanHomeCollect info;
        private List<BeanHomeCollect> list;

        public BeanHomeCollect getInfo() {
            return info;
        }

        public List<BeanHomeCollect> getList() {
            return list;
        }
    }
}
