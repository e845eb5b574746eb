package app.promo;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.luhaoming.libraries.widget.ImagePager;

import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanPlatform;
import com.juliang.yzb.R;

import java.util.List;

import image.ImageLoader;

import util.DensityUtil;

/**
 * Fills the title parts of game rows: title and subtitle, title and its tag image, a row of
 * pictures, the platforms of an account, and the turning of a picture pager.
 */
public class GameTagBinder {

    /** The game's title, and its subtitle when it has one. */
    public static void bindTitle(TextView tvTitle, TextView tvSubTitle, BeanGame game) {
        // A null game returns before touching either view, so both keep whatever they showed
        // before.
        if (game == null) {
            return;
        }
        if (tvTitle != null) {
            tvTitle.setText(game.getTitle());
        }
        if (tvSubTitle != null) {
            // The text is set even when empty, so a hidden subtitle never holds an earlier game's
            // text.
            tvSubTitle.setText(game.getSubtitle());
            tvSubTitle.setVisibility(TextUtils.isEmpty(game.getSubtitle()) ? View.GONE : View.VISIBLE);
        }
    }

    /** The game's title, with its title tag image when it has one. */
    public static void bind(TextView tvTitle, ImageView ivTag, BeanGame game) {
        if (game == null) {
            return;
        }
        if (tvTitle != null) {
            tvTitle.setText(game.getTitle());
        }
        if (ivTag != null) {
            // Visibility depends only on whether the tag url is empty. The load below runs in
            // either case.
            ivTag.setVisibility(TextUtils.isEmpty(game.getTitleimg()) ? View.GONE : View.VISIBLE);
            ImageLoader.load(ivTag.getContext(), game.getTitleimg(), ivTag);
        }
    }

    /** A row of pictures, side by side; none shows without urls. */
    public static void bind(Activity activity, ViewGroup layout, List<String> urls) {
        // Clearing first keeps a rebound row from adding its pictures to the ones already there.
        layout.removeAllViews();
        // A null or empty list hides the row. An empty list then adds nothing through the loop.
        layout.setVisibility(urls == null || urls.isEmpty() ? View.GONE : View.VISIBLE);
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            ImageView image = new ImageView(activity);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Width 0 with weight 1 shares the width equally in a horizontal LinearLayout. For
            // example, three urls give three pictures, each a third wide, less margins, and 80dp
            // tall.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, DensityUtil.dp2px(80), 1f);
            // Every picture gets the 4dp right margin, the last one too.
            lp.rightMargin = DensityUtil.dp2px(4);
            layout.addView(image, lp);
            ImageLoader.load(activity, url, image);
        }
    }

    /** The names of the platforms an account plays on, one tag each. */
    public static void bindPlatforms(Activity activity, ViewGroup container, List<BeanPlatform> platforms) {
        // Unlike the picture row, this container stays visible when there are no platforms; it is
        // only emptied.
        container.removeAllViews();
        if (platforms == null) {
            return;
        }
        for (BeanPlatform platform : platforms) {
            TextView tag = new TextView(activity);
            tag.setText(platform.getName());
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            tag.setTextColor(activity.getResources().getColor(R.color.color_93999f));
            tag.setBackgroundResource(R.drawable.shape_f7f8fa_co2);
            tag.setPadding(DensityUtil.dp2px(4), 0, DensityUtil.dp2px(4), 0);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = DensityUtil.dp2px(6);
            container.addView(tag, lp);
        }
    }

    /** Turns the pager on by itself, a page every {@code periodMillis} ms (at least a second). */
    public static void setupPager(Activity activity, ImagePager pager, int periodMillis) {
        // The pager counts whole seconds, so the milliseconds are truncated. For example, 2500
        // gives 2, while 999, 0 or a negative value gives 1.
        pager.setPeriod(Math.max(1, periodMillis / 1000));
    }
}
