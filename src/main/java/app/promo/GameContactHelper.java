/*
 * Resolves contact details for a game, or for the app's own support, and acts on them. Each lookup
 * walks from the game-detail payload to its BeanGame and returns null when either level is
 * missing. The open methods pass those values to openContactLink, which opens the link when there
 * is one and otherwise copies the fallback number to the clipboard. The group entry copies its
 * value to the clipboard directly and never tries a link. All methods are static and the class
 * keeps no state.
 */
package app.promo;

import android.app.Activity;
import android.text.TextUtils;

import app.account.IndexConfig;

import util.ActivityUtil;
import util.ClipboardUtil;

import com.a3733.gamebox.bean.BeanConfigKefu;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanGameDetail;

/**
 * 游戏联系信息处理辅助类
 * 负责游戏客服、QQ群等联系方式的统一处理
 */
public class GameContactHelper {
    
    /**
     * 获取游戏客服QQ
     * 
     * @param gameDetail 游戏详情数据
     * @return 客服QQ号
     */
    public static String getKefuQq(JBeanGameDetail.DataBean gameDetail) {
        // A null payload and a null detail both give null, and callers such as openKefuContact
        // then treat the result as an empty link.
        if (gameDetail == null) {
            return null;
        }
        
        BeanGame game = gameDetail.getDetail();
        if (game == null) {
            return null;
        }
        
        return game.getKefuQq();
    }
    
    /**
     * 获取游戏客服QQ链接
     * 
     * @param gameDetail 游戏详情数据
     * @return 客服QQ链接
     */
    public static String getKefuQqUrl(JBeanGameDetail.DataBean gameDetail) {
        if (gameDetail == null) {
            return null;
        }
        
        BeanGame game = gameDetail.getDetail();
        if (game == null) {
            return null;
        }
        
        return game.getKefuQqUrl();
    }
    
    /**
     * 获取QQ群信息
     * 
     * @param gameDetail 游戏详情数据
     * @return QQ群信息
     */
    public static String getQqGroup(JBeanGameDetail.DataBean gameDetail) {
        if (gameDetail == null) {
            return null;
        }
        
        BeanGame game = gameDetail.getDetail();
        if (game == null) {
            return null;
        }
        
        return game.getQqQun();
    }
    
    /**
     * 打开客服联系（使用系统客服配置）
     * 
     * @param activity 当前Activity
     */
    public static void openCustomerService(Activity activity) {
        // Reads the app-wide support config instead of a game's; when no config is loaded, the
        // call does nothing.
        BeanConfigKefu configKefu = IndexConfig.getInstance().getKefuConfig();
        if (configKefu == null) {
            return;
        }
        
        String kefuUrl = configKefu.getQqUrl();
        String kefuQq = configKefu.getQq();
        
        openContactLink(activity, kefuUrl, kefuQq);
    }

    /**
     * 打开客服QQ联系
     * 
     * @param activity 当前Activity
     * @param gameDetail 游戏详情数据
     */
    public static void openKefuContact(Activity activity, JBeanGameDetail.DataBean gameDetail) {
        // Both values are resolved up front, so a missing detail gives two nulls and the clipboard
        // branch of openContactLink is taken.
        String kefuUrl = getKefuQqUrl(gameDetail);
        String kefuQq = getKefuQq(gameDetail);
        
        openContactLink(activity, kefuUrl, kefuQq);
    }
    
    /**
     * 打开QQ群
     * 
     * @param activity 当前Activity
     * @param gameDetail 游戏详情数据
     */
    public static void openQqGroup(Activity activity, JBeanGameDetail.DataBean gameDetail) {
        String qqGroup = getQqGroup(gameDetail);
        ClipboardUtil.copy(activity, qqGroup);
    }

    /**
     * 处理联系链接打开逻辑的通用方法
     * 
     * @param activity 当前Activity
     * @param contactUrl 联系链接
     * @param fallbackQq 备用QQ号
     */
    public static void openContactLink(Activity activity, String contactUrl, String fallbackQq) {
        // TextUtils.isEmpty treats null and an empty string alike. For example, a config with an
        // empty qqUrl and a set qq copies the number and opens nothing.
        if (!TextUtils.isEmpty(contactUrl)) {
            ActivityUtil.openUrl(activity, contactUrl);
        } else {
            ClipboardUtil.copy(activity, fallbackQq);
        }
    }
}
