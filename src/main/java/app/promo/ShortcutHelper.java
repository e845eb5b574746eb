package app.promo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.a3733.gamebox.ui.etc.WebViewActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import util.ActivityUtil;
import util.ToastUtil;

/**
 * Pins shortcuts to the launcher: a web page opened without a toolbar, or a game launch intent,
 * with the given icon (the app's icon while it cannot be loaded).
 */
public class ShortcutHelper {

    public static void createShortcut(Activity activity, String icon, String label, String url, boolean toast) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        // The url is also the shortcut's id, so pinning the same page again uses the same id.
        intent.putExtra(WebViewActivity.EXTRA_URL, url);
        intent.putExtra(WebViewActivity.EXTRA_NO_TOOLBAR, true);
        createShortcut(activity, intent, icon, label, url, toast);
    }

    public static void createShortcut(Activity activity, Intent intent, String icon, String label, String id, boolean toast) {
        // Glide refuses to start a load for a destroyed activity, so the load is skipped.
        if (ActivityUtil.isDestroyed(activity)) return;
        // The icon is loaded into a target that is not a view, and pinning waits until it is ready
        // or has failed.
        Glide.with(activity).asBitmap().load(icon).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                pin(activity, intent, IconCompat.createWithBitmap(resource), label, id, toast);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // Without a loadable icon, the shortcut gets the app's own launcher icon.
                pin(activity, intent, IconCompat.createWithResource(activity, activity.getApplicationInfo().icon), label, id, toast);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    private static void pin(Activity activity, Intent intent, IconCompat icon, String label, String id, boolean toast) {
        // String.valueOf turns a null id or label into "null", because the builder needs non-empty
        // text.
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(activity, String.valueOf(id))
                .setShortLabel(String.valueOf(label))
                .setIcon(icon)
                .setIntent(intent)
                .build();
        // Success here means the launcher took the request, not that the user confirmed the pin.
        boolean pinned = ShortcutManagerCompat.isRequestPinShortcutSupported(activity)
                && ShortcutManagerCompat.requestPinShortcut(activity, info, null);
        if (toast) {
            // The toast shows only when the caller asks for it, whichever way the pin went.
            ToastUtil.show(activity, pinned ? "已添加到桌面" : "当前桌面不支持添加快捷方式");
        }
    }
}
