package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

/**
 * This wraps a card list with an itemType and a type tag. Unlike BeanCard, every field here has a
 * setter.
 */
public class BeanCardMulti implements Serializable {
    private List<BeanCard> cardList;
    private int itemType;
    private String type;

    public List<BeanCard> getCardList() {
        return cardList;
    }

    public void setCardList(List<BeanCard> cardList) {
        this.cardList = cardList;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
