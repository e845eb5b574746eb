package com.a3733.gamebox.bean.homepage;

import com.a3733.gamebox.bean.JBeanBase;

import java.io.Serializable;
import java.util.List;

public class JBeanHomeDownActInfo extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * list holds a single ListBean despite its name, not a collection.
         */
        private JBeanHomeDownActInfo.DataBean.ListBean list;

        public JBeanHomeDownActInfo.DataBean.ListBean getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            /**
             * gold, total and wealth all hold this file's TotalBean type. Only total has a setter,
             * so gold and wealth stay as they were loaded.
             */
            private List<JBeanHomeDownActInfo.DataBean.ListBean.TotalBean> gold;
            /**
             * info reuses the GameListBean from JBeanHomeDownAct rather than a type of its own.
             */
            private JBeanHomeDownAct.DataBean.GameListBean info;
            /**
             * DataBean.ListBean.TotalBean resolves to this file's TotalBean, not the one in
             * JBeanHomeDownAct2Info.
             */
            private List<DataBean.ListBean.TotalBean> total;
            private int viewType;
            private List<JBeanHomeDownActInfo.DataBean.ListBean.TotalBean> wealth;

            public List<JBeanHomeDownActInfo.DataBean.ListBean.TotalBean> getGold() {
                return gold;
            }

            public JBeanHomeDownAct.DataBean.GameListBean getInfo() {
                return info;
            }

            public void setInfo(JBeanHomeDownAct.DataBean.GameListBean info) {
                this.info = info;
            }

            public List<DataBean.ListBean.TotalBean> getTotal() {
                return total;
            }

            public void setTotal(List<DataBean.ListBean.TotalBean> total) {
                this.total = total;
            }

            public int getViewType() {
                return viewType;
            }

            public void setViewType(int viewType) {
                this.viewType = viewType;
            }

            public List<JBeanHomeDownActInfo.DataBean.ListBean.TotalBean> getWealth() {
                return wealth;
            }

            /**
             * Distinct from the TotalBean in JBeanHomeDownAct2Info. Among its fields, only
             * isReceive can be changed after loading.
             */
            public static class TotalBean implements Serializable {
                private int id;
                private int cardType;
                private String img;
                private String title;
                private String control;
                private boolean isReceive;
                /**
                 * This int gold is separate from the list named gold in ListBean, which holds
                 * whole TotalBeans.
                 */
                private int gold;

                public int getId() {
                    return id;
                }

                public int getCardType() {
                    return cardType;
                }

                public String getImg() {
                    return img;
                }

                public String getTitle() {
                    return title;
                }

                public String getControl() {
                    return control;
                }

                public boolean getIsReceive() {
                    return isReceive;
                }

                /**
                 * Changes only this object's flag. Nothing here reports the change anywhere.
                 */
                public void setIsReceive(boolean isReceive) {
                    this.isReceive = isReceive;
                }

                public int getGold() {
                    return gold;
                }
            }
        }
    }
}
