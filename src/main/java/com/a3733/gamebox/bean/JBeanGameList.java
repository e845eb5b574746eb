package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Payload groups several game lists. Any list never filled reads null rather than empty, so
 * callers check before iterating.
 */
public class JBeanGameList extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * Typed as HideCard. The similar Hide_cardBean below carries only card_id and game, and it
         * is not the type this field holds.
         */
        private DataBean.HideCard hide_card;
        private List<BeanGame> list;
        private List<BeanGame> subscribeList;
        private List<BeanGame> todayList;
        /**
         * Typed as BeanGame.TopBean, which is a different class from the TopBean nested below.
         */
        private BeanGame.TopBean topBean;
        private List<BeanGame> topList;
        private List<BeanGame> yesterdayList;

        public DataBean.HideCard getHide_card() {
            return hide_card;
        }

        /**
         * Returns the held list itself, not a copy, so changes a caller makes show through this
         * bean.
         */
        public List<BeanGame> getList() {
            return list;
        }

        public List<BeanGame> getSubscribeList() {
            return subscribeList;
        }

        public List<BeanGame> getTodayList() {
            return todayList;
        }

        public BeanGame.TopBean getTopBean() {
            return topBean;
        }

        public List<BeanGame> getTopList() {
            return topList;
        }

        public List<BeanGame> getYesterdayList() {
            return yesterdayList;
        }

        public static class HideCard implements Serializable {
            private String card_id;
            private String copywriting;
            private BeanGame game;
            private BeanCard related_card;
            private String title;

            public String getCard_id() {
                return card_id;
            }

            public String getCopywriting() {
                return copywriting;
            }

            public BeanGame getGame() {
                return game;
            }

            public BeanCard getRelated_card() {
                return related_card;
            }

            public String getTitle() {
                return title;
            }
        }

        public static class Hide_cardBean implements Serializable {
            private String card_id;
            private BeanGame game;

            public String getCard_id() {
                return card_id;
            }

            public BeanGame getGame() {
                return game;
            }
        }

        public static class TopBean implements Serializable {
            private String ad;
            private BeanGame game;
            private int type;

            public String getAd() {
                return ad;
            }

            public BeanGame getGame() {
                return game;
            }

            public int getType() {
                return type;
            }
        }
    }
}
