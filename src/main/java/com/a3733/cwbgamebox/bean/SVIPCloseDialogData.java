package com.a3733.cwbgamebox.bean;

import com.a3733.gamebox.bean.JBeanBase;

import java.io.Serializable;

/**
 * Unlike the Kotlin responses, nothing here has a default. Any object or string missing from the
 * response stays null, so callers check each level before going deeper.
 */
public class SVIPCloseDialogData extends JBeanBase {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Serializable, and so is every nested type it holds, so the whole tree can be serialized.
     */
    public static class DataBean implements Serializable {
        private InfoBean info;
        private TextListBean text_list;
        private DiscountsInfoBean discounts_info;
        private String vip_discounts_url;

        public InfoBean getInfo() {
            return info;
        }

        public TextListBean getText_list() {
            return text_list;
        }

        public DiscountsInfoBean getDiscounts_info() {
            return discounts_info;
        }

        public String getVip_discounts_url() {
            return vip_discounts_url;
        }
    }

    public static class InfoBean implements Serializable {
        private SvipBean svip;

        public SvipBean getSvip() {
            return svip;
        }
    }

    /**
     * amount and show_amount are both kept as strings, not numbers.
     */
    public static class SvipBean implements Serializable {
        private String amount;
        private String show_amount;

        public String getAmount() {
            return amount;
        }

        public String getShow_amount() {
            return show_amount;
        }
    }

    public static class TextListBean implements Serializable {
        private String pay_symbol;

        public String getPay_symbol() {
            return pay_symbol;
        }
    }

    /**
     * coupon may be null on its own even when this block is present.
     */
    public static class DiscountsInfoBean implements Serializable {
        private String title;
        private CouponBean coupon;
        private String offer_information;
        private String button_text;

        public String getTitle() {
            return title;
        }

        public CouponBean getCoupon() {
            return coupon;
        }

        public String getOffer_information() {
            return offer_information;
        }

        public String getButton_text() {
            return button_text;
        }
    }

    public static class CouponBean implements Serializable {
        private String title;
        private String subtitle;
        private String discount;

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getDiscount() {
            return discount;
        }
    }
}
