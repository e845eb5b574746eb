package com.a3733.gamebox.bean.homepage;

import com.a3733.gamebox.bean.BeanAction;
import com.a3733.gamebox.bean.JBeanBase;

import java.io.Serializable;
import java.util.List;

public class JBeanHomePage extends JBeanBase implements Serializable {
    private DataBean data;
    private String time;

    public DataBean getData() {
        return data;
    }

    public String getTime() {
        return time;
    }

    public static class DataBean implements Serializable {
        private BeanHomeSubscribeGame firstServiceAlert;
        private List<BeanHomeFoot> footList;
        private BeanHomeGameCate gameCate;
        private List<BeanAction> tabAction;

        public BeanHomeSubscribeGame getFirstServiceAlert() {
            return firstServiceAlert;
        }

        public List<BeanHomeFoot> getFootList() {
            return footList;
        }

        public BeanHomeGameCate getGameCate() {
            return gameCate;
        }

        public List<BeanAction> getTabAction() {
            return tabAction;
        }
    }
}
