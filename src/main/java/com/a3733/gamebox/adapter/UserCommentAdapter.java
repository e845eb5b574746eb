/*
 * Binds a list of BeanComment entries into item_user_comment rows and routes taps on those rows to
 * detail, image viewer, web and customer-service screens. The adapter's type decides how each row
 * labels its author and action: own comments, replies to the current user, or another user's
 * comments. It also decides whether tapping a row opens the original content directly or first
 * shows a dialog of options. Choosing "reply" in that dialog builds an InputTextMsgDialog, and its
 * send callback posts the reply through GameApi.submitComment. Per-position check state supports a
 * bulk-selection mode, and CheckChangeListener is told after every add whether all rows are
 * checked.
 */
package com.a3733.gamebox.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import util.LoadingDialogUtil;
import util.FileSizeFormatter;
import util.DateUtil;
import util.ToastUtil;

import userview.UserViewUtil;

import common.StringUtil;

import app.account.UserManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.GameApi;
import app.api.ApiCallback;

import app.promo.ChatManager;
import app.promo.CollectionUtils;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;
import cn.luhaoming.libraries.photoviewer.PhotoInfo;

import com.a3733.cwbgamebox.ui.home.GameCommentDetailsActivity;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanPoints;
import com.a3733.gamebox.bean.BeanUser;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.bean.cy.BeanComment;
import com.a3733.gamebox.ui.account.LoginActivity;
import com.a3733.gamebox.ui.etc.ImageViewerActivity;
import com.a3733.gamebox.ui.etc.ServiceCenterActivity;
import com.a3733.gamebox.ui.etc.WebViewActivity;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.a3733.gamebox.ui.game.NewsDetailActivity;
import com.a3733.gamebox.ui.index.Dynamic2SquareDetailActivity;
import com.a3733.gamebox.ui.player.RecommendDetailActivity;
import com.a3733.gamebox.widget.NineView;
import com.a3733.gamebox.widget.dialog.InputTextMsgDialog;
import com.a3733.gamebox.widget.NinePhotoHelper;
import com.jakewharton.rxbinding2.view.RxView;

import util.DensityUtil;

import image.ImageLoader;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@SuppressLint("CheckResult")
public class UserCommentAdapter extends HMBaseAdapter<BeanComment> {

    /**
     * These values are compared against the adapter's fixed type in onBind and in the row click
     * handler. TYPE_SELF and TYPE_REPLY_ME get an options dialog on tap, while any other value
     * opens the original content straight away.
     */
    public static final int TYPE_SELF = 1;
    public static final int TYPE_REPLY_ME = 2;
    public static final int TYPE_OTHER_USER = 3;

    /**
     * Keyed by adapter position, not by comment id. A missing key reads as false, so a row counts
     * as unchecked until setCheckAll puts it, and setShowCheckBox(false) wipes every entry.
     */
    public SparseBooleanArray checkedStates = new SparseBooleanArray();
    public boolean showCheckBox; // 是否显示复选框
    public CheckChangeListener checkChangeListener;

    /**
     * Read once in the constructor and left null when no user is logged in. In that case no row's
     * user id can equal selfUserId, so no row is labelled "you" by id.
     */
    public String selfAvatar;
    public String selfUserId;
    public int type;

    /**
     * Holds at most one reply dialog. initInputTextMsgDialog discards any previous dialog before
     * building one bound to the tapped comment.
     */
    public InputTextMsgDialog inputDialog;

    public UserCommentAdapter(Activity activity, int type) {
        super(activity);
        this.type = type;
        BeanUser user = UserManager.getInstance().getCurrentUser();
        if (user != null) {
            selfAvatar = user.getAvatar();
            selfUserId = user.getUserId();
        }
    }

    @Override
    public void addItem(BeanComment item) {
        // A new item has no entry in checkedStates and so counts as unchecked. Adding one while
        // every row was checked therefore reports false to the listener.
        super.addItem(item);
        if (checkChangeListener != null) {
            checkChangeListener.onCheckChanged(isCheckedAll());
        }
    }

    @Override
    public void addItems(List<BeanComment> items, boolean refresh) {
        super.addItems(items, refresh);
        if (checkChangeListener != null) {
            checkChangeListener.onCheckChanged(isCheckedAll());
        }
    }

    /**
     * 通用回复方法
     */
    public final void sendReplyToComment(BeanComment comment, String content) {
        // Only reorders the arguments for postReply.
        postReply(content, comment);
    }

    /**
     * 统一的回复提交逻辑
     */
    public final void postReply(String content, BeanComment commentToReply) {
        // The text is encoded before sending. The loading dialog shown next must be dismissed by
        // one of the callbacks below.
        String tempText = StringUtil.encode(content);
        String sourceId = commentToReply.getSourceId();
        LoadingDialogUtil.show(activity);
        // Example: a comment with class id 4 is answered under class 104, and any other class id,
        // such as 3, under 103.
        int classId = (commentToReply.getClassId() == 4) ? 104 : 103;
        String exceptCommentId;
        // If the target comment sits under another comment (outer id not 0), the outer id becomes
        // the parent and the target's own id the reply id. For example, outer 500 with comment id
        // "620" gives parent "500" and reply "620", while outer 0 gives parent "620" and a null
        // reply id.
        exceptCommentId = commentToReply.getReplyOuterId() != 0
                ? String.valueOf(commentToReply.getReplyOuterId())
                : commentToReply.getCommentId();
        String replyCommentId;
        replyCommentId = commentToReply.getReplyOuterId() != 0
                ? String.valueOf(commentToReply.getCommentId())
                : null;
        GameApi.getInstance().submitComment(classId + "", 0, sourceId, exceptCommentId,
                replyCommentId, tempText, null, false, false, activity, new ApiCallback<JBeanBase>() {
                    // Set once onPoints has dismissed the loading dialog, so a later onOk only
                    // shows the message and skips dismissing again.
                    private boolean pointsGranted = false;

                    @Override
                    public void onOk(JBeanBase jBean) {
                        ToastUtil.show(activity, jBean.getMsg());
                        if (!pointsGranted) {
                            LoadingDialogUtil.dismiss();
                        }
                    }

                    @Override
                    public void onNg(int code, String msg) {
                        LoadingDialogUtil.dismiss();
                    }

                    @Override
                    public void onPoints(Activity activity, List<BeanPoints> list) {
                        pointsGranted = true;
                        LoadingDialogUtil.dismiss();
                    }
                });
    }

    /**
     * Example: reply id 7 with outer id 3 gives the "replied comment" label, and reply id 0 with
     * outer 3 gives the "posted comment" label. Every other combination, including both ids 0 or
     * reply id 7 with outer 0, falls through to the "published post" label.
     */
    public final String getReplyHint(BeanComment item) {
        if (item.getReplyCommentId() != 0 && item.getReplyOuterId() != 0) {
            return "回复的评论：";
        } else if (item.getReplyOuterId() != 0 && item.getReplyCommentId() == 0) {
            return "发表的评论：";
        } else {
            return "发布的帖子：";
        }
    }

    /**
     * 查看游戏评论详情
     */
    public final void openCommentDetails(BeanComment beanComment) {
        // Passes the comment's own class id along with true to the details screen.
        GameCommentDetailsActivity.Companion.start(activity, beanComment, beanComment.getClassId(), true);
    }

    /**
     * 打开原文（根据分类跳转到不同页面）
     */
    public void openOriginalText(BeanComment beanComment) {
        // Does nothing for an empty source id. Classes 2 and 4 pass the source id through
        // Integer.parseInt, so it must be numeric there, or parseInt throws NumberFormatException.
        int classId = beanComment.getClassId();
        String sourceId = beanComment.getSourceId();
        if (isEmpty(sourceId)) return;

        switch (classId) {
            case 2: // 动态
                Dynamic2SquareDetailActivity.start(activity, Integer.parseInt(sourceId));
                break;
            case 4: // 游戏体验（推荐）
                // Prefers the main user when present and otherwise falls back to the comment's
                // author as the user shown on the detail screen.
                if (beanComment.getMainUser() != null) {
                    RecommendDetailActivity.start(activity, Integer.parseInt(beanComment.getSourceId()),
                            beanComment.getMainUser(), beanComment.getGame());
                } else {
                    RecommendDetailActivity.start(activity, Integer.parseInt(beanComment.getSourceId()),
                            beanComment.getUser(), beanComment.getGame());
                }
                break;
            default:
                // Other classes read the source id as "kind_id". For example, "news_88" opens news
                // 88, "game_88" opens the comment details, and a plain "88" also opens the comment
                // details. Any other kind prefix does nothing, and with "a_b_c" only the first two
                // parts are used.
                String[] split = sourceId.split("_");
                if (split.length == 1) {
                    openCommentDetails(beanComment);
                    return;
                }
                if (split.length <= 1) return;
                String type = split[0];
                String id = split[1];
                switch (type) {
                    case "news": // 资讯
                        NewsDetailActivity.start(activity, id);
                        break;
                    case "game": // 游戏
                        openCommentDetails(beanComment);
                        break;
                }
                break;
        }
    }

    /**
     * 统一处理评论项点击（游戏卡片、资源卡片等）
     */
    public final void dispatchCommentClick(BeanComment item) {
        // Repeated taps rejected by isClickTooFast are dropped. Class ids 1 and 101 open the
        // item's URL (only if it is non-empty), 3 and 103 go through openOriginalText, 4 opens the
        // game, and every other class id does nothing.
        if (isClickTooFast()) return;
        int classId = item.getClassId();
        switch (classId) {
            case 101:
            case 1:
                if (!isEmpty(item.getUrl())) {
                    WebViewActivity.start(activity, item.getUrl());
                }
                break;
            case 103:
            case 3:
                openOriginalText(item);
                break;
            case 4:     // 游戏体验（推荐）
                if (item.getGame() != null) {
                    GameDetailActivity.start(activity, item.getGame(), 1);
                }
                break;
        }
    }

    public final void setReplyHint(BeanComment item) {
        // Requires inputDialog to be non-null and the comment to have a user, whose nickname fills
        // the reply_a format.
        inputDialog.setHint(String.format(activity.getString(R.string.reply_a), item.getUser().getNickname()));
    }

    /**
     * Dismisses only if the dialog is showing, then cancels it and drops the reference, so the
     * next initInputTextMsgDialog builds a fresh dialog.
     */
    public void dismissInputDialog() {
        if (inputDialog != null) {
            if (inputDialog.isShowing()) {
                inputDialog.dismiss();
            }
            inputDialog.cancel();
            inputDialog = null;
        }
    }

    public void initInputTextMsgDialog(View v, BeanComment item) {
        // Because dismissInputDialog leaves inputDialog null, the branch below always builds a new
        // dialog whose listener captures this row's comment.
        dismissInputDialog();
        if (inputDialog == null) {
            inputDialog = new InputTextMsgDialog(activity, R.style.recommendDialog);
            inputDialog.setOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {

                @Override
                public void onTextSend(String msg) {
                    // Sends to the comment captured when the dialog was built, not to whichever
                    // row is bound later.
                    sendReplyToComment(item, msg);
                }

                @Override
                public void dismiss() {
                }
            });
        }
        setReplyHint(item);
        showInputTextMsgDialog();
    }

    public boolean isCheckedAll() {
        // The footer row is excluded from the check. For example, 5 comments plus a shown footer
        // gives getItemCount 6 and checks positions 0 to 4. An empty list returns true.
        int count = isFooterShown() ? getItemCount() - 1 : getItemCount();
        for (int i = 0; i < count; i++) {
            if (!checkedStates.get(i)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(inflate(parent, R.layout.item_user_comment));
    }

    public void setCheckAll(boolean isCheckAll) {
        // Writes every position in getItemCount, including the footer when shown, then redraws all
        // rows.
        int itemCount = getItemCount();
        for (int i = 0; i < itemCount; i++) {
            checkedStates.put(i, isCheckAll);
        }
        notifyDataSetChanged();
    }

    public void setOnCheckChangeListener(CheckChangeListener listener) {
        this.checkChangeListener = listener;
    }

    /**
     * 设置 CheckBox 是否显示
     */
    public void setShowCheckBox(boolean isShow) {
        // Hiding the checkboxes also clears every check, so showing them again starts with nothing
        // selected.
        this.showCheckBox = isShow;
        if (!isShow) {
            checkedStates.clear();
        }
        notifyDataSetChanged();
    }

    public void showInputTextMsgDialog() {
        // Requires inputDialog to have been built first, as initInputTextMsgDialog does.
        inputDialog.show();
    }

    /**
     * Views are injected by ButterKnife in the constructor. Each row has a reply header, content,
     * a single image or a nine-grid, and either a resource card or a game-experience block, with
     * the choice between these made per bind.
     */
    public class ViewHolder extends HMBaseViewHolder {
        @BindView(R.id.ivUserAvatar)
        ImageView ivUserAvatar;
        @BindView(R.id.tvUsername)
        TextView tvUsername;
        @BindView(R.id.tvAction)
        TextView tvAction;
        @BindView(R.id.tvContent)
        TextView tvContent;
        @BindView(R.id.nineView)
        NineView nineView;

        @BindView(R.id.imageView)
        ImageView imageView;
        @BindView(R.id.tvSubTittle)
        TextView tvSubTittle;
        @BindView(R.id.tvTittle)
        TextView tvTittle;
        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.tvCreatedAt)
        TextView tvCreatedAt;
        @BindView(R.id.layoutRes)
        View layoutRes;

        @BindView(R.id.layoutPlayRec)
        View layoutPlayRec;
        @BindView(R.id.tvContentMain)
        TextView tvContentMain;

        @BindView(R.id.layoutGamePlayRec)
        View layoutGamePlayRec;
        @BindView(R.id.ivIconPlayRec)
        ImageView ivIconPlayRec;
        @BindView(R.id.tvTittlePlayRec)
        TextView tvTittlePlayRec;
        @BindView(R.id.tvSubTittlePlayRec)
        TextView tvSubTittlePlayRec;
        @BindView(R.id.tvCreatedAtPlayRec)
        TextView tvCreatedAtPlayRec;
        @BindView(R.id.tvContentTitle)
        TextView tvContentTitle;
        @BindView(R.id.tvGameName)
        TextView tvGameName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBind(int position) {
            // Assumes every comment carries a user. getUser is dereferenced immediately and a null
            // user would throw.
            BeanComment item = getItem(position);
            BeanUser user = item.getUser();
            String userId = user.getUserId();

            // Sets a base nickname first, which the type switch below may then overwrite with
            // "you" or the plain nickname.
            UserViewUtil.bindNickname(activity.getResources(), user, tvUsername);
            switch (type) {
                // Since type is fixed for the adapter, every row in self mode limits the grid to 3
                // images with 9dp spacing and shows the cached own avatar. Other modes leave the
                // grid settings untouched.
                case TYPE_SELF:
                    nineView.setMaxSize(3);
                    nineView.setGridSpacing(DensityUtil.dp2px(9.0F));
                    nineView.setModeFillOrGrid(0);
                    ImageLoader.loadAvatar(activity, selfAvatar, ivUserAvatar);
                    tvUsername.setText(R.string.you);
                    String hintText = getReplyHint(item);
                    tvAction.setText(hintText);
                    break;
                case TYPE_REPLY_ME:
                    ImageLoader.loadAvatar(activity, user.getAvatar(), ivUserAvatar);
                    // An author whose id equals the current user's is shown as "you", with the
                    // action text for replying to oneself.
                    if (userId != null && userId.equals(selfUserId)) {
                        tvUsername.setText(R.string.you);
                        tvAction.setText(R.string.reply_to_yourself);
                    } else {
                        tvUsername.setText(user.getNickname());
                        tvAction.setText(R.string.reply_to_you);
                    }
                    break;
                default:
                    ImageLoader.loadAvatar(activity, user.getAvatar(), ivUserAvatar);
                    if (userId != null && userId.equals(selfUserId)) {
                        tvUsername.setText(R.string.you);
                    } else {
                        tvUsername.setText(user.getNickname());
                    }
                    tvAction.setText(R.string.comment1);
                    break;
            }

            String createdAt = DateUtil.formatTime(item.getCreateTime());
            // The "#title" tag is visible only when states is 1 and the title is non-empty.
            // Tapping it opens the game by source id.
            String gameName = "#" + item.getTitle();
            tvGameName.setText(gameName);
            tvGameName.setVisibility(item.getStates() == 1 && !TextUtils.isEmpty(item.getTitle()) ? View.VISIBLE : View.GONE);
            tvContentTitle.setVisibility(!TextUtils.isEmpty(item.getContentTitle()) ? View.VISIBLE : View.GONE);
            tvContentTitle.setText(item.getContentTitle());
            // The HTML content is stripped to plain text. The main content in the game-experience
            // block below is instead rendered with Html.fromHtml.
            tvContent.setText(FileSizeFormatter.stripHtml(item.getHtmlContent()));

            // Exactly one image shows a rounded thumbnail with radius 7 in imageView. Two or more
            // show the nine-grid, and none hides both. The grid adapter is set even for a single
            // image.
            ArrayList<PhotoInfo> images = item.getImages();
            if (!CollectionUtils.isEmpty(images)) {
                nineView.setAdapter(new NinePhotoHelper(activity, images));
                if (images.size() == 1) {
                    imageView.setVisibility(View.VISIBLE);
                    nineView.setVisibility(View.GONE);
                    ImageLoader.loadRounded(activity, images.get(0).getThumbUrl(), imageView, 7.0F, R.drawable.shape_place_holder);
                } else {
                    imageView.setVisibility(View.GONE);
                    nineView.setVisibility(View.VISIBLE);
                }
            } else {
                nineView.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
            }

            // Class 4 uses the game-experience layout and its own timestamp view, and hides the
            // resource card. Every other class hides that layout and shows the resource card only
            // if title, subtitle and image are all non-empty.
            switch (item.getClassId()) {
                case 4: // 游戏体验（推荐）
                    layoutRes.setVisibility(View.GONE);
                    tvCreatedAt.setVisibility(View.GONE);
                    tvCreatedAtPlayRec.setVisibility(View.VISIBLE);
                    tvCreatedAtPlayRec.setText(createdAt);
                    if (item.getMainUser() != null) {
                        layoutPlayRec.setVisibility(View.VISIBLE);
                        tvContentMain.setText(Html.fromHtml(item.getMainContent()));
                    } else {
                        layoutPlayRec.setVisibility(View.GONE);
                    }
                    if (item.getGame() == null) {
                        layoutGamePlayRec.setVisibility(View.GONE);
                    } else {
                        layoutGamePlayRec.setVisibility(View.VISIBLE);
                        ImageLoader.load(activity, item.getGame().getTitlepic(), ivIconPlayRec);
                        tvTittlePlayRec.setText(item.getGame().getTitle());
                        tvSubTittlePlayRec.setText(item.getGame().getYxftitle());
                    }
                    break;
                default: // 其他
                    layoutPlayRec.setVisibility(View.GONE);
                    tvCreatedAtPlayRec.setVisibility(View.GONE);
                    tvCreatedAt.setVisibility(View.VISIBLE);
                    tvCreatedAt.setText(createdAt);
                    if (isEmpty(item.getTitle())
                            || isEmpty(item.getSubtitle())
                            || isEmpty(item.getImage())) {
                        layoutRes.setVisibility(View.GONE);
                    } else {
                        layoutRes.setVisibility(View.VISIBLE);
                        ImageLoader.load(activity, item.getImage(), ivIcon);
                        tvTittle.setText(item.getTitle());
                        tvSubTittle.setText(item.getSubtitle());
                    }
                    break;
            }
            /**
             *  图片、动态、体验
             */
            RxView.clicks(imageView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) {
                    if (images.size() == 1) {
                        PhotoInfo photoInfo = item.getImages().get(0);
                        Rect rect = new Rect();
                        // The thumbnail's on-screen bounds are stored on the first PhotoInfo
                        // before the viewer opens at index 0.
                        imageView.getGlobalVisibleRect(rect); // 获取可视坐标
                        photoInfo.setBounds(rect);
                        ImageViewerActivity.start(activity, item.getImages(), 0);
                    }
                }
            });
            // Both the resource card and the game-experience card share dispatchCommentClick,
            // which routes by class id.
            RxView.clicks(layoutRes).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    dispatchCommentClick(item);
                }
            });
            RxView.clicks(layoutGamePlayRec).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    dispatchCommentClick(item);
                }
            });
            RxView.clicks(tvGameName).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            GameDetailActivity.start(activity, item.getSourceId());
                        }
                    });

            /**
             * 点击条目：打开原文，或弹出回复、查看原文、联系客服选项
             */
            RxView.clicks(itemView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    // Types outside TYPE_SELF and TYPE_REPLY_ME open the original directly. For
                    // those two types, an existing outer comment gives reply and view-original,
                    // with contact-service added when kefuType is not 0. A missing outer comment
                    // with kefuType 2 gives only contact-service, and a missing one with kefuType
                    // 0 shows a toast and no dialog.
                    String options[] = {};
                    int type = UserCommentAdapter.this.type;
                    switch (type) {
                        default:
                            openOriginalText(item);
                            break;
                        case TYPE_REPLY_ME:
                        case TYPE_SELF:
                            if (item.isReplyOuterExist()) {
                                if (item.getKefuType() != 0) {
                                    options = new String[]{
                                            activity.getString(R.string.reply),
                                            activity.getString(R.string.view_original_text),
                                            activity.getString(R.string.contact_the_customer_service)
                                    };
                                } else {
                                    options = new String[]{
                                            activity.getString(R.string.reply),
                                            activity.getString(R.string.view_original_text)
                                    };
                                }
                            } else if (item.getKefuType() != 0) {
                                options = new String[]{
                                        activity.getString(R.string.contact_the_customer_service)
                                };
                            } else {
                                ToastUtil.show(activity, "评论已被删除");
                            }
                            if (options.length > 0) {
                                String[] choices = options;
                                new AlertDialog.Builder(activity)
                                        .setItems(choices, (dialog, which) -> {
                                            // Dispatches on the chosen label's text. Each case
                                            // string must equal the text of the matching string
                                            // resource used to build the options, or that choice
                                            // does nothing.
                                            String choose = choices[which];
                                            switch (choose) {
                                                case "查看原文":
                                                    openOriginalText(item);
                                                    break;
                                                case "回复":
                                                    initInputTextMsgDialog(itemView, item);
                                                    break;
                                                case "联系客服":
                                                    // Contact-service requires login. kefuType 1 opens
                                                    // the service center, 2 opens the chat customer
                                                    // service with a page label, and other values do
                                                    // nothing.
                                                    if (!UserManager.getInstance().isLoggedIn()) {
                                                        LoginActivity.startForResult(activity);
                                                        return;
                                                    }
                                                    if (item.getKefuType() == 1) {
                                                        ServiceCenterActivity.start(activity);
                                                    } else if (item.getKefuType() == 2) {
                                                        ChatManager.openCustomerService(activity,
                                                                "https://www.playhub.example/", "评论页");
                                                    }
                                                    break;
                                            }
                                        }).show();
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * Called after items are added, with true only when every non-footer position is checked.
     */
    public interface CheckChangeListener {
        void onCheckChanged(boolean isAllChecked);
    }
}
