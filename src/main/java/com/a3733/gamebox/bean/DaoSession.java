package com.a3733.gamebox.bean;

import com.a3733.gamebox.bean.local.BeanUserLogin;
import com.a3733.gamebox.bean.local.BeanUserLoginDao;
import com.a3733.gamebox.bean.local.LBeanSearchHistory;
import com.a3733.gamebox.bean.local.LBeanSearchHistoryDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * This class holds one DAO per entity.
 */
public class DaoSession extends AbstractDaoSession {

    private final BeanUserDao beanUserDao;
    private final BeanConfigCardTabDao beanConfigCardTabDao;
    private final BeanConfigRankingTabDao beanConfigRankingTabDao;
    private final BeanConfigHotSearchDao beanConfigHotSearchDao;
    private final BeanConfigKefuDao beanConfigKefuDao;
    private final BeanPushAdDao beanPushAdDao;
    private final BeanServerDao beanServerDao;
    private final BeanUserLoginDao beanUserLoginDao;
    private final LBeanSearchHistoryDao lBeanSearchHistoryDao;

    /**
     * Every class in DaoMaster.DAO_CLASSES needs a field, a construction and a registerDao call
     * here. daoConfigMap must contain each one, or config() fails.
     */
    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        beanUserDao = new BeanUserDao(config(daoConfigMap, BeanUserDao.class, type), this);
        beanConfigCardTabDao = new BeanConfigCardTabDao(config(daoConfigMap, BeanConfigCardTabDao.class, type), this);
        beanConfigRankingTabDao = new BeanConfigRankingTabDao(config(daoConfigMap, BeanConfigRankingTabDao.class, type), this);
        beanConfigHotSearchDao = new BeanConfigHotSearchDao(config(daoConfigMap, BeanConfigHotSearchDao.class, type), this);
        beanConfigKefuDao = new BeanConfigKefuDao(config(daoConfigMap, BeanConfigKefuDao.class, type), this);
        beanPushAdDao = new BeanPushAdDao(config(daoConfigMap, BeanPushAdDao.class, type), this);
        beanServerDao = new BeanServerDao(config(daoConfigMap, BeanServerDao.class, type), this);
        beanUserLoginDao = new BeanUserLoginDao(config(daoConfigMap, BeanUserLoginDao.class, type), this);
        lBeanSearchHistoryDao = new LBeanSearchHistoryDao(config(daoConfigMap, LBeanSearchHistoryDao.class, type), this);

        // registerDao maps each entity class to its DAO, so the session's generic insert, load and
        // update calls can find it.
        registerDao(BeanUser.class, beanUserDao);
        registerDao(BeanConfigCardTab.class, beanConfigCardTabDao);
        registerDao(BeanConfigRankingTab.class, beanConfigRankingTabDao);
        registerDao(BeanConfigHotSearch.class, beanConfigHotSearchDao);
        registerDao(BeanConfigKefu.class, beanConfigKefuDao);
        registerDao(BeanPushAd.class, beanPushAdDao);
        registerDao(BeanServer.class, beanServerDao);
        registerDao(BeanUserLogin.class, beanUserLoginDao);
        registerDao(LBeanSearchHistory.class, lBeanSearchHistoryDao);
    }

    /**
     * The master's config is cloned so each session gets its own identity scope. Sharing it would
     * let sessions share cached entities.
     */
    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // get returns null for a DAO missing from DaoMaster.DAO_CLASSES, and clone() then throws a
        // NullPointerException.
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        // With IdentityScopeType.None, entities are not cached, so every load builds a fresh
        // object.
        config.initIdentityScope(type);
        return config;
    }

    public BeanUserDao getBeanUserDao() {
        return beanUserDao;
    }

    public BeanConfigCardTabDao getBeanConfigCardTabDao() {
        return beanConfigCardTabDao;
    }

    public BeanConfigRankingTabDao getBeanConfigRankingTabDao() {
        return beanConfigRankingTabDao;
    }

    public BeanConfigHotSearchDao getBeanConfigHotSearchDao() {
        return beanConfigHotSearchDao;
    }

    public BeanConfigKefuDao getBeanConfigKefuDao() {
        return beanConfigKefuDao;
    }

    public BeanPushAdDao getBeanPushAdDao() {
        return beanPushAdDao;
    }

    public BeanServerDao getBeanServerDao() {
        return beanServerDao;
    }

    public BeanUserLoginDao getBeanUserLoginDao() {
        return beanUserLoginDao;
    }

    public LBeanSearchHistoryDao getLBeanSearchHistoryDao() {
        return lBeanSearchHistoryDao;
    }
}
