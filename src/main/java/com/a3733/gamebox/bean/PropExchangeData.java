package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

public class PropExchangeData implements Serializable {
    /**
     * Null until assigned, so check it before iterating.
     */
    private List<BeanCard> cardInfo;
    private BeanGame gameInfo;
    private boolean select;

    public List<BeanCard> getCardInfo() {
        return cardInfo;
    }

    public BeanGame getGameInfo() {
        return gameInfo;
    }

    public void setGameInfo(BeanGame gameInfo) {
        this.gameInfo = gameInfo;
    }

    /**
     * getSelect and isSelect read the same field, so both stay in step with setSelect.
     */
    public boolean getSelect() {
        return select;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
