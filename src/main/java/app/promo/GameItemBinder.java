package app.promo;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a3733.gamebox.bean.BeanGame;
import com.juliang.yzb.R;

import image.ImageLoader;

import util.DensityUtil;

/**
 * Fills the usual views of a game row from the game; a view passed as null is left out. The row
 * shows the icon, the title, a one-line brief (the game's tagline, else its description), up to
 * {@code maxTags} category tags, size and popularity, and the discount. The other marks (icon tag,
 * recommended, corner tag) are hidden.
 */
public class GameItemBinder {

    public static final int DEFAULT_MAX_TAGS = 3;

    public static void bind(Activity activity, BeanGame game, ImageView ivGameIcon, TextView tvTitle,
                            ImageView ivIconTag, TextView tvBriefContent, LinearLayout layoutTag,
                            TextView tvOtherInfo, TextView tvDiscount, ImageView ivTuijian, ImageView ivTag) {
        bind(activity, game, ivGameIcon, tvTitle, ivIconTag, tvBriefContent, layoutTag, tvOtherInfo, tvDiscount,
                ivTuijian, ivTag, true, DEFAULT_MAX_TAGS);
    }

    public static void bind(Activity activity, BeanGame game, ImageView ivGameIcon, TextView tvTitle,
                            ImageView ivIconTag, TextView tvBriefContent, LinearLayout layoutTag,
                            TextView tvOtherInfo, TextView tvDiscount, ImageView ivTuijian, ImageView ivTag,
                            boolean showBrief) {
        bind(activity, game, ivGameIcon, tvTitle, ivIconTag, tvBriefContent, layoutTag, tvOtherInfo, tvDiscount,
                ivTuijian, ivTag, showBrief, DEFAULT_MAX_TAGS);
    }

    public static void bind(Activity activity, BeanGame game, ImageView ivGameIcon, TextView tvTitle,
                            ImageView ivIconTag, TextView tvBriefContent, LinearLayout layoutTag,
                            TextView tvOtherInfo, TextView tvDiscount, ImageView ivTuijian, ImageView ivTag,
                            boolean showBrief, int maxTags) {
        if (game == null) {
            return;
        }
        if (ivGameIcon != null) {
            ImageLoader.load(activity, game.getTitlepic(), ivGameIcon);
        }
        if (tvTitle != null) {
            tvTitle.setText(game.getTitle());
        }
        if (tvBriefContent != null) {
            String brief = TextUtils.isEmpty(game.getYxftitle()) ? game.getNewstext() : game.getYxftitle();
            tvBriefContent.setText(brief);
            tvBriefContent.setVisibility(showBrief && !TextUtils.isEmpty(brief) ? View.VISIBLE : View.GONE);
        }
        if (layoutTag != null) {
            layoutTag.removeAllViews();
            if (game.getNewCateList() != null) {
                for (int i = 0; i < game.getNewCateList().size() && i < maxTags; i++) {
                    layoutTag.addView(createTag(activity, game.getNewCateList().get(i).getTitle()));
                }
            }
            layoutTag.setVisibility(layoutTag.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        }
        if (tvOtherInfo != null) {
            StringBuilder info = new StringBuilder();
            if (!TextUtils.isEmpty(game.getSizeA())) {
                info.append(game.getSizeA());
            }
            if (!TextUtils.isEmpty(game.getTotaldown())) {
                info.append(info.length() > 0 ? "  " : "")
                        .append(String.format(activity.getString(R.string.hot_number), game.getTotaldown()));
            }
            tvOtherInfo.setText(info);
        }
        if (tvDiscount != null) {
            tvDiscount.setText(game.getDiscount());
            tvDiscount.setVisibility(TextUtils.isEmpty(game.getDiscount()) ? View.GONE : View.VISIBLE);
        }
        for (ImageView mark : new ImageView[]{ivIconTag, ivTuijian, ivTag}) {
            if (mark != null) {
                mark.setVisibility(View.GONE);
            }
        }
    }

    private static TextView createTag(Activity activity, String title) {
        TextView tag = new TextView(activity);
        tag.setText(title);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tag.setTextColor(activity.getResources().getColor(R.color.color_93999f));
        tag.setBackgroundResource(R.drawable.shape_f7f8fa_co2);
        int h = DensityUtil.dp2px(4);
        tag.setPadding(h, 0, h, 0);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = DensityUtil.dp2px(6);
        tag.setLayoutParams(lp);
        return tag;
    }
}
