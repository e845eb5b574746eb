package com.a3733.gamebox.bean;

import com.a3733.gamebox.bean.cy.BeanComment;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer for a game detail page. Most content sits in DataBean, with further sections in
 * ExtraInfo.
 */
public class JBeanGameDetail extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Same fields as BuiltInPlugins. The plugin lists in this file are typed with BuiltInPlugins,
     * not this class.
     */
    public static class BuildPluginsBean implements Serializable {
        private String desc;
        private String icon;
        private String title;

        public String getDesc() {
            return desc;
        }

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Plugin entry with desc, icon and title. setTitle lets callers replace the title on this
     * object.
     */
    public static class BuiltInPlugins implements Serializable {
        private String desc;
        private String icon;
        private String title;

        public String getDesc() {
            return desc;
        }

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Main detail data. Several game lists share the BeanGame type and are kept separate. Each
     * getter returns the stored list itself, so changes made through it reach this object.
     */
    public static class DataBean implements Serializable {
        private List<BeanAction> adList;
        private List<BuiltInPlugins> builtInPlugins;
        /**
         * cmtSum is an int while cmtSumText is a String, and neither is derived from the other
         * here.
         */
        private int cmtSum;
        private String cmtSumText;
        private List<BeanComment> commentList;
        /**
         * detail holds one BeanGame, while the fields below hold lists of them.
         */
        private BeanGame detail;
        /**
         * extraInfo has a setter, so callers can attach or swap it after the answer is read.
         */
        private ExtraInfo extraInfo;
        /**
         * liked and likeds are separate lists of the same type.
         */
        private List<BeanGame> liked;
        private List<BeanGame> likeds;
        private List<BeanGame> sameNameGame;
        private List<BeanGame> similarGameList;
        private TabControlBean tabControl;
        /**
         * Public and without accessors, unlike the other fields, so any caller can read or write
         * it directly.
         */
        public int tag;
        private String title;
        private UpInfoBean upInfo;
        /**
         * upOwnerGame sits beside upInfo, but nothing here links the two.
         */
        private List<BeanGame> upOwnerGame;

        public List<BeanAction> getAdList() {
            return adList;
        }

        public List<BuiltInPlugins> getBuiltInPlugins() {
            return builtInPlugins;
        }

        public int getCmtSum() {
            return cmtSum;
        }

        public String getCmtSumText() {
            return cmtSumText;
        }

        public List<BeanComment> getCommentList() {
            return commentList;
        }

        public BeanGame getDetail() {
            return detail;
        }

        public ExtraInfo getExtraInfo() {
            return extraInfo;
        }

        public void setExtraInfo(ExtraInfo extraInfo) {
            this.extraInfo = extraInfo;
        }

        public List<BeanGame> getLiked() {
            return liked;
        }

        public List<BeanGame> getLikeds() {
            return likeds;
        }

        public List<BeanGame> getSameNameGame() {
            return sameNameGame;
        }

        public List<BeanGame> getSimilarGameList() {
            return similarGameList;
        }

        public TabControlBean getTabControl() {
            return tabControl;
        }

        public String getTitle() {
            return title;
        }

        public UpInfoBean getUpInfo() {
            return upInfo;
        }

        public List<BeanGame> getUpOwnerGame() {
            return upOwnerGame;
        }

        /**
         * Wraps only a background image url. adList itself is typed with BeanAction, not this
         * class.
         */
        public static class AdListBean implements Serializable {
            private String bgImgUrl;

            public String getBgImgUrl() {
                return bgImgUrl;
            }
        }

        /**
         * One flag per tab. Each reads false when nothing assigns it.
         */
        public static class TabControlBean implements Serializable {
            private boolean card;
            private boolean collect;
            private boolean comment;
            private boolean goldFinger;
            private boolean info;
            private boolean pay;
            private boolean toolbox;

            public boolean isCard() {
                return card;
            }

            public boolean isCollect() {
                return collect;
            }

            public boolean isComment() {
                return comment;
            }

            public boolean isGoldFinger() {
                return goldFinger;
            }

            public boolean isInfo() {
                return info;
            }

            public boolean isPay() {
                return pay;
            }

            public boolean isToolbox() {
                return toolbox;
            }
        }

        /**
         * Uploader info with follow state. Its isFocus is an int with a setter, and UpBean has its
         * own isFocus. Setting one leaves the other unchanged.
         */
        public static class UpInfoBean implements Serializable {
            private String avatar;
            private int isFocus;
            private UpBean up;
            /**
             * userId is a String here but a long in UpBean.
             */
            private String userId;

            public String getAvatar() {
                return avatar;
            }

            public int getIsFocus() {
                return isFocus;
            }

            public void setIsFocus(int isFocus) {
                this.isFocus = isFocus;
            }

            public UpBean getUp() {
                return up;
            }

            public String getUserId() {
                return userId;
            }
        }
    }

    /**
     * Benefit entry with an action code and a web url. action_code is an int that reads 0 when
     * unset.
     */
    public static class ExclusiveBenefits implements Serializable {
        private int action_code;
        private String desc;
        private String icon;
        private String title;
        private String web_url;

        public int getAction_code() {
            return action_code;
        }

        public String getDesc() {
            return desc;
        }

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getWeb_url() {
            return web_url;
        }
    }

    /**
     * Extra detail sections. Most fields are private with getters, but score and share are public.
     */
    public static class ExtraInfo implements Serializable {
        private BottomBtnBean bottomBtn;
        private List<BuiltInPlugins> builtInPlugins;
        /**
         * May be null when nothing assigns it. Its cardpass can be replaced through setCardpass.
         */
        private Card648InfoBean card648Info;
        private int cardCount;
        private List<DetailTypeBean> cateInfo;
        /**
         * A String with a setter, distinct from the int cmtSum in DataBean.
         */
        private String commentCount;
        private String companyName;
        private CouponInfoBean couponInfo;
        private String disclaimers;
        private List<ExclusiveBenefits> exclusiveBenefits;
        private int fanLiCount;
        private List<FuLiNotice> fuliNotice;
        private HeadTextBean headText;
        private List<InformationBean> information;
        private List<PayCoinTagBean> payCoinTag;
        private String payTutorialsUrl;
        private String privacyUrl;
        /**
         * Public String, read and written directly.
         */
        public String score;
        private List<BeanServer> serverInfo;
        /**
         * Public int that reads 0 when nothing assigns it.
         */
        public int share;
        /**
         * Entries use RowBean.RankBean rather than a type nested in this class.
         */
        private List<RowBean.RankBean> specialTag;
        private SvipTextBean svipText;
        private List<BeanComment> topComment;
        /**
         * Qualified because two nested classes are named UpInfoBean. This is DataBean's, the one
         * with follow state.
         */
        private DataBean.UpInfoBean upInfo;
        private List<String> userCheats;
        /**
         * userCheats is a list of lines while userCheatsFile is a single String.
         */
        private String userCheatsFile;

        public BottomBtnBean getBottomBtn() {
            return bottomBtn;
        }

        public List<BuiltInPlugins> getBuiltInPlugins() {
            return builtInPlugins;
        }

        public Card648InfoBean getCard648Info() {
            return card648Info;
        }

        public int getCardCount() {
            return cardCount;
        }

        public List<DetailTypeBean> getCateInfo() {
            return cateInfo;
        }

        public String getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(String commentCount) {
            this.commentCount = commentCount;
        }

        public String getCompanyName() {
            return companyName;
        }

        public CouponInfoBean getCouponInfo() {
            return couponInfo;
        }

        public String getDisclaimers() {
            return disclaimers;
        }

        public List<ExclusiveBenefits> getExclusiveBenefits() {
            return exclusiveBenefits;
        }

        public int getFanLiCount() {
            return fanLiCount;
        }

        public List<FuLiNotice> getFuliNotice() {
            return fuliNotice;
        }

        public HeadTextBean getHeadText() {
            return headText;
        }

        public List<InformationBean> getInformation() {
            return information;
        }

        public List<PayCoinTagBean> getPayCoinTag() {
            return payCoinTag;
        }

        public String getPayTutorialsUrl() {
            return payTutorialsUrl;
        }

        public String getPrivacyUrl() {
            return privacyUrl;
        }

        public List<BeanServer> getServerInfo() {
            return serverInfo;
        }

        public List<RowBean.RankBean> getSpecialTag() {
            return specialTag;
        }

        public SvipTextBean getSvipText() {
            return svipText;
        }

        public List<BeanComment> getTopComment() {
            return topComment;
        }

        public DataBean.UpInfoBean getUpInfo() {
            return upInfo;
        }

        public List<String> getUserCheats() {
            return userCheats;
        }

        public String getUserCheatsFile() {
            return userCheatsFile;
        }

        /**
         * Button type as an int that reads 0 when nothing assigns it.
         */
        public static class BottomBtnBean implements Serializable {
            private int type;

            public int getType() {
                return type;
            }
        }

        /**
         * status is an int. cardpass has a setter, so callers can fill or replace it on this
         * object.
         */
        public static class Card648InfoBean implements Serializable {
            private String cardpass;
            private String id;
            private int status;

            public String getCardpass() {
                return cardpass;
            }

            public void setCardpass(String cardpass) {
                this.cardpass = cardpass;
            }

            public String getId() {
                return id;
            }

            public int getStatus() {
                return status;
            }
        }

        /**
         * Both counts, getsSum and sum, are held as Strings.
         */
        public static class CouponInfoBean implements Serializable {
            private String getsSum;
            private String sum;

            public String getGetsSum() {
                return getsSum;
            }

            public String getSum() {
                return sum;
            }
        }

        /**
         * color is kept as a String, and no parsing into a color value happens here.
         */
        public static class HeadTextBean implements Serializable {
            private String color;
            private String text;

            public String getColor() {
                return color;
            }

            public String getText() {
                return text;
            }
        }

        /**
         * is_ok is read through getIs_ok, not an is-prefixed getter.
         */
        public static class PayCoinTagBean implements Serializable {
            private boolean is_ok;
            private String title;
            private int type;

            public boolean getIs_ok() {
                return is_ok;
            }

            public String getTitle() {
                return title;
            }

            public int getType() {
                return type;
            }
        }

        public static class SvipTextBean implements Serializable {
            private String text;

            public String getText() {
                return text;
            }
        }
    }

    /**
     * Notice entry. Its title and type can be overwritten through setters.
     */
    public static class FuLiNotice implements Serializable {
        private String id;
        private String tag_name;
        private String title;
        private int type;
        private String url;

        public String getId() {
            return id;
        }

        public String getTag_name() {
            return tag_name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class GoldFingerInfo implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * Information row. Its upInfo is the nested InformationBean.UpInfoBean with a nickname, not
     * DataBean.UpInfoBean.
     */
    public static class InformationBean implements Serializable {
        private String text;
        private String title;
        private String type;
        /**
         * Unqualified here, so it resolves to the class nested in InformationBean.
         */
        private UpInfoBean upInfo;
        private String url;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public UpInfoBean getUpInfo() {
            return upInfo;
        }

        public String getUrl() {
            return url;
        }

        public static class UpInfoBean implements Serializable {
            private String avatar;
            private String nickname;
            private String userId;

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public String getUserId() {
                return userId;
            }
        }
    }

    /**
     * Tag entry. otherId and newsUrl are Strings, and type is an int with a setter.
     */
    public static class TagInformationBean implements Serializable {
        private String infomationTitle;
        private String newsUrl;
        private String otherId;
        private String tagColor;
        private String tagName;
        private int type;

        public String getInfomationTitle() {
            return infomationTitle;
        }

        public String getNewsUrl() {
            return newsUrl;
        }

        public String getOtherId() {
            return otherId;
        }

        public String getTagColor() {
            return tagColor;
        }

        public String getTagName() {
            return tagName;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Uploader profile. Its isFocus is separate from DataBean.UpInfoBean's isFocus, and updating
     * one does not update the other.
     */
    public static class UpBean implements Serializable {
        private String avatar;
        private String desc;
        /**
         * fansCount and focusCount are ints that read 0 when nothing assigns them.
         */
        private int fansCount;
        private int focusCount;
        private int isFocus;
        private String nickname;
        /**
         * userId is a long here but a String in both UpInfoBean classes.
         */
        private long userId;

        public String getAvatar() {
            return avatar;
        }

        public String getDesc() {
            return desc;
        }

        public int getFansCount() {
            return fansCount;
        }

        public int getFocusCount() {
            return focusCount;
        }

        public int getIsFocus() {
            return isFocus;
        }

        public void setIsFocus(int isFocus) {
            this.isFocus = isFocus;
        }

        public String getNickname() {
            return nickname;
        }

        public long getUserId() {
            return userId;
        }
    }
}
