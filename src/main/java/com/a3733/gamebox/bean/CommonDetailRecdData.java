package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

/**
 * data is null when absent; each of its four sections can be null independently.
 */
public class CommonDetailRecdData extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Each section is a list of games with its own title. Any section, its list or its title may
     * be null.
     */
    public static class DataBean implements Serializable {
        private RecommendGameBean recommendGame;
        private SameCpGameBean sameCpGame;
        private SameNameGameBean sameNameGame;
        private UpOwnerGameBean upOwnerGame;

        public RecommendGameBean getRecommendGame() {
            return recommendGame;
        }

        public SameCpGameBean getSameCpGame() {
            return sameCpGame;
        }

        public SameNameGameBean getSameNameGame() {
            return sameNameGame;
        }

        public UpOwnerGameBean getUpOwnerGame() {
            return upOwnerGame;
        }

        /**
         * The four section classes have the same fields but are separate types. A change to one
         * does not carry to the others, and one cannot stand in for another.
         */
        public static class RecommendGameBean implements Serializable {
            private List<BeanGame> list;
            private String title;

            public List<BeanGame> getList() {
                return list;
            }

            public String getTitle() {
                return title;
            }
        }

        public static class SameCpGameBean implements Serializable {
            private List<BeanGame> list;
            private String title;

            public List<BeanGame> getList() {
                return list;
            }

            public String getTitle() {
                return title;
            }
        }

        public static class SameNameGameBean implements Serializable {
            private List<BeanGame> list;
            private String title;

            public List<BeanGame> getList() {
                return list;
            }

            public String getTitle() {
                return title;
            }
        }

        public static class UpOwnerGameBean implements Serializable {
            private List<BeanGame> list;
            private String title;

            public List<BeanGame> getList() {
                return list;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
