package com.a3733.gamebox.bean;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Stores BeanUser rows in BEAN_USER, keyed by a Long under column _id, with a second JSON column.
 */
public class BeanUserDao extends EntityDao<BeanUser, Long> {

    public static final String TABLENAME = "BEAN_USER";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Json = new Property(1, String.class, "json", false, "JSON");
    }

    public BeanUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, BeanUser.class);
    }
}
