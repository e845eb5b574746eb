/*
 * Turns a list of game category beans into rows: a bean with an empty nav title becomes a header
 * row holding a tag group of action tabs, and every other bean becomes a TabCategoryItem row. The
 * header's tabs come from tabActions, which setTabAction must supply before any header row is
 * created. The screen width and padding, computed once in the constructor, size and round every
 * tab view.
 */
package com.a3733.gamebox.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import image.ImageLoader;

import util.DensityUtil;

import app.promo.JumpHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;
import cn.luhaoming.libraries.widget.TagGroup;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanAction;
import com.a3733.gamebox.bean.JBeanGameCateNav;
import com.a3733.gamebox.widget.TabCategoryItem;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TabCategoryAdapter extends HMBaseAdapter<JBeanGameCateNav.GameCateBean> {

    /**
     * All tab views are built in the constructor from tabActions and onBind is empty, so a header
     * shows the tab list as it was when the holder was created.
     */
    public class HeaderViewHolder extends HMBaseViewHolder {

        @BindView(R.id.tagGroup)
        TagGroup tagGroup;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The titles list is only used for its size, which always equals tabActions.size()
            // because it is filled from that list.
            List<String> titles = new ArrayList<>();
            for (BeanAction beanAction : tabActions) {
                titles.add(beanAction.getText1());
            }
            tagGroup.setTagAdapter(new TagGroup.TagAdapter() {
                @Override
                public int getCount() {
                    return titles.size();
                }

                @Override
                public View getView(String s, int i) {
                    // The index i goes straight into tabActions; this is in range because getCount
                    // returns the size of a list built from the same tabActions.
                    return buildActionView(tabActions.get(i));
                }
            });
        }

        public final View buildActionView(BeanAction action) {
            View view = View.inflate(activity, R.layout.view_action_tab, null);
            view.setTag(action);
            view.setPadding(0, itemPadding, 0, itemPadding);
            ImageView imageView = view.findViewById(R.id.imageView);
            TextView textView = view.findViewById(R.id.textView);
            // Default: roughly four tabs across the screen
            int widthAvg = (int) (screenWidth / 4.1);
            // Style 2 makes a wide tab with a background image instead of an icon. On a 1080 px
            // screen the default width is (int)(1080 / 4.1) = 263, and style 2 gives 1080 / 2 =
            // 540.
            if (action.getStyle() == 2) {
                widthAvg = screenWidth / 2;
                imageView.getLayoutParams().width = DensityUtil.dp2px(142.0F);
                imageView.setPadding(0, 0, 0, 0);
                ImageLoader.load(activity, action.getBgImgUrl(), imageView);
            } else {
                ImageLoader.load(activity, action.getIconUrl(), imageView);
            }

            view.setLayoutParams(new ViewGroup.LayoutParams(widthAvg, ViewGroup.LayoutParams.WRAP_CONTENT));

            // Eight radii give an x and a y radius for each of the four corners, all set to
            // itemPadding.
            float[] outRadii = {itemPadding, itemPadding, itemPadding, itemPadding, itemPadding,
                    itemPadding, itemPadding, itemPadding};
            ShapeDrawable bg = new ShapeDrawable(new RoundRectShape(outRadii, null, null));
            // Color.parseColor throws IllegalArgumentException if the bean's colour string cannot
            // be parsed.
            bg.getPaint().setColor(Color.parseColor(action.getBgColor()));
            imageView.setBackgroundDrawable(bg);

            textView.setText(action.getText1());

            // Only the first tap in each 500 ms window is handled, and the action is read back
            // from the tag set on the view earlier.
            RxView.clicks(view)
                    .throttleFirst(500L, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            JumpHelper.handleAction(activity, (BeanAction) view.getTag());
                        }
                    });

            return view;
        }

        @Override
        public void onBind(int position) {

        }

    }

    public class TabCategoryItemViewHolder extends HMBaseViewHolder {

        public TabCategoryItem item;

        public TabCategoryItemViewHolder(TabCategoryItem item) {
            super(item);
            this.item = item;
        }

        @Override
        public void onBind(int position) {
            // The same TabCategoryItem view is re-initialised with the bean at this position on
            // every bind.
            item.init(activity, getItem(position));
        }

    }

    /**
     * Returned by getItemViewType for header rows and checked in onCreate.
     */
    public static final int VIEW_TYPE_HEADER = 101;

    public List<BeanAction> tabActions;

    /**
     * Padding in pixels converted from 10 dp, used both as vertical padding and as the tab corner
     * radius.
     */
    public int itemPadding;
    public int screenWidth;

    public TabCategoryAdapter(Activity activity) {
        super(activity);
        // The footer is switched off in the constructor, before any rows are bound.
        showFooter = false;
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        itemPadding = DensityUtil.dp2px(10.0F);
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            return new HeaderViewHolder(
                    inflate(parent, R.layout.item_category_header));
        } else {
            return new TabCategoryItemViewHolder(new TabCategoryItem(activity));
        }
    }

    @Override
    public int getItemViewType(int position, JBeanGameCateNav.GameCateBean bean) {
        // If tabActions is null, the row falls back to the base view type, so HeaderViewHolder
        // never iterates a null list.
        if (isEmpty(bean.getNavTitle()) && tabActions != null) {
            return VIEW_TYPE_HEADER;
        }
        return super.getItemViewType(position, bean);
    }

    /**
     * The list is stored by reference, and only header holders created after this call pick it up.
     */
    public void setTabAction(List<BeanAction> tabActions) {
        this.tabActions = tabActions;
    }

}
