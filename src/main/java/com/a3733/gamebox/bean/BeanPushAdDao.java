package com.a3733.gamebox.bean;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Stores BeanPushAd rows in BEAN_PUSH_AD, keyed by a String, with a second JSON column.
 */
public class BeanPushAdDao extends EntityDao<BeanPushAd, String> {

    public static final String TABLENAME = "BEAN_PUSH_AD";

    public static class Properties {
        /**
         * Ordinal 0 is the primary key; its column is ID, while the Long-keyed DAOs use _id.
         */
        public static final Property Id = new Property(0, String.class, "id", true, "ID");
        public static final Property Json = new Property(1, String.class, "json", false, "JSON");
    }

    public BeanPushAdDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, BeanPushAd.class);
    }
}
