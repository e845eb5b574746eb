package com.a3733.gamebox.bean.cy;

import cn.luhaoming.libraries.photoviewer.PhotoInfo;
import com.a3733.cwbgamebox.bean.BeanBadge;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanUser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Comment that can nest. parentContent, parentReplyContent and replies all hold BeanComment, so
 * one instance can reach a whole tree. Java serialization writes every reachable object, including
 * each BeanGame, BeanUser, PhotoInfo and badge item. Any of those that is set but not Serializable
 * makes writing fail.
 */
public class BeanComment implements Serializable {
    private int childPage;
    private int childPosition;
    private int classId;
    private int collectionStatus;
    private String commentId;
    private boolean comments;
    private String content;
    private String content2;
    private String contentTitle;
    private String contentType;
    /**
     * Primitive long, so an absent time reads as 0 rather than null.
     */
    private long createTime;
    private int deleteStatus;
    private boolean dynamic;
    private boolean expand;
    private BeanGame game;
    private String gameClassid;
    private BeanGame gameInfo;
    private String goldUrl;
    private String hotNo;
    private String htmlContent;
    private String htmlTitle;
    private String image;
    /**
     * Declared as ArrayList rather than List. getImages hands out this stored list itself, or null
     * if it was never set.
     */
    private ArrayList<PhotoInfo> images;
    private String ipLocation;
    /**
     * isLike and isSupport are ints, not booleans. An absent value reads as 0, so "not sent"
     * cannot be told apart from 0.
     */
    private int isLike;
    private int isSupport;
    private int kefuType;
    private String mainContent;
    private BeanUser mainUser;
    private String model;
    private String newEvaluationTime;
    private String newstext;
    /**
     * The parent links and replies share this type, so references can point both ways. Java
     * serialization writes a shared object once and refers back to it, so such cycles do not loop.
     */
    private BeanComment parentContent;
    private BeanComment parentReplyContent;
    private String playTime;
    private List<BeanComment> replies;
    private int replyCommentId;
    private int replyCount;
    private boolean replyOuterExist;
    private int replyOuterId;
    private BeanUser replyUser;
    private String sourceId;
    private boolean spanClicked;
    private int states;
    private int status;
    private String subtitle;
    /**
     * supportCount has a setter. Changing it alters only this object, and it stays that way until
     * the comment is loaded again.
     */
    private int supportCount;
    private String title;
    private String titleType;
    private String titlepic;
    private String url;
    private BeanUser user;
    /**
     * Serializing this comment also serializes the badge item whenever the field is set.
     */
    private BeanBadge.BeanBadgeItem userBadge;
    private int viewType;

    public int getChildPage() {
        return childPage;
    }

    public void setChildPage(int childPage) {
        this.childPage = childPage;
    }

    public void setChildPosition(int childPosition) {
        this.childPosition = childPosition;
    }

    public int getClassId() {
        return classId;
    }

    public int getCollectionStatus() {
        return collectionStatus;
    }

    public void setCollectionStatus(int collectionStatus) {
        this.collectionStatus = collectionStatus;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setComments(boolean comments) {
        this.comments = comments;
    }

    public String getContent() {
        return content;
    }

    public String getContent2() {
        return content2;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public String getContentType() {
        return contentType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getDeleteStatus() {
        return deleteStatus;
    }

    public void setDynamic(boolean dynamic) {
        this.dynamic = dynamic;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public BeanGame getGame() {
        return game;
    }

    public void setGame(BeanGame game) {
        this.game = game;
    }

    public String getGameClassid() {
        return gameClassid;
    }

    public BeanGame getGameInfo() {
        return gameInfo;
    }

    public String getGoldUrl() {
        return goldUrl;
    }

    public void setHotNo(String hotNo) {
        this.hotNo = hotNo;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public String getHtmlTitle() {
        return htmlTitle;
    }

    public String getImage() {
        return image;
    }

    public ArrayList<PhotoInfo> getImages() {
        return images;
    }

    public String getIpLocation() {
        return ipLocation;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getIsSupport() {
        return isSupport;
    }

    public void setIsSupport(int isSupport) {
        this.isSupport = isSupport;
    }

    public int getKefuType() {
        return kefuType;
    }

    public String getMainContent() {
        return mainContent;
    }

    public BeanUser getMainUser() {
        return mainUser;
    }

    public String getModel() {
        return model;
    }

    public String getNewEvaluationTime() {
        return newEvaluationTime;
    }

    public String getNewstext() {
        return newstext;
    }

    public BeanComment getParentContent() {
        return parentContent;
    }

    public BeanComment getParentReplyContent() {
        return parentReplyContent;
    }

    public String getPlayTime() {
        return playTime;
    }

    /**
     * Returns the stored list, not a copy. Adding or removing entries changes this comment's
     * replies.
     */
    public List<BeanComment> getReplies() {
        return replies;
    }

    public int getReplyCommentId() {
        return replyCommentId;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public boolean isReplyOuterExist() {
        return replyOuterExist;
    }

    public int getReplyOuterId() {
        return replyOuterId;
    }

    public BeanUser getReplyUser() {
        return replyUser;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public boolean isSpanClicked() {
        return spanClicked;
    }

    public void setSpanClicked(boolean spanClicked) {
        this.spanClicked = spanClicked;
    }

    public int getStates() {
        return states;
    }

    public int getStatus() {
        return status;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getSupportCount() {
        return supportCount;
    }

    public void setSupportCount(int supportCount) {
        this.supportCount = supportCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleType() {
        return titleType;
    }

    public void setTitleType(String titleType) {
        this.titleType = titleType;
    }

    public String getTitlepic() {
        return titlepic;
    }

    public String getUrl() {
        return url;
    }

    public BeanUser getUser() {
        return user;
    }

    public BeanBadge.BeanBadgeItem getUserBadge() {
        return userBadge;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Declared after the methods but an ordinary instance field. It is 0 until setPosition is
     * called.
     */
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
