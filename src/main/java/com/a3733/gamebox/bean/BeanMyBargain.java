package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Every field is read-only. tradeStatus reads 0 when unset, so 0 cannot be told apart from a
 * missing status.
 */
public class BeanMyBargain implements Serializable {
    private String gameArea;
    private List<BeanBargain> list;
    private String mainTitle;
    /**
     * order uses the nested OrderBean below, which is a separate type from BeanGameList.OrderBean.
     */
    private OrderBean order;
    private String subtitle;
    private String title;
    private String titlePic;
    private String tradeId;
    private int tradeStatus;
    private String xhId;

    public String getGameArea() {
        return gameArea;
    }

    public List<BeanBargain> getList() {
        return list;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public OrderBean getOrder() {
        return order;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getTitlePic() {
        return titlePic;
    }

    public String getTradeId() {
        return tradeId;
    }

    public int getTradeStatus() {
        return tradeStatus;
    }

    public String getXhId() {
        return xhId;
    }

    public static class OrderBean implements Serializable {
        private String orderId;

        public String getOrderId() {
            return orderId;
        }
    }
}
