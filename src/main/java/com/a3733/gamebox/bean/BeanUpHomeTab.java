package com.a3733.gamebox.bean;

import com.a3733.gamebox.bean.homepage.JBeanHomeDownAct;

import java.io.Serializable;
import java.util.List;

/**
 * Home tab response; data is a plain list of ShowInfoBean.
 */
public class BeanUpHomeTab extends JBeanBase implements Serializable {
    private List<BeanUpHomeTab.ShowInfoBean> data;

    public List<BeanUpHomeTab.ShowInfoBean> getData() {
        return data;
    }

    /**
     * One tab. act reuses the nested JBeanHomeDownAct.DataBean.GameListBean type and tabAction is
     * a BeanAction; either may be null. fullScreen, open and select are booleans that default to
     * false, and none of them has a setter here.
     */
    public static class ShowInfoBean implements Serializable {
        private JBeanHomeDownAct.DataBean.GameListBean act;
        private String bgColor;
        private String click_id;
        private String extraId;
        private boolean fullScreen;
        private String icon;
        private String id;
        private String locationId;
        private String name;
        private boolean open;
        private boolean select;
        private BeanAction tabAction;
        private String textIcon;

        public JBeanHomeDownAct.DataBean.GameListBean getAct() {
            return act;
        }

        public String getBgColor() {
            return bgColor;
        }

        public String getClick_id() {
            return click_id;
        }

        public String getExtraId() {
            return extraId;
        }

        public boolean isFullScreen() {
            return fullScreen;
        }

        public String getIcon() {
            return icon;
        }

        public String getId() {
            return id;
        }

        public String getLocationId() {
            return locationId;
        }

        public String getName() {
            return name;
        }

        public boolean isOpen() {
            return open;
        }

        public boolean isSelect() {
            return select;
        }

        public BeanAction getTabAction() {
            return tabAction;
        }

        public String getTextIcon() {
            return textIcon;
        }
    }
}
