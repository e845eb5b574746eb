package com.a3733.gamebox.bean;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

public class BeanConfigRankingTabDao extends EntityDao<BeanConfigRankingTab, Long> {

    /**
     * This is the table name for this entity. Changing it points the DAO at a different table.
     */
    public static final String TABLENAME = "BEAN_CONFIG_RANKING_TAB";

    public static class Properties {
        /**
         * Ordinal 0 is the Long key in column _id, and ordinal 1 is the JSON text column. Ordinals
         * follow column order.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Json = new Property(1, String.class, "json", false, "JSON");
    }

    public BeanConfigRankingTabDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, BeanConfigRankingTab.class);
    }
}
