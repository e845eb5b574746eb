package userview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.a3733.gamebox.bean.BeanUser;
import com.a3733.gamebox.bean.cy.BeanComment;
import com.a3733.gamebox.widget.ExpIcon;
import com.a3733.gamebox.widget.RichIcon;
import com.juliang.yzb.R;

import java.util.ArrayList;

import cn.luhaoming.libraries.photoviewer.PhotoInfo;
import common.StringUtil;
import image.ImageLoader;
import util.DateUtil;

/** Shows users and comments: names coloured by rank, decoded emoji, avatar and level icons. */
public class UserViewUtil {

    /** Official users in red, svip users in orange, others in the primary colour. */
    public static int getNicknameColor(Resources res, BeanUser user) {
        // Official is checked first, so an official svip user is red.
        if (user != null && user.getIsOfficial()) {
            return res.getColor(R.color.red_normal);
        }
        if (user != null && user.getIsSvip()) {
            return res.getColor(R.color.index_orange);
        }
        return res.getColor(R.color.colorPrimary);
    }

    /** Official users' text in red, everyone else's in the normal text colour. */
    public static int getContentColor(Context context, BeanUser user) {
        return context.getResources().getColor(user != null && user.getIsOfficial() ? R.color.red_normal : R.color.color_111111);
    }

    /** The content with its encoded emoji turned back into characters. */
    public static CharSequence formatContent(Context context, String content) {
        // Null content gives an empty string, not "null".
        return content == null ? "" : StringUtil.decode(content);
    }

    public static void bindNickname(Resources res, BeanUser user, TextView tv) {
        if (tv == null) {
            return;
        }
        // A null user empties the name and uses the primary colour.
        tv.setText(user == null ? "" : user.getNickname());
        tv.setTextColor(getNicknameColor(res, user));
    }

    public static void bindUserInfo(Context context, BeanUser user, ImageView ivAvatar, TextView tvNickname,
                                    View ivSvip, ExpIcon expIcon, RichIcon richIcon) {
        // A null user leaves the views as they are, so recycled views keep the last user shown.
        if (user == null) {
            return;
        }
        ImageLoader.loadAvatar(context, user.getAvatar(), ivAvatar);
        bindNickname(context.getResources(), user, tvNickname);
        if (ivSvip != null) {
            ivSvip.setVisibility(user.getIsSvip() ? View.VISIBLE : View.GONE);
        }
        // Level icons are set only with an Activity context; otherwise they keep what they showed
        // before.
        if (context instanceof Activity) {
            if (expIcon != null) {
                expIcon.setData((Activity) context, user);
            }
            if (richIcon != null) {
                richIcon.setData((Activity) context, user);
            }
        }
    }

    /** Content, first picture, time, device and counts of a comment; floor and elite marks are not sent and stay hidden. */
    public static void bindCommentInfo(Context context, BeanComment item, TextView tvContent, ImageView imageView,
                                       TextView tvFloor, TextView tvElite, TextView tvCreatedAt, TextView tvEquipment,
                                       TextView btnPraise, TextView btnReply) {
        // Unlike bindUserInfo, every view here must be non-null.
        tvContent.setText(formatContent(context, item.getContent()));
        ArrayList<PhotoInfo> images = item.getImages();
        if (images == null || images.isEmpty()) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            // Only the first picture is shown.
            ImageLoader.loadRounded(context, images.get(0).getThumbUrl(), imageView, 7.0F, R.drawable.shape_place_holder);
        }
        tvFloor.setVisibility(View.GONE);
        tvElite.setVisibility(View.GONE);
        tvCreatedAt.setText(DateUtil.formatTime(item.getCreateTime()));
        tvEquipment.setText(item.getModel());
        // An empty model hides the view.
        tvEquipment.setVisibility(TextUtils.isEmpty(item.getModel()) ? View.GONE : View.VISIBLE);
        // Only an isLike of exactly 1 counts as liked.
        btnPraise.setSelected(item.getIsLike() == 1);
        btnReply.setText(String.valueOf(item.getReplyCount()));
    }
}
