/*
 * Shows a comment thread in which the item at position 0 is bound by OriginViewHolder and every
 * later item by ReplyViewHolder; the first reply also carries a header with the reply count and a
 * sort-order toggle. Tapping a row opens an InputTextMsgDialog whose send callback runs sendReply,
 * which picks comment, reply and source ids from the tapped row and from the constructor's
 * originComment and hands them to postComment for upload. The view-type lookup for position 0
 * stores the origin author's id in userId, which reply rows compare against, so that lookup must
 * come before replies bind. The isDynamic flag, set through setIsDynamic, is copied onto each item
 * at bind time and hides the report buttons. Long presses open CommentMenuHelper menus; reply rows
 * use ReplyLongClickListener and ReplyMenuListener from the same package.
 */
package com.a3733.gamebox.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.DensityUtil;
import util.LoadingDialogUtil;
import util.ToastUtil;

import userview.UserViewUtil;

import common.StringUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.ApiCallback;
import app.api.ApiPaths;
import app.api.GameApi;

import menu.CommentMenuHelper;

import image.ImageLoader;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;
import cn.luhaoming.libraries.photoviewer.PhotoInfo;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanPoints;
import com.a3733.gamebox.bean.BeanUser;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.bean.cy.BeanComment;
import com.a3733.gamebox.ui.etc.WebViewActivity;
import com.a3733.gamebox.ui.user.CommentRepliesActivity;
import com.a3733.gamebox.widget.EmojiTextView;
import com.a3733.gamebox.widget.ExpIcon;
import com.a3733.gamebox.widget.NineView;
import com.a3733.gamebox.widget.NinePhotoHelper;
import com.a3733.gamebox.widget.RichIcon;
import com.a3733.gamebox.widget.dialog.InputTextMsgDialog;
import com.a3733.gamebox.widget.floorview.IndentChildView;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CommentRepliesAdapter extends HMBaseAdapter<BeanComment> {

    /**
     * View types returned by getItemViewType and read back in onCreate to choose the holder and
     * layout.
     */
    public interface ViewTypeConstants {
        int TYPE_ORIGIN = 1;
        int TYPE_REPLY = 2;
    }

    /**
     * Id of the author of the item at position 0; null until getItemViewType has been asked about
     * that position.
     */
    private String userId;
    /**
     * Rebuilt on every initInputTextMsgDialog call and cleared by dismissInputDialog, so it is
     * null whenever no dialog is in use.
     */
    private InputTextMsgDialog inputDialog;
    /**
     * When true, report buttons are hidden; copied onto each item as it binds.
     */
    private boolean isDynamic = false;
    /**
     * Supplies the comment id that reply-to-reply uploads attach to, the reply count in the
     * header, and the target when the origin row is tapped.
     */
    private BeanComment originComment;

    public CommentRepliesAdapter(Activity activity, BeanComment originComment) {
        super(activity);
        this.originComment = originComment;
    }

    // Lets the menu listeners of this package reach the host activity
    static Activity activityOf(CommentRepliesAdapter adapter) {
        return adapter.activity;
    }

    /**
     * Overload without a target comment: with isReply false, both the hint and the upload use the
     * item at position; with isReply true, both return early because comment is null.
     */
    public void initInputTextMsgDialog(View view, final boolean isReply, final int position) {
        initInputTextMsgDialog(view, isReply, null, position);
    }

    public void initInputTextMsgDialog(View view, final boolean isReply, final BeanComment comment,
                                       final int position) {
        // Dismissing first discards any previous dialog, so the null check below always builds a
        // fresh one whose listener captures this call's isReply, comment and position; a reused
        // dialog would keep sending to the first target it captured.
        dismissInputDialog();
        if (inputDialog == null) {
            inputDialog = new InputTextMsgDialog(activity, R.style.recommendDialog);
            inputDialog.setOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {

                @Override
                public void onTextSend(String msg) {
                    CommentRepliesAdapter.this.sendReply(isReply, comment, position, msg);
                }

                @Override
                public void dismiss() {
                }
            });
        }
        // The hint is set before the dialog is shown, so it already names the user being answered.
        updateInputHint(isReply, comment, position);
        showInputTextMsgDialog();
    }

    /**
     * Requires initInputTextMsgDialog to have created the dialog; after dismissInputDialog the
     * field is null.
     */
    public void showInputTextMsgDialog () {
        inputDialog.show();
    }

    /**
     * 安全的关闭输入框
     */
    public void dismissInputDialog() {
        // Dismisses only if showing, then cancels and drops the reference, so the next init builds
        // a new dialog with freshly captured arguments.
        if (inputDialog != null) {
            if (inputDialog.isShowing()) {
                inputDialog.dismiss();
            }
            inputDialog.cancel();
            inputDialog = null;
        }
    }

    /**
     * Mirrors the branches of sendReply so the hint names the user the upload targets: the item at
     * position for a plain reply, the given comment for a reply to a reply, and the given comment
     * when position is negative, which is what the origin row passes with -1.
     */
    private void updateInputHint(boolean isReply, BeanComment comment, int position) {
        if (position >= 0) {
            if (!isReply) {
                BeanComment beanComment = getItem(position);
                inputDialog.setHint(String.format(activity.getString(R.string.reply_a), beanComment.getUser().getNickname()));
            } else {
                // A reply tap without a target comment leaves the previous hint in place.
                if (comment == null) {
                    return;
                }
                inputDialog.setHint(String.format(activity.getString(R.string.reply_a), comment.getUser().getNickname()));
            }
        } else {
            inputDialog.setHint(String.format(activity.getString(R.string.reply_a), comment.getUser().getNickname()));
        }
    }

    /**
     * 上传评论或回复评论
     */
    private void sendReply(boolean isReply, BeanComment comment, int position, String content) {
        // Three routes, for example with originComment id 10: tapping the origin row (position -1,
        // comment = originComment) posts under 10 with no reply id; a plain reply posts under the
        // id of the item at position; tapping reply 25 at position 3 posts under 10 with reply id
        // 25 and item 3's source id.
        if (position >= 0) {
            if (!isReply) {
                BeanComment beanComment = getItem(position);
                String commentId = beanComment.getCommentId();
                String sourceId = beanComment.getSourceId();
                postComment(content, commentId, null, sourceId);
            } else {
                BeanComment beanComment = getItem(position);
                // Without a target comment, nothing is uploaded.
                if (comment == null)
                    return;

                // Replies in this thread attach to the origin comment's id, and the tapped reply
                // is carried as replyId.
                String originCommentId = originComment.getCommentId();
                String replyId = comment.getCommentId();
                String sourceId = beanComment.getSourceId();
                postComment(content, originCommentId, replyId, sourceId);
            }
        } else {
            postComment(content, comment.getCommentId(), null, comment.getSourceId());
        }
    }

    /**
     * 上传评论或回复评论
     */
    private void postComment(String content, String commentId, String replyId, String sourceId) {
        // Content passes through StringUtil.encode before upload; the loading dialog shown here
        // stays up until one of the callbacks below closes it.
        String contentEncoder = StringUtil.encode(content);
        LoadingDialogUtil.show(activity);
        GameApi.getInstance().submitWithNullClass(0, sourceId, commentId, replyId,
                contentEncoder, null, false, false, activity, new ApiCallback<JBeanBase>() {

                    // Per-request flag: each postComment call builds its own callback, so one
                    // upload's points never suppress another upload's dismissal.
                    private boolean pointsReceived;

                    @Override
                    public void onOk(JBeanBase jBeanBase) {
                        ToastUtil.show(CommentRepliesAdapter.this.activity, jBeanBase.getMsg());
                        if (pointsReceived) { // onPoints already dismissed the loading dialog
                            return;
                        }
                        LoadingDialogUtil.dismiss();
                    }

                    @Override
                    public void onPoints(Activity activity, List<BeanPoints> points) {
                        pointsReceived = true;
                        LoadingDialogUtil.dismiss();
                    }

                    @Override
                    public void onNg(int code, String msg) {
                        // On failure only the loading dialog closes; no message is shown here.
                        LoadingDialogUtil.dismiss();
                    }
                });
    }

    @Override
    public int getItemViewType(int position, BeanComment comment) {
        // Besides picking the type, this records the position-0 author's id; this is the only
        // place userId is assigned, so reply rows see it only after position 0's type has been
        // requested.
        if (position == 0) {
            userId = comment.getUser().getUserId();
            return ViewTypeConstants.TYPE_ORIGIN;
        }
        return ViewTypeConstants.TYPE_REPLY;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        // TYPE_ORIGIN uses the indent layout; any other type uses the reply layout.
        if (viewType == ViewTypeConstants.TYPE_ORIGIN) {
            return new OriginViewHolder(inflate(parent, R.layout.item_comment_indent));
        } else {
            return new ReplyViewHolder(inflate(parent, R.layout.item_comment_reply));
        }
    }

    /**
     * Binds the item at position 0; tapping it opens the input dialog aimed at originComment.
     */
    public class OriginViewHolder extends HMBaseViewHolder {
        @BindView(R.id.ivUserAvatar)
        ImageView ivUserAvatar;
        @BindView(R.id.tvUserNickname)
        TextView tvUserNickname;
        @BindView(R.id.ivSvip)
        View ivSvip;
        @BindView(R.id.expIcon)
        ExpIcon expIcon;
        @BindView(R.id.richIcon)
        RichIcon richIcon;
        @BindView(R.id.tvFloor)
        TextView tvFloor;
        @BindView(R.id.tvElite)
        TextView tvElite;
        @BindView(R.id.tvCreatedAt)
        TextView tvCreatedAt;
        @BindView(R.id.tvEquipment)
        TextView tvEquipment;
        @BindView(R.id.tvContent)
        EmojiTextView tvContent;
        @BindView(R.id.imageView)
        ImageView imageView;
        @BindView(R.id.nineView)
        NineView nineView;
        @BindView(R.id.btnPraise)
        TextView btnPraise;
        @BindView(R.id.btnReply)
        TextView btnReply;
        @BindView(R.id.tvReport)
        TextView tvReport;
        @BindView(R.id.indentChildView)
        IndentChildView indentChildView;
        @BindView(R.id.layoutTitleType)
        LinearLayout layoutTitleType;
        @BindView(R.id.tvTitleType)
        TextView tvTitleType;

        /**
         * Exposes the enclosing adapter to the click handler bound below.
         */
        CommentRepliesAdapter getOuter() {
            return CommentRepliesAdapter.this;
        }

        public OriginViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            DensityUtil.setAspectRatio(CommentRepliesAdapter.this.activity, imageView, 0.333333334f);
        }

        @Override
        public void onBind(final int position) {
            final BeanComment item = getItem(position);
            // Copied before the bind calls below so they see the current isDynamic value.
            item.setDynamic(isDynamic);
            // The title and child-indent areas of this layout are hidden for the origin row on
            // every bind.
            layoutTitleType.setVisibility(View.GONE);
            indentChildView.setVisibility(View.GONE);

            // RxView.clicks installs the view's click listener, and throttleFirst drops further
            // taps within 500 ms of one that passed, so a double tap opens the dialog only once.
            RxView.clicks(itemView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    // Passing -1 routes both the hint and the upload into the negative-position
                    // branch, which replies to originComment with no reply id.
                    getOuter().initInputTextMsgDialog(itemView, false, originComment, -1);
                }
            });

            ArrayList<PhotoInfo> photoInfoList = item.getImages();
            // Photos are set only when the item has a list; otherwise the nine view keeps whatever
            // adapter it already had.
            if (photoInfoList != null) {
                nineView.setAdapter(new NinePhotoHelper(CommentRepliesAdapter.this.activity, photoInfoList));
            }

            UserViewUtil.bindUserInfo(CommentRepliesAdapter.this.activity, item.getUser(), ivUserAvatar, tvUserNickname, ivSvip, expIcon, richIcon);
            UserViewUtil.bindCommentInfo(CommentRepliesAdapter.this.activity, item, tvContent, imageView, tvFloor, tvElite, tvCreatedAt, tvEquipment, btnPraise, btnReply);

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    CommentMenuHelper.show(CommentRepliesAdapter.this.activity, item,
                            new CommentMenuHelper.OnMenuItemClick() {
                                @Override
                                public void onItemClick(int contentType, int which) {
                                    // For menu type 1, choice 0 reloads the avatar view through
                                    // ImageLoader, and choice 1 finishes the host activity instead
                                    // of removing a row.
                                    if (contentType == 1) {
                                        if (which == 0) {
                                            ImageLoader.load(CommentRepliesAdapter.this.activity, "", ivUserAvatar);
                                        } else if (which == 1) {
                                            CommentRepliesAdapter.this.activity.finish();
                                        }
                                    }
                                }
                            });
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
            // Hidden for dynamic items; otherwise a tap opens the report page with class 103 and
            // this comment's id as parameters.
            tvReport.setVisibility(isDynamic ? View.GONE : View.VISIBLE);
            RxView.clicks(tvReport).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    Map<String, String> params = new HashMap<>();
                    params.put("classId", String.valueOf(103)); // 评论举报
                    params.put("commentId", item.getCommentId());// 评论举报
                    WebViewActivity.start(CommentRepliesAdapter.this.activity, ApiPaths.H5Urls.reportUrl(), params);
                }
            });
        }
    }

    /**
     * Binds every row after position 0; tapping one opens the input dialog as a reply to that
     * row's comment.
     */
    public class ReplyViewHolder extends HMBaseViewHolder {
        @BindView(R.id.layoutTop)
        View layoutTop;
        @BindView(R.id.tvRepliesCount)
        TextView tvRepliesCount;
        @BindView(R.id.tvOrder)
        TextView tvOrder;
        @BindView(R.id.ivUserAvatar)
        ImageView ivUserAvatar;
        @BindView(R.id.tvUserNickname)
        TextView tvUserNickname;
        @BindView(R.id.ivSvip)
        View ivSvip;
        @BindView(R.id.expIcon)
        ExpIcon expIcon;
        @BindView(R.id.richIcon)
        RichIcon richIcon;
        @BindView(R.id.tvFloor)
        TextView tvFloor;
        @BindView(R.id.tvElite)
        TextView tvElite;
        @BindView(R.id.tvCreatedAt)
        TextView tvCreatedAt;
        @BindView(R.id.tvEquipment)
        TextView tvEquipment;
        @BindView(R.id.tvOrigin)
        TextView tvOrigin;
        @BindView(R.id.layoutReplyUser)
        View layoutReplyUser;
        @BindView(R.id.tvReplyUser)
        TextView tvReplyUser;
        @BindView(R.id.tvContent)
        EmojiTextView tvContent;
        @BindView(R.id.imageView)
        ImageView imageView;
        @BindView(R.id.nineView)
        NineView nineView;
        @BindView(R.id.btnPraise)
        TextView btnPraise;
        @BindView(R.id.btnReply)
        TextView btnReply;
        @BindView(R.id.tvReport)
        TextView tvReport;

        CommentRepliesAdapter getOuter() {
            return CommentRepliesAdapter.this;
        }

        public ReplyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            DensityUtil.setAspectRatio(CommentRepliesAdapter.this.activity, imageView, 0.333333334f);
        }

        @Override
        public void onBind(final int position) {
            final BeanComment item = getItem(position);
            item.setDynamic(isDynamic);

            // Only the first reply carries the header, with the total reply count read from
            // originComment and the order toggle.
            if (position == 1) {
                layoutTop.setVisibility(View.VISIBLE);
                tvRepliesCount.setText(String.format(CommentRepliesAdapter.this.activity.getString(R.string.reply_all), originComment.getReplyCount()));
            } else {
                layoutTop.setVisibility(View.GONE);
            }

            // Marks replies written by the origin author; if userId is still null, equals returns
            // false and the mark stays hidden.
            tvOrigin.setVisibility(item.getUser().getUserId().equals(userId) ? View.VISIBLE : View.GONE);

            BeanUser replyUser = item.getReplyUser();
            // Shows whom this reply answers when it targets another reply.
            if (replyUser != null) {
                layoutReplyUser.setVisibility(View.VISIBLE);
                tvReplyUser.setText(replyUser.getNickname());
                UserViewUtil.bindNickname(CommentRepliesAdapter.this.activity.getResources(), replyUser, tvReplyUser);
            } else {
                layoutReplyUser.setVisibility(View.GONE);
            }
            RxView.clicks(itemView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    // isReply true with the row's item and position sends the upload under
                    // originComment, with this item as the reply id.
                    getOuter().initInputTextMsgDialog(itemView, true, item, position);
                }
            });

            // The long press goes to a separate listener, so the delete choice can read this
            // holder's header visibility and adapter position.
            itemView.setOnLongClickListener(new ReplyLongClickListener(this, item));
            // The host must be a CommentRepliesActivity or this cast throws; order "2" shows the
            // reverse label, and any other value shows the forward one.
            tvOrder.setText(((CommentRepliesActivity) CommentRepliesAdapter.this.activity).getOrder().equals("2") ? "倒序" : "顺序");
            RxView.clicks(tvOrder).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    // changeOrder on the activity returns the new label text, which replaces the
                    // current one.
                    tvOrder.setText(((CommentRepliesActivity) getOuter().activity)
                            .changeOrder());
                }
            });
            ArrayList<PhotoInfo> photoInfoList = item.getImages();
            // An empty list is set when there are no photos, so a recycled row drops the previous
            // item's pictures.
            if (photoInfoList != null) {
                nineView.setAdapter(new NinePhotoHelper(CommentRepliesAdapter.this.activity, photoInfoList));
            } else {
                nineView.setAdapter(new NinePhotoHelper(CommentRepliesAdapter.this.activity, new ArrayList<PhotoInfo>()));
            }

            UserViewUtil.bindUserInfo(CommentRepliesAdapter.this.activity, item.getUser(), ivUserAvatar, tvUserNickname, ivSvip, expIcon, richIcon);
            UserViewUtil.bindCommentInfo(CommentRepliesAdapter.this.activity, item, tvContent, imageView, tvFloor, tvElite, tvCreatedAt, tvEquipment, btnPraise, btnReply);

            // Same report flow as the origin row, with the comment id passed through
            // String.valueOf.
            tvReport.setVisibility(isDynamic ? View.GONE : View.VISIBLE);
            RxView.clicks(tvReport).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    Map<String, String> params = new HashMap<>();
                    params.put("classId", String.valueOf(103)); // 评论举报
                    params.put("commentId", String.valueOf(item.getCommentId()));// 评论举报
                    WebViewActivity.start(CommentRepliesAdapter.this.activity, ApiPaths.H5Urls.reportUrl(), params);
                }
            });
        }
    }

    /**
     * Affects only rows bound after the call; rows already on screen keep their state until they
     * are rebound.
     */
    public void setIsDynamic(boolean isDynamic) {
        this.isDynamic = isDynamic;
    }

}
