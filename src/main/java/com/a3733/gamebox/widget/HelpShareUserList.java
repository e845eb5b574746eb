/*
 * Shows a row of helper avatars inside a TagGroup. It inflates item_help_share_user into itself
 * and binds its views. initData installs an adapter with totalHelp slots: one avatar for each user
 * in the list, and blank slots after that. Each slot's width is 260 dp divided by at most
 * maxItemCount slots.
 */
package com.a3733.gamebox.widget;

import image.ImageLoader;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import util.DensityUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.luhaoming.libraries.widget.TagGroup;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanUser;

import java.util.List;

public class HelpShareUserList extends LinearLayout {

    @BindView(R.id.rootLayout)
    LinearLayout rootLayout;
    @BindView(R.id.tagGroup)
    TagGroup tagGroup;

    public Activity activity;
    /**
     * Lowered in place by initData and never raised again, so a later call with a larger total
     * still uses the smaller divisor.
     */
    public int maxItemCount = 3;
    public int itemWidth;

    public HelpShareUserList(Context context) {
        super(context);
        initViews();
    }

    public HelpShareUserList(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HelpShareUserList(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        View view = View.inflate(getContext(), R.layout.item_help_share_user, this);
        ButterKnife.bind(this, view);
    }

    public void initData(Activity activity, List<BeanUser> users, int totalHelp) {
        //计算宽度用的个数不超过人数
        if (maxItemCount > totalHelp)
            maxItemCount = totalHelp;

        int maxWidthDP = 260; //最大显示宽度(dp)
        // If dp2px gives 780 px and three slots are used, each slot is 260 px; with totalHelp 2,
        // each is 390 px.
        itemWidth = DensityUtil.dp2px(maxWidthDP) / maxItemCount;

        this.activity = activity;
        setVisibility(VISIBLE);

        tagGroup.setTagAdapter(new TagGroup.TagAdapter() {
            @Override
            public View getView(String name, int position) {
                // Positions past the end of the user list get null and become empty slots without
                // an avatar.
                BeanUser user = position >= users.size() ? null : users.get(position);
                return buildUserViewFor(HelpShareUserList.this, user);
            }

            @Override
            public int getCount() {
                // The slot count follows totalHelp, not the size of the user list.
                return totalHelp;
            }
        });
    }

    /**
     * Static helper that the adapter calls to build a slot through the given instance.
     */
    public static View buildUserViewFor(HelpShareUserList thiz, BeanUser user) {
        return thiz.createUserView(user);
    }

    /**
     * 创建用户View
     */
    public final View createUserView(BeanUser user) {
        View view = View.inflate(getContext(), R.layout.item_help_share_user_child, null);
        ImageView ivAvatar = view.findViewById(R.id.ivAvatar);
        // With a null user, the avatar view keeps whatever the child layout defines.
        if (user != null)
            ImageLoader.loadAvatar(activity, user.getAvatar(), ivAvatar);
        // Every slot gets the width computed in initData, which therefore must run before the
        // adapter builds views.
        view.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
