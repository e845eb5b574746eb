package com.a3733.gamebox.bean.local;

import com.a3733.gamebox.bean.DaoSession;
import com.a3733.gamebox.bean.EntityDao;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

public class BeanUserLoginDao extends EntityDao<BeanUserLogin, Long> {

    public static final String TABLENAME = "BEAN_USER_LOGIN";

    /**
     * The ordinals give the column order and must stay 0 to 3 without gaps. Id is the primary key,
     * stored as _id. LoginMillis is typed Long here while the entity holds a primitive long.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Username = new Property(1, String.class, "username", false, "USERNAME");
        public static final Property LoginMillis = new Property(2, Long.class, "loginMillis", false, "LOGIN_MILLIS");
        public static final Property Json = new Property(3, String.class, "json", false, "JSON");
    }

    public BeanUserLoginDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, BeanUserLogin.class);
    }
}
