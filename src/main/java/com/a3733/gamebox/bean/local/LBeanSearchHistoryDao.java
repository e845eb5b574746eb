package com.a3733.gamebox.bean.local;

import com.a3733.gamebox.bean.DaoSession;
import com.a3733.gamebox.bean.EntityDao;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

public class LBeanSearchHistoryDao extends EntityDao<LBeanSearchHistory, Long> {

    public static final String TABLENAME = "L_BEAN_SEARCH_HISTORY";

    /**
     * The ordinals fix the column order, 0 to 2. Only Id, UpdatedAt and Json have columns.
     * Keyword, type and the entity's other fields have no Property of their own.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property UpdatedAt = new Property(1, Long.class, "updatedAt", false, "UPDATED_AT");
        public static final Property Json = new Property(2, String.class, "json", false, "JSON");
    }

    public LBeanSearchHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, LBeanSearchHistory.class);
    }
}
