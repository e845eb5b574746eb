package com.a3733.gamebox.bean;

import android.content.Context;

import com.a3733.gamebox.bean.local.BeanUserLoginDao;
import com.a3733.gamebox.bean.local.LBeanSearchHistoryDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Arrays;
import java.util.List;

/**
 * The app's local database: one table per entity the code stores.
 */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * Raising this makes OpenHelper.onUpgrade drop and recreate every table, losing all stored
     * rows.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * This one list drives table creation, dropping and DAO registration. A DAO left out gets no
     * table and no config, and DaoSession's config lookup for it then fails.
     */
    static final List<Class<? extends AbstractDao<?, ?>>> DAO_CLASSES = Arrays.asList(
            BeanUserDao.class, BeanConfigCardTabDao.class, BeanConfigRankingTabDao.class,
            BeanConfigHotSearchDao.class, BeanConfigKefuDao.class, BeanPushAdDao.class, BeanServerDao.class,
            BeanUserLoginDao.class, LBeanSearchHistoryDao.class);

    public static void createAllTables(Database db, boolean ifNotExists) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : DAO_CLASSES) {
            // Each table's columns come from its DAO's properties; see EntityDao.createTable.
            EntityDao.createTable(db, ifNotExists, new DaoConfig(db, daoClass));
        }
    }

    public static void dropAllTables(Database db) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : DAO_CLASSES) {
            EntityDao.dropTable(db, new DaoConfig(db, daoClass));
        }
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        for (Class<? extends AbstractDao<?, ?>> daoClass : DAO_CLASSES) {
            registerDaoClass(daoClass);
        }
    }

    @Override
    public DaoSession newSession() {
        // With the Session scope, loading the same key twice in one session returns the same
        // object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables on first open; a new schema version starts from empty tables.
     */
    public static class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // This passes false because a new database has no tables; a leftover table would make
            // the CREATE fail.
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Dropping must come first: onCreate creates without IF NOT EXISTS and would fail on
            // existing tables.
            dropAllTables(db);
            onCreate(db);
        }
    }
}
