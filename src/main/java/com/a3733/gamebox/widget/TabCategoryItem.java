package com.a3733.gamebox.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.DensityUtil;

import cn.luhaoming.libraries.widget.TagGroup;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGameCate;
import com.a3733.gamebox.bean.JBeanGameCateNav;
import com.a3733.gamebox.ui.index.BtnBtGameListActivity;

import java.util.List;

/**
 * One section of the category tab: its title over its categories; a tap on a category opens its
 * games.
 */
public class TabCategoryItem extends LinearLayout {

    public TextView tvTitle;
    public TagGroup tagGroup;

    public TabCategoryItem(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = DensityUtil.dp2px(12);
        setPadding(padding, padding, padding, 0);
        tvTitle = new TextView(context);
        tvTitle.setTextSize(16);
        tvTitle.setTextColor(getResources().getColor(R.color.black));
        addView(tvTitle);
        tagGroup = new TagGroup(context);
        addView(tagGroup, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * bean must be non-null. Setting a new adapter replaces the old tags, so init can be called
     * again.
     */
    public void init(Activity activity, JBeanGameCateNav.GameCateBean bean) {
        tvTitle.setText(bean.getNavTitle());
        List<BeanGameCate> cates = bean.getCateList();
        tagGroup.setTagAdapter(new TagGroup.TagAdapter() {
            @Override
            public int getCount() {
                // A null category list counts as 0, so createView is never reached with cates
                // null.
                return cates == null ? 0 : cates.size();
            }

            @Override
            public View createView(String item, int position) {
                BeanGameCate cate = cates.get(position);
                // Built on the activity, so a tap can start the game list from it.
                TextView tag = new TextView(activity);
                int padding = DensityUtil.dp2px(8);
                tag.setPadding(padding, padding, padding, padding);
                tag.setGravity(Gravity.CENTER);
                tag.setText(cate.getTitle());
                tag.setOnClickListener(v -> BtnBtGameListActivity.start(activity, "0", cate.getTitle(), cate));
                return tag;
            }
        });
    }
}
