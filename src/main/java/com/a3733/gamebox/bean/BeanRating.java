package com.a3733.gamebox.bean;

import java.io.Serializable;

/**
 * Rating summary. myRating is a float while rating is an int, so mixing them needs a cast.
 */
public class BeanRating implements Serializable {
    private float myRating;
    /**
     * percent1 to percent5 are five separate int fields, each 0 when unset.
     */
    private int percent1;
    private int percent2;
    private int percent3;
    private int percent4;
    private int percent5;
    private int rating;
    private int user_num;

    public float getMyRating() {
        return myRating;
    }

    public int getPercent1() {
        return percent1;
    }

    public int getPercent2() {
        return percent2;
    }

    public int getPercent3() {
        return percent3;
    }

    public int getPercent4() {
        return percent4;
    }

    public int getPercent5() {
        return percent5;
    }

    public int getRating() {
        return rating;
    }

    public int getUser_num() {
        return user_num;
    }
}
