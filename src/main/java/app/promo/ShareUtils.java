package app.promo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiCallback;
import app.api.GameApi;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.a3733.cwbgamebox.adapter.ShareDialogAdapter;
import com.a3733.gamebox.bean.JBeanShareInfo;
import com.juliang.yzb.R;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

import share.ShareInfo;

import util.ToastUtil;

/**
 * Sharing through the share platforms (QQ, QZone, WeChat, Moments, WeChat favourites): the share
 * panel, a share to one platform once its client is known to be installed, and images.
 */
public class ShareUtils {

    /** The platforms by the codes the app uses for them (1 QQ ... 5 WeChat favourites). */
    public static final String[] PLATFORMS = {QQ.NAME, QZone.NAME, Wechat.NAME, WechatMoments.NAME, WechatFavorite.NAME};
    /** The platforms' share types of an image and of a web page. */
    public static final int SHARE_IMAGE = 2;
    /**
     * Only SHARE_WEBPAGE and SHARE_IMAGE are sent from here.
     */
    public static final int SHARE_WEBPAGE = 4;

    public interface ShareFinishListener {
        void onFinished();
    }

    /** The outcome of one share; each outcome defaults to nothing. */
    public abstract static class ShareResultListener {
        public void onComplete() {
        }

        public void onCancel() {
        }

        public void onError() {
        }
    }

    /**
     * The flag is set by initMobSdk and never reset while the process runs.
     */
    private static boolean mobInitialized;

    public static void initMobSdk(Context context) {
        mobInitialized = true;
    }

    public static boolean isMobInitialized() {
        return mobInitialized;
    }

    /** The share panel: every platform and "copy link". */
    public static void showShareDialog(Activity activity, ShareInfo shareInfo) {
        Dialog dialog = new Dialog(activity);
        RecyclerView list = new RecyclerView(activity);
        // The panel has five items in four columns, so it takes two rows. WeChat favourites is not
        // offered here.
        list.setLayoutManager(new GridLayoutManager(activity, 4));
        ShareDialogAdapter adapter = new ShareDialogAdapter(activity, shareInfo, () -> {
            dialog.dismiss();
            // The adapter takes a Kotlin function, so the lambda must return Unit.
            return kotlin.Unit.INSTANCE;
        });
        adapter.setEnableFooter(false);
        list.setAdapter(adapter);
        adapter.addItems(Arrays.asList(QQ.NAME, QZone.NAME, Wechat.NAME, WechatMoments.NAME,
                activity.getString(R.string.copy_link)), true);
        // A window feature must be requested before the content is set, or the framework throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(list);
        Window window = dialog.getWindow();
        if (window != null) {
            // The panel sits full width at the bottom of the screen.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    /** Loads the share content of the given kind (e.g. "15", a badge) and opens the share panel. */
    public static void share(Activity activity, String type) {
        // A failed or empty reply shows nothing, not even a message.
        GameApi.getInstance().getShareInfoDefault(activity, type, "", new ApiCallback<JBeanShareInfo>() {
            @Override
            public void onOk(JBeanShareInfo bean) {
                if (bean != null && bean.getData() != null) {
                    showShareDialog(activity, bean.getData().getShareInfo());
                }
            }

            @Override
            public void onNg(int errCode, String errMsg) {
            }
        });
    }

    /** Shares to the platform if its client is installed; else says so and reports an error. */
    public static void shareAfterClientCheck(Activity activity, String platformName, ShareInfo shareInfo,
                                             ShareResultListener listener) {
        Platform platform = ShareSDK.getPlatform(platformName);
        // The client check answers in a callback, and the share starts only from there.
        platform.isClientValid(valid -> {
            if (!valid) {
                ToastUtil.show(activity, activity.getString(R.string.share_client_unavailable));
                // The listener must not be null, since a missing client calls it at once.
                listener.onError();
                return;
            }
            Platform.ShareParams params = new Platform.ShareParams();
            params.setTitle(shareInfo.getTitle());
            // The link is sent both as the title's url and as the page url.
            params.setTitleUrl(shareInfo.getUrl());
            params.setUrl(shareInfo.getUrl());
            params.setText(shareInfo.getText());
            params.setImageUrl(shareInfo.getIcon());
            params.setSite(activity.getString(R.string.app_name));
            params.setShareType(SHARE_WEBPAGE);
            share(activity, platform, params, listener);
        });
    }

    /** Shares an image file to the platform of the given code; the listener hears the end. */
    public static void shareFile(Context context, int platformCode, File file, ShareFinishListener listener) {
        // Codes 1 to 5 map to PLATFORMS[code - 1], so 3 is WeChat. Any other code, or no file,
        // finishes at once without sharing.
        if (platformCode < 1 || platformCode > PLATFORMS.length || file == null) {
            listener.onFinished();
            return;
        }
        Platform.ShareParams params = new Platform.ShareParams();
        // BitmapFactory.decodeFile gives null when the file cannot be decoded.
        params.setImageData(BitmapFactory.decodeFile(file.getAbsolutePath()));
        params.setShareType(SHARE_IMAGE);
        // All three outcomes end in onFinished, so the caller always hears back exactly once per
        // outcome.
        share(context, ShareSDK.getPlatform(PLATFORMS[platformCode - 1]), params, new ShareResultListener() {
            @Override
            public void onComplete() {
                listener.onFinished();
            }

            @Override
            public void onCancel() {
                listener.onFinished();
            }

            @Override
            public void onError() {
                // Only an error shows a toast; a cancel ends quietly.
                ToastUtil.show(context, context.getString(R.string.sharing_failed));
                listener.onFinished();
            }
        });
    }

    private static void share(Context context, Platform platform, Platform.ShareParams params,
                              ShareResultListener listener) {
        // The listener is set just before share, so this share's outcome reaches this caller.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                listener.onComplete();
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                listener.onError();
            }

            @Override
            public void onCancel(Platform platform, int action) {
                listener.onCancel();
            }
        });
        platform.share(params);
    }
}
