package com.a3733.gamebox.bean.closed_beta;

import com.a3733.gamebox.bean.BeanCard;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanBase;

import java.io.Serializable;
import java.util.List;

/**
 * Response whose payload is a list of ClosedBetaBean. data has no setter, so only reflective
 * filling, such as a JSON parser, can set it. It is null when the response omits it.
 */
public class JBeanClosedBetaList extends JBeanBase implements Serializable {
    private List<ClosedBetaBean> data;

    public List<ClosedBetaBean> getData() {
        return data;
    }

    /**
     * Read-only item. Getters return the stored references, so changing the cardsInfo list changes
     * this object.
     */
    public static class ClosedBetaBean implements Serializable {
        private List<BeanCard> cardsInfo;
        private CouponInfo couponInfo;
        private String gameId;
        private BeanGame gameInfo;
        private String gameName;
        private String id;
        private int load;
        private String privilege;
        private boolean test;
        /**
         * load and testMemCount are primitive ints, so an absent value reads as 0.
         */
        private int testMemCount;

        public List<BeanCard> getCardsInfo() {
            return cardsInfo;
        }

        public CouponInfo getCouponInfo() {
            return couponInfo;
        }

        public String getGameId() {
            return gameId;
        }

        public BeanGame getGameInfo() {
            return gameInfo;
        }

        public String getGameName() {
            return gameName;
        }

        public String getId() {
            return id;
        }

        public int getLoad() {
            return load;
        }

        public String getPrivilege() {
            return privilege;
        }

        public boolean isTest() {
            return test;
        }

        public int getTestMemCount() {
            return testMemCount;
        }
    }

    /**
     * sum is held as a String, so callers must parse it before doing arithmetic.
     */
    public static class CouponInfo implements Serializable {
        private String sum;
        private boolean take;

        public String getSum() {
            return sum;
        }

        public boolean isTake() {
            return take;
        }
    }
}
