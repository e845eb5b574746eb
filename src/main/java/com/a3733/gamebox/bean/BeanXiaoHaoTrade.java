package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Read-only bean. Absent object, list and string fields stay null, and absent numbers stay 0.
 */
public class BeanXiaoHaoTrade implements Serializable {
    private String desc;
    private BeanGame game;
    private String gameArea;
    private int goldNum;
    /**
     * goldNumNormal is a float while goldNum and goldNumVip are ints, so it can hold a fraction
     * the other two cannot.
     */
    private float goldNumNormal;
    private int goldNumVip;
    private int id;
    private ImageInfoBean imageInfo;
    private List<String> images;
    private String memId;
    /**
     * paySum is kept as the text received, unlike price, which is a float; they are not converted
     * into each other here.
     */
    private String paySum;
    private long payTime;
    private List<BeanPlatform> platforms;
    private float price;
    private String secret;
    private long showTime;
    private int specifyMemId;
    private String ssId;
    private String title;
    private String videoUrl;
    private int viewType;
    private int xhDays;
    private int xhId;

    public String getDesc() {
        return desc;
    }

    public BeanGame getGame() {
        return game;
    }

    public String getGameArea() {
        return gameArea;
    }

    public int getGoldNum() {
        return goldNum;
    }

    public float getGoldNumNormal() {
        return goldNumNormal;
    }

    public int getGoldNumVip() {
        return goldNumVip;
    }

    public int getId() {
        return id;
    }

    public ImageInfoBean getImageInfo() {
        return imageInfo;
    }

    public List<String> getImages() {
        return images;
    }

    public String getMemId() {
        return memId;
    }

    public String getPaySum() {
        return paySum;
    }

    public long getPayTime() {
        return payTime;
    }

    public List<BeanPlatform> getPlatforms() {
        return platforms;
    }

    public float getPrice() {
        return price;
    }

    public String getSecret() {
        return secret;
    }

    public long getShowTime() {
        return showTime;
    }

    public int getSpecifyMemId() {
        return specifyMemId;
    }

    public String getSsId() {
        return ssId;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getViewType() {
        return viewType;
    }

    public int getXhDays() {
        return xhDays;
    }

    public int getXhId() {
        return xhId;
    }

    /**
     * width and height are 0 when absent, so a ratio computed from them has to allow for a zero
     * divisor.
     */
    public static class ImageInfoBean implements Serializable {
        private int height;
        private int width;

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }
    }
}
