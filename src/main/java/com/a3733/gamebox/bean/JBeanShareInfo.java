package com.a3733.gamebox.bean;

import android.text.TextUtils;

import java.io.Serializable;

import share.ShareInfo;

public class JBeanShareInfo extends JBeanBase implements Serializable {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private ShareInfo shareInfo;

        public ShareInfo getShareInfo() {
            return shareInfo;
        }

        /** The share content with the page's own title and text, where it gives them. */
        public ShareInfo getShareInfo(String title, String text) {
            // The overrides are written into the held ShareInfo itself, so later getShareInfo()
            // calls see them. A null shareInfo is returned as null.
            if (shareInfo != null) {
                // TextUtils.isEmpty treats null and "" alike, and in both cases the existing value
                // is kept.
                if (!TextUtils.isEmpty(title)) shareInfo.setTitle(title);
                if (!TextUtils.isEmpty(text)) shareInfo.setText(text);
            }
            return shareInfo;
        }
    }
}
