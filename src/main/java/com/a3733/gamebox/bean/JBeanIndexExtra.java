package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No setter or constructor assigns any field in this file. Unset objects and lists read null, ints
 * read 0 and booleans read false, the same as explicit values.
 */
public class JBeanIndexExtra extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class ActivityMenu implements Serializable {
        private Content content;
        private String fontNoSelect;
        private String fontSelect;

        public Content getContent() {
            return content;
        }

        public String getFontNoSelect() {
            return fontNoSelect;
        }

        public String getFontSelect() {
            return fontSelect;
        }

        /**
         * Each Pic field has a NoPic partner. The two are read separately, so a missing partner
         * reads null while the other may be set.
         */
        public static class Content implements Serializable {
            private String bgType;
            private String bgPic;
            private String bgColor;
            private String homePic;
            private String homeNoPic;
            private String gamePic;
            private String gameNoPic;
            private String spacePic;
            private String spaceNoPic;
            private String benefitPic;
            private String benefitNoPic;
            private String myPic;
            private String myNoPic;

            public String getBgType() {
                return bgType;
            }

            public String getBgPic() {
                return bgPic;
            }

            public String getBgColor() {
                return bgColor;
            }

            public String getHomePic() {
                return homePic;
            }

            public String getHomeNoPic() {
                return homeNoPic;
            }

            public String getGamePic() {
                return gamePic;
            }

            public String getGameNoPic() {
                return gameNoPic;
            }

            public String getSpacePic() {
                return spacePic;
            }

            public String getSpaceNoPic() {
                return spaceNoPic;
            }

            public String getBenefitPic() {
                return benefitPic;
            }

            public String getBenefitNoPic() {
                return benefitNoPic;
            }

            public String getMyPic() {
                return myPic;
            }

            public String getMyNoPic() {
                return myNoPic;
            }
        }
    }

    /**
     * Declares no fields, so an instance carries nothing but its presence. Null versus non-null is
     * all it tells.
     */
    public static class AdReport implements Serializable {
    }

    /**
     * showType reads 0 when absent, the same as an explicit 0. The string fields read null.
     */
    public static class ChannelAdInfoBean implements Serializable {
        private String classId;
        private String hejiId;
        private String showExtra;
        private int showType;

        public String getClassId() {
            return classId;
        }

        public String getHejiId() {
            return hejiId;
        }

        public String getShowExtra() {
            return showExtra;
        }

        public int getShowType() {
            return showType;
        }
    }

    /**
     * Flags come in two types: hideJfq, hideRebate, showCoupon and showTransaction are boolean,
     * while hideXhRecycle and hideXhTrade are int and so admit values other than 0 and 1.
     */
    public static class ConfigsBean implements Serializable {
        /**
         * The field keeps its two leading capitals, and its getter mirrors them. Renaming it
         * changes the name it is serialized under.
         */
        private String ALiRzmy;
        private List<BeanConfigCardTab> cardTab;
        private String channel;
        private String copyUrl;
        private String cwkBarColor;
        private String cwkTopColor;
        private String cwkUrl;
        /**
         * dlConfig and flavor are plain ints that read 0 when absent, so a real 0 cannot be told
         * from a missing value.
         */
        private int dlConfig;
        private String expHelpUrl;
        private int flavor;
        private String goldGambleUrl;
        private String goldUrl;
        private boolean hideJfq;
        private boolean hideRebate;
        private int hideXhRecycle;
        private int hideXhTrade;
        private String inviteMaxPrize;
        private BeanConfigKefu kefu;
        private String payHelpUrl;
        private String ptbDetailsUrl;
        private String ptbUrl;
        /**
         * Returned as held, not copied, like cardTab above.
         */
        private List<BeanConfigRankingTab> rankingTab;
        private boolean showCoupon;
        private boolean showTransaction;
        private String sqkUrl;
        private String styleData;
        private String svipUrl;
        private String waUrl;
        private String welfareUrl;

        public String getALiRzmy() {
            return ALiRzmy;
        }

        public List<BeanConfigCardTab> getCardTab() {
            return cardTab;
        }

        public String getChannel() {
            return channel;
        }

        public String getCopyUrl() {
            return copyUrl;
        }

        public String getCwkBarColor() {
            return cwkBarColor;
        }

        public String getCwkTopColor() {
            return cwkTopColor;
        }

        public String getCwkUrl() {
            return cwkUrl;
        }

        public int getDlConfig() {
            return dlConfig;
        }

        public String getExpHelpUrl() {
            return expHelpUrl;
        }

        public int getFlavor() {
            return flavor;
        }

        public String getGoldGambleUrl() {
            return goldGambleUrl;
        }

        public String getGoldUrl() {
            return goldUrl;
        }

        public boolean isHideJfq() {
            return hideJfq;
        }

        public boolean isHideRebate() {
            return hideRebate;
        }

        public int getHideXhRecycle() {
            return hideXhRecycle;
        }

        public int getHideXhTrade() {
            return hideXhTrade;
        }

        public String getInviteMaxPrize() {
            return inviteMaxPrize;
        }

        public BeanConfigKefu getKefu() {
            return kefu;
        }

        public String getPayHelpUrl() {
            return payHelpUrl;
        }

        public String getPtbDetailsUrl() {
            return ptbDetailsUrl;
        }

        public String getPtbUrl() {
            return ptbUrl;
        }

        public List<BeanConfigRankingTab> getRankingTab() {
            return rankingTab;
        }

        public boolean isShowCoupon() {
            return showCoupon;
        }

        public boolean isShowTransaction() {
            return showTransaction;
        }

        public String getSqkUrl() {
            return sqkUrl;
        }

        public String getStyleData() {
            return styleData;
        }

        public String getSvipUrl() {
            return svipUrl;
        }

        public String getWaUrl() {
            return waUrl;
        }

        public String getWelfareUrl() {
            return welfareUrl;
        }
    }

    /**
     * endTime is a long, so values beyond int range fit. It reads 0 when absent.
     */
    public static class CountDownBean implements Serializable {
        private String bgImg;
        private long endTime;

        public String getBgImg() {
            return bgImg;
        }

        public long getEndTime() {
            return endTime;
        }
    }

    /**
     * No serialVersionUID is declared, so the runtime computes one from the class shape. Adding or
     * removing a member changes it, and copies serialized before the change will no longer read
     * back.
     */
    public static class DataBean implements Serializable {
        private List<JBeanIndexAdConfigExtra.AdConfigBean> adConfig;
        private ConfigsBean configs;
        private JumpGameBean jumpGameBean;
        private PushInfoBean pushInfo;
        /**
         * Reads 0 when absent.
         */
        private int timeoutSecond;
        private String accelerateText;
        private String accessAdjustKey;
        private String accessAppsflyerKey;
        private String accessTrackingKey;
        private ActivityMenu activityMenu;
        private AdReport adReport;
        private String applyNewGame;
        private boolean bangEmail;
        private String boxKefuUrl;
        private String busiAppid;
        private String captchaUrl;
        private int clickEvent;
        /**
         * Starts at -1 rather than 0, so a value never supplied stays apart from an explicit 0.
         */
        private int cloudType = -1;
        private String cloudVipUrl;
        private CountDownBean countdown;
        private String gameDetailFeedbackUrl;
        private String goldCoinCenter;
        private String goldExchange;
        private String inviteKey;
        /**
         * The field name keeps its underscore, and the getter mirrors it as getLevitated_sphere.
         */
        private IndexIconBean levitated_sphere;
        private LoginTypeBean loginType;
        private String miuiDownloadTip;
        private List<NavAngleBean> navAngleList;
        private String notice;
        /**
         * A long, so ids beyond int range fit. It reads 0 when absent.
         */
        private long qiyu_template_id;
        private String qqMiniGameAmsAppId;
        private String qqMiniGamePlatformId;
        private List<QuestionBean> questionList;
        private List<DefaultSearchBean> searchList;
        private List<ShareBean> shareList;
        /**
         * smsLogin and use_vpn are int switches that read 0 when absent.
         */
        private int smsLogin;
        private String spareDomain;
        private String underagePrivacyUrl;
        private int use_vpn;
        private String wechatBindUrl;
        /**
         * All booleans from here on read false when absent, the same as an explicit false.
         */
        private boolean accessAdjustIo;
        private boolean accessAppsflyerIo;
        private boolean accessAuthorityIo;
        private boolean accessMediumIo;
        private boolean accessTrackingIo;
        private boolean boxKefuSwitch;
        private boolean canRaffle;
        private boolean captchaOpen;
        private boolean decennialIcon;
        private boolean hw;
        private boolean showVideo;
        private boolean trackingRegisterIo;

        public List<JBeanIndexAdConfigExtra.AdConfigBean> getAdConfig() {
            return adConfig;
        }

        public ConfigsBean getConfigs() {
            return configs;
        }

        public JumpGameBean getJumpGameBean() {
            return jumpGameBean;
        }

        public PushInfoBean getPushInfo() {
            return pushInfo;
        }

        public int getTimeoutSecond() {
            return timeoutSecond;
        }

        public String getAccelerateText() {
            return accelerateText;
        }

        public String getAccessAdjustKey() {
            return accessAdjustKey;
        }

        public String getAccessAppsflyerKey() {
            return accessAppsflyerKey;
        }

        public String getAccessTrackingKey() {
            return accessTrackingKey;
        }

        public ActivityMenu getActivityMenu() {
            return activityMenu;
        }

        public AdReport getAdReport() {
            return adReport;
        }

        public String getApplyNewGame() {
            return applyNewGame;
        }

        /**
         * Named with get rather than is, unlike the other boolean getters. JavaBeans introspection
         * still accepts a get-prefixed boolean getter.
         */
        public boolean getBangEmail() {
            return bangEmail;
        }

        public String getBoxKefuUrl() {
            return boxKefuUrl;
        }

        public String getBusiAppid() {
            return busiAppid;
        }

        public String getCaptchaUrl() {
            return captchaUrl;
        }

        public int getClickEvent() {
            return clickEvent;
        }

        public int getCloudType() {
            return cloudType;
        }

        public String getCloudVipUrl() {
            return cloudVipUrl;
        }

        public CountDownBean getCountdown() {
            return countdown;
        }

        public String getGameDetailFeedbackUrl() {
            return gameDetailFeedbackUrl;
        }

        public String getGoldCoinCenter() {
            return goldCoinCenter;
        }

        public String getGoldExchange() {
            return goldExchange;
        }

        public String getInviteKey() {
            return inviteKey;
        }

        public IndexIconBean getLevitated_sphere() {
            return levitated_sphere;
        }

        public LoginTypeBean getLoginType() {
            return loginType;
        }

        public String getMiuiDownloadTip() {
            return miuiDownloadTip;
        }

        public List<NavAngleBean> getNavAngleList() {
            return navAngleList;
        }

        public String getNotice() {
            return notice;
        }

        public long getQiyu_template_id() {
            return qiyu_template_id;
        }

        public String getQqMiniGameAmsAppId() {
            return qqMiniGameAmsAppId;
        }

        public String getQqMiniGamePlatformId() {
            return qqMiniGamePlatformId;
        }

        public List<QuestionBean> getQuestionList() {
            return questionList;
        }

        public List<DefaultSearchBean> getSearchList() {
            return searchList;
        }

        public List<ShareBean> getShareList() {
            return shareList;
        }

        public int getSmsLogin() {
            return smsLogin;
        }

        public String getSpareDomain() {
            return spareDomain;
        }

        public String getUnderagePrivacyUrl() {
            return underagePrivacyUrl;
        }

        public int getUse_vpn() {
            return use_vpn;
        }

        public String getWechatBindUrl() {
            return wechatBindUrl;
        }

        public boolean isAccessAdjustIo() {
            return accessAdjustIo;
        }

        public boolean isAccessAppsflyerIo() {
            return accessAppsflyerIo;
        }

        public boolean isAccessAuthorityIo() {
            return accessAuthorityIo;
        }

        public boolean isAccessMediumIo() {
            return accessMediumIo;
        }

        public boolean isAccessTrackingIo() {
            return accessTrackingIo;
        }

        public boolean isBoxKefuSwitch() {
            return boxKefuSwitch;
        }

        public boolean isCanRaffle() {
            return canRaffle;
        }

        public boolean isCaptchaOpen() {
            return captchaOpen;
        }

        public boolean isDecennialIcon() {
            return decennialIcon;
        }

        public boolean isHw() {
            return hw;
        }

        public boolean isShowVideo() {
            return showVideo;
        }

        public boolean isTrackingRegisterIo() {
            return trackingRegisterIo;
        }
    }

    /**
     * send_first_charge_big keeps its underscores in both the field and the getter.
     */
    public static class IndexIconBean implements Serializable {
        private String send_first_charge_big;

        public String getSend_first_charge_big() {
            return send_first_charge_big;
        }
    }

    public static class LoginTypeBean implements Serializable {
    }

    /**
     * navigation reads 0 when absent. angle reads null.
     */
    public static class NavAngleBean implements Serializable {
        private String angle;
        private int navigation;

        public String getAngle() {
            return angle;
        }

        public int getNavigation() {
            return navigation;
        }
    }

    public static class PushInfoBean implements Serializable {
        private String appId;
        private String id;

        public String getAppId() {
            return appId;
        }

        public String getId() {
            return id;
        }
    }

    public static class QuestionBean implements Serializable {
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * isOpen is an int, not a boolean. getIsOpen returns it raw, so callers compare the value
     * themselves.
     */
    public static class JumpGameBean implements Serializable {
        private int isOpen;
        private String gameId;
        private String classId;

        public int getIsOpen() {
            return isOpen;
        }

        public String getGameId() {
            return gameId;
        }

        public String getClassId() {
            return classId;
        }
    }

    /**
     * tag_name keeps its underscore in both the field and the getter.
     */
    public static class ShareBean implements Serializable {
        private String tag_name;

        public String getTag_name() {
            return tag_name;
        }
    }
}
