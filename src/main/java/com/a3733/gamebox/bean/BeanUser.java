package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

/**
 * User profile. Money-like values (gold, ptb, ptb_fake, lijin, total_day_gold) are Strings, so
 * they must be parsed before any arithmetic.
 */
public class BeanUser implements Serializable {
    private int authStatus;
    private String avatar;
    private String avatarPendant;
    private boolean bangEmail;
    private boolean clockedIn;
    private int countryCode;
    private int coupon;
    private int cwkRemainDays;
    private String email;
    private String expLevelImg;
    private String expLevelName;
    private List<BeanGame> frequentGames;
    private String gold;
    private boolean hmyVip;
    private long id;
    private int isCwkMember;
    private boolean isHw;
    private boolean isOfficial;
    private int isPwd;
    private int isSecurity;
    private boolean isSvip;
    private boolean isVisitor;
    private int is_sqk_member;
    private String lijin;
    private List<BeanToutiao> list;
    private String mobile;
    private String msg;
    private boolean newBackUser;
    private boolean newUser;
    private String nickname;
    private String nicknameChange;
    private boolean official;
    private int payLevel;
    private String payLevelColor;
    private String payLevelName;
    private String playTime;
    private String ptb;
    private String ptb_fake;
    private int smsLogin;
    private int sqkRemainDays;
    private long svipTime;
    private String token;
    private String total_day_gold;
    private String userId;
    private String username;
    private String wxInfoId;
    private String wxNickname;

    public int getAuthStatus() {
        return authStatus;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarPendant() {
        return avatarPendant;
    }

    public boolean getBangEmail() {
        return bangEmail;
    }

    public boolean getClockedIn() {
        return clockedIn;
    }

    public void setClockedIn(boolean clockedIn) {
        this.clockedIn = clockedIn;
    }

    public int getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(int countryCode) {
        this.countryCode = countryCode;
    }

    public int getCoupon() {
        return coupon;
    }

    public void setCoupon(int coupon) {
        this.coupon = coupon;
    }

    public int getCwkRemainDays() {
        return cwkRemainDays;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getExpLevelImg() {
        return expLevelImg;
    }

    public String getExpLevelName() {
        return expLevelName;
    }

    public List<BeanGame> getFrequentGames() {
        return frequentGames;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public boolean isHmyVip() {
        return hmyVip;
    }

    public void setHmyVip(boolean hmyVip) {
        this.hmyVip = hmyVip;
    }

    /**
     * id is a primitive long, so an unset id reads as 0, while BeanUserDao keys by Long.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * isCwkMember and is_sqk_member are int flags, unlike the boolean isSvip and isVisitor, so
     * they are compared against a value rather than tested.
     */
    public int getIsCwkMember() {
        return isCwkMember;
    }

    public boolean getIsHw() {
        return isHw;
    }

    /**
     * Reads the isOfficial field. isOfficial() further down reads the separate official field, and
     * nothing keeps the two equal.
     */
    public boolean getIsOfficial() {
        return isOfficial;
    }

    public void setIsOfficial(boolean isOfficial) {
        this.isOfficial = isOfficial;
    }

    /**
     * isPwd and isSecurity are ints, so a missing value reads as 0.
     */
    public int getIsPwd() {
        return isPwd;
    }

    public void setIsPwd(int isPwd) {
        this.isPwd = isPwd;
    }

    public int getIsSecurity() {
        return isSecurity;
    }

    public void setIsSecurity(int isSecurity) {
        this.isSecurity = isSecurity;
    }

    public boolean getIsSvip() {
        return isSvip;
    }

    public void setIsSvip(boolean isSvip) {
        this.isSvip = isSvip;
    }

    public boolean getIsVisitor() {
        return isVisitor;
    }

    public int getIs_sqk_member() {
        return is_sqk_member;
    }

    public String getLijin() {
        return lijin;
    }

    public List<BeanToutiao> getList() {
        return list;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isNewBackUser() {
        return newBackUser;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNicknameChange() {
        return nicknameChange;
    }

    /**
     * Reads official, not isOfficial; getIsOfficial and setIsOfficial touch only isOfficial.
     */
    public boolean isOfficial() {
        return official;
    }

    public int getPayLevel() {
        return payLevel;
    }

    public String getPayLevelColor() {
        return payLevelColor;
    }

    public String getPayLevelName() {
        return payLevelName;
    }

    public String getPlayTime() {
        return playTime;
    }

    public String getPtb() {
        return ptb;
    }

    public void setPtb(String ptb) {
        this.ptb = ptb;
    }

    /**
     * ptb_fake is a field of its own beside ptb, so setting one leaves the other unchanged.
     */
    public String getPtb_fake() {
        return ptb_fake;
    }

    public void setPtb_fake(String ptb_fake) {
        this.ptb_fake = ptb_fake;
    }

    public int getSmsLogin() {
        return smsLogin;
    }

    public int getSqkRemainDays() {
        return sqkRemainDays;
    }

    /**
     * svipTime is a long and reads as 0 when it was never set.
     */
    public long getSvipTime() {
        return svipTime;
    }

    public void setSvipTime(long svipTime) {
        this.svipTime = svipTime;
    }

    public String getToken() {
        return token;
    }

    /**
     * setToken replaces the token outright; nothing here checks or clears it.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public String getTotal_day_gold() {
        return total_day_gold;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getWxInfoId() {
        return wxInfoId;
    }

    public String getWxNickname() {
        return wxNickname;
    }

    public void setWxNickname(String wxNickname) {
        this.wxNickname = wxNickname;
    }
}
