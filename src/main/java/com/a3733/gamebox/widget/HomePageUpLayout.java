/*
 * Builds a home-page section of player recommendation cards from a BeanCommon. initData hides the
 * whole section when the activity is missing or finishing, when the data is null, or when there is
 * no recommendation list. Otherwise it fills the title and optional subtitle, clears
 * llPlayerRecommend and adds a card per entry through createItemView. Each card shows the poster's
 * avatar and nickname, the game icon, title and an info line, and the recommendation text, and it
 * opens the recommendation detail when clicked. initView must run before initData because it binds
 * the view fields that initData writes to, and every constructor calls it.
 */
package com.a3733.gamebox.widget;

import image.ImageLoader;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import util.DensityUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanCommon;
import com.a3733.gamebox.bean.JBeanPlayerRecommendList;
import com.a3733.gamebox.ui.player.PlayerRecommendActivity;
import com.a3733.gamebox.ui.player.RecommendDetailActivity;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 玩家推荐
 */
public class HomePageUpLayout extends LinearLayout {

    /**
     * Because the layout is inflated with this view as its parent, this holds the layout itself,
     * and ButterKnife searches it for the bound fields.
     */
    public View contentView;

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvSubTitle)
    TextView tvSubTitle;
    @BindView(R.id.llPlayerRecommend)
    LinearLayout llPlayerRecommend;
    @BindView(R.id.llMore)
    View llMore;

    public HomePageUpLayout(Context context) {
        super(context);
        initView();
    }

    public HomePageUpLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomePageUpLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates one card, fills it from item and returns it unattached, so the caller must add it
     * to a parent. The user part and the game part keep their inflated defaults when those objects
     * are null, but the content text is always set.
     */
    public final View createItemView(final Activity activity, final JBeanPlayerRecommendList.DataBean.DataList item) {
        View view = View.inflate(activity, R.layout.item_home_up, null);

        ImageView ivGameIcon = view.findViewById(R.id.ivGameIcon);
        TextView tvGameTitle = view.findViewById(R.id.tvGameTitle);
        TextView tvGameInfo = view.findViewById(R.id.tvGameInfo);

        TextView tvContent = view.findViewById(R.id.tvContent);

        ImageView ivAvatar = view.findViewById(R.id.ivAvatar);
        TextView tvUserName = view.findViewById(R.id.tvUserName);

        if (item.getUser() != null) {
            ImageLoader.loadAvatar(activity, item.getUser().getAvatar(), ivAvatar);
            tvUserName.setText(item.getUser().getNickname());
        }

        if (item.getGame() != null) {
            ImageLoader.loadRounded(activity, item.getGame().getTitlepic(), ivGameIcon, 10, R.drawable.shape_place_holder);
            tvGameTitle.setText(item.getGame().getTitle());

            List<String> tag = item.getGame().getType();
            StringBuilder info = new StringBuilder();

            // A zero rating is treated as absent, so no score text appears.
            if (item.getGame().getRating() != null && item.getGame().getRating().getRating() != 0) {
                // The rating is followed by the score string and two spaces, so the tags start
                // after a gap.
                info.append(item.getGame().getRating().getRating()).append(activity.getString(R.string.score)).append("  ");
            }

            // Blank tags are skipped, and the separator goes only between written tags: the tags
            // "RPG", "" and "Action" give "RPG | Action".
            if (tag != null && !tag.isEmpty()) {
                boolean isFirst = true;
                for (String str : tag) {
                    if (!TextUtils.isEmpty(str)) {
                        if (!isFirst) info.append(" | ");
                        info.append(str);
                        isFirst = false;
                    }
                }
            }
            String size = item.getGame().getSizeA();
            // An empty size or the literal "0" is left out; any other size follows after one
            // space.
            if (!TextUtils.isEmpty(size) && !"0".equals(size)) {
                info.append(" ").append(size);
            }
            // The info line is parsed as HTML, so markup in the rating, tags or size is rendered
            // rather than shown as text.
            tvGameInfo.setText(Html.fromHtml(info.toString()));
        }
        tvContent.setText(item.getContent());

        // Card width comes from the screen width in pixels minus 85dp, whatever the parent's
        // width; on a 1080px screen where 85dp is 255px, a card is 825px wide plus 8dp margins on
        // each side.
        int width = activity.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(85);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = DensityUtil.dp2px(8);
        lp.rightMargin = DensityUtil.dp2px(8);
        lp.topMargin = DensityUtil.dp2px(10);
        lp.bottomMargin = DensityUtil.dp2px(10);
        view.setLayoutParams(lp);

        // throttleFirst lets the first click through and drops further clicks within the next
        // second, so quick taps open only one detail screen.
        RxView.clicks(view)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        RecommendDetailActivity.start(activity, item.getId(), item.getUser(), item.getGame());
                    }
                });
        return view;
    }

    /**
     * Inflates the section layout into this view and binds the annotated fields; those fields stay
     * null until this has run.
     */
    public final void initView() {
        contentView = View.inflate(getContext(), R.layout.item_game_list_player_recommend, this);
        ButterKnife.bind(this, contentView);
    }

    public void initData(final Activity activity, final BeanCommon beanCommon) {
        // A missing or finishing activity, or missing data, hides the section instead of building
        // cards.
        if (activity == null || activity.isFinishing() || beanCommon == null) {
            setVisibility(GONE);
            return;
        }

        List<JBeanPlayerRecommendList.DataBean.DataList> playerSpreadList = beanCommon.getUpPlayerSpreadList();
        if (playerSpreadList == null || playerSpreadList.isEmpty()) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        tvTitle.setText(beanCommon.getHeaderTitle());

        // The subtitle is shown only for non-empty text, so a blank subtitle takes no space.
        if (!TextUtils.isEmpty(beanCommon.getSubTitle())) {
            tvSubTitle.setVisibility(VISIBLE);
            tvSubTitle.setText(beanCommon.getSubTitle());
        } else {
            tvSubTitle.setVisibility(GONE);
        }

        JBeanPlayerRecommendList.DataBean.DataList data;
        int size = playerSpreadList.size();
        // Old cards are removed first, so repeated calls replace the cards rather than append to
        // them.
        llPlayerRecommend.removeAllViews();
        for (int i = 0; i < size; i++) {
            data = playerSpreadList.get(i);
            if (data == null) {
                continue;
            }
            // The limit counts list positions, not added cards: a null entry among the first five
            // is skipped but still uses a slot, so a list with a null at position 1 yields four
            // cards.
            if (i >= 5) {
                break;
            }
            llPlayerRecommend.addView(createItemView(activity, data));
        }
        // The More link opens the full recommendation list, throttled to one open per second like
        // the cards.
        RxView.clicks(llMore)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        PlayerRecommendActivity.start(getContext());
                    }
                });
    }
}
