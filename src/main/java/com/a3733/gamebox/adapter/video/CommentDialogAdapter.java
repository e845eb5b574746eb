/*
 * Turns paged comment data into rows of a RecyclerView and handles the actions on those rows. The
 * rows are an optional rating summary, an empty placeholder, pinned and hot comments, then the
 * regular comment list. addItems or addHotItems rebuilds the shared items list on page 1; later
 * pages only append through addComments. Each comment row binds its own reply list, paged by the
 * bean's childPage counter, which onLoadMore and onCollapse change before asking for a rebind.
 * Reply and comment input all go through one InputTextMsgDialog. It is rebuilt on each open, and
 * sendComment turns its text into a postComment request whose ids depend on whether the target is
 * a comment or a reply.
 */
package com.a3733.gamebox.adapter.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import util.DateUtil;
import util.LoadingDialogUtil;
import util.PackageUtils;
import util.ToastUtil;

import userview.UserViewUtil;

import common.StringUtil;

import app.account.IndexConfig;
import app.account.UserManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.ApiCallback;
import app.api.ApiPaths;
import app.api.GameApi;

import menu.CommentMenuHelper;
import app.promo.FirstCouponManager;

import image.ImageLoader;

import bus.RxBus;

import callback.Callback2;

import expandable.ExpandStatus;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;
import cn.luhaoming.libraries.photoviewer.PhotoInfo;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanPoints;
import com.a3733.gamebox.bean.BeanRating;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.bean.JBeanDynamicSupport;
import com.a3733.gamebox.bean.JBeanShareInfo;
import com.a3733.gamebox.bean.cy.BeanComment;
import com.a3733.gamebox.bean.cy.JBeanComment;
import com.a3733.gamebox.bean.cy.JBeanCommentList;
import com.a3733.gamebox.ui.account.LoginActivity;
import com.a3733.gamebox.ui.etc.WebViewActivity;
import com.a3733.gamebox.widget.EmojiTextView;
import com.a3733.gamebox.widget.ExpIcon;
import com.a3733.gamebox.widget.NineView;
import com.a3733.gamebox.widget.NinePhotoHelper;
import com.a3733.gamebox.widget.RichIcon;
import com.a3733.gamebox.widget.dialog.CommentRuleDialog;
import com.a3733.gamebox.widget.dialog.InputTextMsgDialog;
import com.a3733.gamebox.widget.dialog.ShareCommentDialog;
import com.a3733.gamebox.widget.video.VerticalCommentLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@SuppressLint("CheckResult")
public class CommentDialogAdapter extends HMBaseAdapter<BeanComment> {

    /**
     * View type returned by getItemViewType for the rating summary row. addItems inserts that row
     * only on page 1, when both packageName and rating are set.
     */
    public static final int TYPE_RATING = 1;
    /**
     * View type for the placeholder row that addItems inserts on page 1 when the server's comment
     * total is zero. Any other view type falls through to the regular comment row in onCreate.
     */
    public static final int TYPE_EMPTY = 3;

    /**
     * Built anew by every initInputTextMsgDialog call and set to null by dismissInputDialog. It is
     * null whenever no input has been opened since the last dismiss.
     */
    public InputTextMsgDialog inputDialog; // 输入评论 dialog

    /**
     * Set through setRating. A rating row is added only if this is non-null at the time page 1 is
     * built, and RatingViewHolder.onBind reads it without a null check.
     */
    public BeanRating rating;
    public BeanGame game;
    public String packageName;

    /**
     * Written by the rating row's radio group, which also posts "order_comment" on RxBus. The
     * adapter itself never reloads on that change.
     */
    public String orderType = "0"; // 0默认顺序 2最新排序 3热门

    /**
     * Taken from getCmtSum on page 1 and written into the title of every regular comment that
     * addComments appends.
     */
    public int commentCount; // 评论的总数

    public RecyclerView recyclerView;

    /**
     * When true, onLoadMore and onCollapse subtract one from the adapter position before indexing
     * items.
     */
    public boolean hasHeader;
    /**
     * Top edge of the view that last opened the input dialog, captured in initInputTextMsgDialog.
     */
    public int inputDialogTop;
    /**
     * In up-detail mode the share button is made invisible and the review-rules icon is hidden.
     * RatingViewHolder reads this flag in its constructor, so setIsUpDetail must run before rows
     * are created.
     */
    public boolean isUpDetail;

    /**
     * Hides the empty placeholder row, except in video mode, where the placeholder is shown at
     * wrap-content height instead.
     */
    public boolean hideEmpty;

    /**
     * Switches the comment, like and reply requests from type 103 to type 104, and makes
     * postComment target sourceId instead of the game id.
     */
    public boolean isVideo;//短视频评论

    /**
     * Used as the target id when a top-level comment is sent with a negative position, which is
     * the case in video mode.
     */
    public int sourceId;//短视频Id

    public CommentDialogAdapter(Activity context, BeanGame game) {
        super(context);
        this.game = game;
        this.packageName = game.getPackageName();
    }

    public CommentDialogAdapter(Activity context, BeanGame game, boolean hideEmpty) {
        super(context);
        this.game = game;
        this.packageName = game.getPackageName();
        this.hideEmpty = hideEmpty;
    }

    /**
     * Video-mode constructor. It leaves packageName unset and hideEmpty false, and records the
     * short-video id used for posting.
     */
    public CommentDialogAdapter(Activity activity, BeanGame beanGame, boolean isVideo, int sourceId) {
        super(activity);
        this.game = beanGame;
        this.isVideo = isVideo;
        this.sourceId = sourceId;
    }

    // Gives the like listener classes outside the adapter access to its activity
    public static Activity activityOf(CommentDialogAdapter adapter) {
        return adapter.activity;
    }

    public void setIsUpDetail() {
        isUpDetail = true;
    }

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    public String getOrderType() {
        return orderType;
    }

    /**
     * Row types come from each bean rather than from its position. Beans built by addItems carry
     * TYPE_RATING or TYPE_EMPTY; every other bean becomes a comment row.
     */
    @Override
    public int getItemViewType(int position, BeanComment bean) {
        return bean.getViewType();
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_RATING:
                return new RatingViewHolder(inflate(parent, R.layout.layout_game_rating));

            case TYPE_EMPTY:
                return new EmptyViewHolder(inflate(parent, R.layout.layout_comment_empty));
        }
        return new ViewHolder(inflate(parent, R.layout.item_comment_video));
    }

    /**
     * Appends the page's regular comments after whatever rows are already in items, titling each
     * one with the current commentCount. It then renumbers every item with its index and clamps
     * any childPage below 1 up to 1, so reply paging always starts from page 1. On page 1 with a
     * zero total, the EMPTY row is already in items, and this refresh draws it.
     */
    public final void addComments(JBeanCommentList.DataBean data) {
        List<BeanComment> comments = data.getComments();
        if (comments != null && !comments.isEmpty()) {
            for (BeanComment bean : comments) {
                bean.setTitleType("全部评论(" + commentCount + ")");
            }
            items.addAll(comments);
        }
        for (int i = 0, len = items.size(); i < len; i++) {
            items.get(i).setPosition(i);
            if (items.get(i).getChildPage() <= 1) {
                items.get(i).setChildPage(1);
            }
        }
        // Refreshed on every page, so a zero total on page 1 draws the empty placeholder.
        notifyDataSetChanged();
    }

    /**
     * Builds a preview of at most three rows. On page 1 it clears items and adds the pinned
     * comments, tagged "TOP n", then the hot ones, tagged "HOT n". On every call it then keeps
     * only the first three items. For example, 2 tops plus 4 hots gives 6 rows, trimmed to TOP 1,
     * TOP 2 and HOT 1. On a later page nothing is added and the list is only trimmed.
     */
    public void addHotItems(JBeanCommentList.DataBean data, int page) {
        if (page == 1) {
            items.clear();

            commentCount = data.getCmtSum();

            List<BeanComment> tops = data.getTops();
            if (tops != null && !tops.isEmpty()) {
                for (int i = 0; i < tops.size(); i++) {
                    BeanComment bean = tops.get(i);
                    bean.setTitleType("置顶评论");
                    bean.setHotNo("TOP " + (i + 1));
                }
                items.addAll(tops);
            }
            List<BeanComment> hots = data.getHots();
            if (hots != null && !hots.isEmpty()) {
                for (int i = 0; i < hots.size(); i++) {
                    BeanComment bean = hots.get(i);
                    bean.setTitleType("热门评论");
                    bean.setHotNo("HOT " + (i + 1));
                }
                items.addAll(hots);
            }
        }

        // The trim copies the first three items into a new list and replaces items with it, so
        // regular comments are never part of this preview.
        if (items.size() > 3) {
            List<BeanComment> list = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                list.add(i, items.get(i));
            }
            items.clear();
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Full-list loader. Page 1 rebuilds items in this fixed order: the rating row, the empty row,
     * the pinned comments, then the hot comments. Every page, including page 1, then appends the
     * regular comments through addComments.
     */
    public void addItems(JBeanCommentList.DataBean data, int page) {
        if (page == 1) {
            items.clear();

            // The rating row needs both a package name and a rating set beforehand, so setRating
            // must be called before page 1 is loaded.
            if (!isEmpty(packageName)) {
                if (rating != null) {
                    BeanComment bean = new BeanComment();
                    bean.setViewType(TYPE_RATING);
                    items.add(bean);
                }
            }

            commentCount = data.getCmtSum();
            // The empty row depends on the server total, not on whether any lists came back, so it
            // can sit beside pinned or hot rows if the server sends those with a zero total.
            if (commentCount == 0) {
                BeanComment bean = new BeanComment();
                bean.setViewType(TYPE_EMPTY);
                items.add(bean);
            }

            List<BeanComment> tops = data.getTops();
            if (tops != null && !tops.isEmpty()) {
                // Pinned comments get the title string that ViewHolder.onBind checks to show the
                // tvTop badge, plus a 1-based "TOP n" label.
                for (int i = 0; i < tops.size(); i++) {
                    BeanComment bean = tops.get(i);
                    bean.setTitleType("置顶评论");
                    bean.setHotNo("TOP " + (i + 1));
                }
                items.addAll(tops);
            }
            List<BeanComment> hots = data.getHots();
            if (hots != null && !hots.isEmpty()) {
                for (int i = 0; i < hots.size(); i++) {
                    BeanComment bean = hots.get(i);
                    bean.setTitleType("热门评论");
                    bean.setHotNo("HOT " + (i + 1));
                }
                items.addAll(hots);
            }
        }
        addComments(data);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    /**
     * Placeholder row shown when the comment total is zero. It has no per-position data, so all
     * its setup happens once in the constructor.
     */
    public class EmptyViewHolder extends HMBaseViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
            // Video mode takes precedence over hideEmpty. The placeholder's height is switched to
            // wrap-content instead of the height set in the layout, and it is never hidden.
            if (isVideo) {
                LinearLayout llEmptyView = itemView.findViewById(R.id.llEmptyView);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) llEmptyView.getLayoutParams();
                layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                llEmptyView.setLayoutParams(layoutParams);
            } else if (hideEmpty) {
                itemView.setVisibility(View.GONE);
            }
            TextView tvEmpty = itemView.findViewById(R.id.tvEmpty);
            tvEmpty.setText(R.string.no_comment);
        }

        @Override
        public void onBind(int position) {
        }
    }

    public class ViewHolder extends HMBaseViewHolder {

        @BindView(R.id.ll_like)
        LinearLayout llLike;
        @BindView(R.id.llReply)
        LinearLayout llReply;
        @BindView(R.id.ll_share)
        LinearLayout llShare;
        @BindView(R.id.iv_like)
        ImageView ivLike;
        @BindView(R.id.tv_like_count)
        TextView tvLikeCount;
        @BindView(R.id.ivUserAvatar)
        ImageView ivUserAvatar;
        @BindView(R.id.tvUserNickname)
        TextView tvUserNickname;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tvPlayTime)
        TextView tvPlayTime;
        @BindView(R.id.tv_content)
        EmojiTextView tvContent;
        @BindView(R.id.verticalCommentLayout)
        VerticalCommentLayout commentWidget;
        @BindView(R.id.nineView)
        NineView nineView;
        @BindView(R.id.llComments)
        View llComments;
        @BindView(R.id.ivSvip)
        View ivSvip;
        @BindView(R.id.expIcon)
        ExpIcon expIcon;
        @BindView(R.id.richIcon)
        RichIcon richIcon;
        @BindView(R.id.tvTop)
        TextView tvTop;
        @BindView(R.id.tvGoodComment)
        ImageView tvGoodComment;
        @BindView(R.id.rl_group)
        RelativeLayout rlGroup;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Any status other than STATUS_CONTRACT is stored as expanded. The flag is kept on the
         * bean so that a recycled row restores the same state on its next bind.
         */
        public static void setExpandState(BeanComment bean, ExpandStatus status) {
            bean.setExpand(!status.equals(ExpandStatus.STATUS_CONTRACT));
        }

        /**
         * Binds a comment row: like state, author, pinned badge, images, collapsible content,
         * badge image and the reply block. It re-registers all click handlers for this position on
         * every bind.
         */
        @Override
        public void onBind(int position) {
            BeanComment bean = getItem(position);
            bean.setComments(true);

            // The like icon, the count color and the count text all depend on isSupport == 0. A
            // count of zero or less shows the like label string instead of a number.
            ivLike.setImageResource(bean.getIsSupport() == 0 ? R.mipmap.ic_comment_like_off : R.mipmap.ic_comment_like_on);
            tvLikeCount.setTextColor(activity.getResources().getColor(bean.getIsSupport() == 0 ? R.color.text_999 : R.color.colorPrimary));
            tvLikeCount.setText(bean.getSupportCount() <= 0 ? activity.getString(R.string.fabulous_like) : "" + bean.getSupportCount());

            String time = DateUtil.formatTime(bean.getCreateTime());
            tvTime.setText(time);

            // getUser is dereferenced here without a check, so every comment bean must carry a
            // user object.
            String playTime = bean.getUser().getPlayTime();
            tvPlayTime.setVisibility(isEmpty(playTime) ? View.GONE : View.VISIBLE);
            tvPlayTime.setText(playTime);

            UserViewUtil.bindUserInfo(activity, bean.getUser(), ivUserAvatar, tvUserNickname, ivSvip, expIcon, richIcon);

            String titleType = bean.getTitleType();
            if (!isEmpty(titleType)) {
                // Only the pinned-comment title string shows the tvTop badge. Hot and regular
                // titles, and an empty title, hide it.
                switch (titleType) {
                    case "置顶评论":
                        tvTop.setVisibility(View.VISIBLE);
                        break;

                    default:
                        tvTop.setVisibility(View.GONE);
                        break;

                }
            } else {
                tvTop.setVisibility(View.GONE);
            }

            ArrayList<PhotoInfo> infos = bean.getImages();
            // getImages must return a list, not null. A new NinePhotoHelper is built on each bind
            // so the grid always shows this bean's images.
            if (infos.size() > 0) {
                nineView.setVisibility(View.VISIBLE);
                NinePhotoHelper photoHelper = new NinePhotoHelper(activity, infos);
                nineView.setAdapter(photoHelper);
            } else {
                nineView.setVisibility(View.GONE);
            }

            UserViewUtil.bindNickname(activity.getResources(), bean.getUser(), tvContent);
            tvContent.setExpandOrContractClickListener(status -> {
                ViewHolder.setExpandState(bean, status);
            });
            // Collapsed beans go through setContent as a plain string, which lets EmojiTextView
            // collapse long text. Expanded beans get the formatted text directly through setText.
            if (!bean.isExpand()) {
                String value = UserViewUtil.formatContent(activity, bean.getContent()).toString();
                tvContent.setContent(value);
            } else {
                tvContent.setText(UserViewUtil.formatContent(activity, bean.getContent()));
            }

            if (isEmpty(bean.getGoldUrl())) {
                tvGoodComment.setVisibility(View.GONE);
            } else {
                tvGoodComment.setVisibility(View.VISIBLE);
                ImageLoader.load(activity, bean.getGoldUrl(), tvGoodComment,0);
            }

            // A tap on the badge image opens the comment rules dialog. throttleFirst drops further
            // taps within 500 ms of the first.
            RxView.clicks(tvGoodComment)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            new CommentRuleDialog(activity).show();
                        }
                    });

            // 评论的回复
            List<BeanComment> replies = bean.getReplies();
            // Each reply is numbered with its index before the widget draws it. The widget also
            // gets the row position and both listeners, so clicks inside it can find this comment
            // again.
            if (replies != null && replies.size() > 0) {
                llComments.setVisibility(View.VISIBLE);
                commentWidget.setVisibility(View.VISIBLE);
                for (int i = 0; i < replies.size(); i++) {
                    BeanComment reply = replies.get(i);
                    reply.setChildPosition(i);
                }

                commentWidget.setPosition(position);
                commentWidget.setOnCommentItemClickListener(commentItemListener);
                commentWidget.setOnCommentItemMoreClickListener(commentMoreListener);

                // The first reply page is 3 replies and later pages are 10 each. start is 0 for
                // page 1, 3 for page 2, 13 for page 3, and (childPage-1)*10-7 after that, for
                // example 23 for page 4 and 33 for page 5. childCount is start+1 when more than
                // start replies are loaded, otherwise the server's replyCount.
                int size = bean.getReplies().size();
                int childPage = bean.getChildPage();
                int replyCount = bean.getReplyCount();
                int childCount = 0;
                int start = 0;
                switch (childPage) {
                    case 1:
                        childCount = 1;
                        break;

                    case 2:
                        start = 3;
                        if (size > 3) {
                            childCount = 4;
                        } else {
                            childCount = replyCount;
                        }
                        break;

                    case 3:
                        start = 13;
                        if (size > start) {
                            childCount = start + 1;
                        } else {
                            childCount = replyCount;
                        }
                        break;

                    default:
                        start = (childPage - 1) * 10 - 7;
                        if (size > start) {
                            childCount = start + 1;
                        } else {
                            childCount = replyCount;
                        }
                        break;
                }
                commentWidget.setTotalCount(childCount);
                // Only page 1 passes replyCount as the last argument. Deeper pages pass 0.
                if (childPage == 1) {
                    commentWidget.addCommentsWithLimit(replies, start, false, replyCount);
                } else {
                    commentWidget.addCommentsWithLimit(replies, start, false, 0);
                }
            } else {
                llComments.setVisibility(View.GONE);
                commentWidget.setVisibility(View.GONE);
            }

            // The share button is VISIBLE only when isHideBuy is true and the adapter is not in
            // up-detail mode. Otherwise it is INVISIBLE, so it still takes up its space in the
            // layout.
            llShare.setVisibility(!IndexConfig.getInstance().isHideBuy() || isUpDetail ? View.INVISIBLE : View.VISIBLE);

            bindClicks(position);
        }

        /**
         * Handles taps on a single reply inside the reply widget. Both actions send a logged-out
         * user to login first.
         */
        public final VerticalCommentLayout.CommentItemListener commentItemListener = new VerticalCommentLayout.CommentItemListener() {
            @Override
            public void onReplyClick(View view, BeanComment bean, int position) {
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginActivity.startForResult(activity);
                    return;
                }
                // showReply is true here, so the hint shows the reply author's nickname and
                // sendComment will post with this reply's id as replyCommentId.
                initInputTextMsgDialog(view, true, bean, position);
            }

            @Override
            public void onLikeClick(View view, BeanComment bean, int position) {
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginActivity.startForResult(activity);
                    return;
                }

                // Type 104 in video mode, otherwise 103. Integer.valueOf throws
                // NumberFormatException if commentId is not numeric.
                int type = 103;
                if (isVideo) {
                    type = 104;
                }
                GameApi.getInstance().getDynamicSupportList(type, Integer.valueOf(bean.getCommentId()), activity, new ApiCallback<JBeanDynamicSupport>() {
                    @Override
                    public void onOk(JBeanDynamicSupport result) {
                        ToastUtil.show(activity, result.getMsg());

                        // The count goes up only if the bean was not already liked, so a repeated
                        // success leaves the count as it was. The flag is then set, and the row is
                        // rebound to redraw it. A failure changes nothing and shows nothing.
                        bean.setSupportCount(bean.getIsSupport() == 0 ? bean.getSupportCount() + 1 : bean.getSupportCount());
                        bean.setIsSupport(1);
                        notifyItemChanged(position);
                    }

                    @Override
                    public void onNg(int code, String msg) {

                    }
                });
            }
        };

        /**
         * Drives reply paging for a comment row. It either advances childPage using replies that
         * are already loaded, or fetches the next page and appends it, then rebinds the row.
         */
        public VerticalCommentLayout.CommentMoreListener commentMoreListener = new VerticalCommentLayout.CommentMoreListener() {
            @Override
            public void onLoadMore(View moreView, View loadingView, int position) {
                // The loading indicator replaces the "more" view until the local step or the
                // request finishes.
                toggleViews(moreView, loadingView, true, false);

                int act = position;
                if (hasHeader) {
                    act = position - 1;
                }
                BeanComment bean = getItems().get(act);
                int childPage = bean.getChildPage();
                int size = bean.getReplies().size();

                // Page 1 empties the preview replies, so the request for page 1 below replaces
                // them instead of duplicating them.
                if (childPage == 1) {
                    List<BeanComment> replies = bean.getReplies();
                    replies.removeAll(replies);
                } else if (childPage == 2) {
                    // Page 2 shows up to index 13. If 3 to 9 replies are loaded there is nothing
                    // more to fetch, so the page is advanced locally without a request.
                    if (3 <= size && size < 10) {
                        bean.setChildPage(childPage + 1);
                        notifyItemChanged(position);
                        toggleViews(moreView, loadingView, false, false);
                        return;
                    }
                } else if (childPage == 3) {
                    if (13 <= size && size < 20) {
                        bean.setChildPage(childPage + 1);
                        notifyItemChanged(position);
                        toggleViews(moreView, loadingView, false, false);
                        return;
                    }
                } else {
                    // From page 4 on, compareSize is childPage*10-17. For page 4 that gives 23, so
                    // 23 to 29 loaded replies advance the page locally, and any other count
                    // triggers a request.
                    int compareSize = childPage * 10 - (3 + 10 + 4);
                    if (compareSize <= size && size < compareSize + 7) {
                        bean.setChildPage(childPage + 1);
                        notifyItemChanged(position);
                        toggleViews(moreView, loadingView, false, false);
                        return;
                    }
                }

                int type = 103;
                if (isVideo) {
                    type = 104;//视频id
                }
                // The request asks for the page number childPage, as it was before this tap. The
                // page counter moves forward only in onOk.
                GameApi.getInstance().getRepliesNew(String.valueOf(type), bean.getSourceId(), bean.getCommentId(), childPage, "10", "11", activity, new ApiCallback<JBeanComment>() {
                    @Override
                    public void onOk(JBeanComment jBeanComment) {
                        toggleViews(moreView, loadingView, false, false);

                        BeanComment data = jBeanComment.getData();
                        if (data == null) {
                            return;
                        }
                        List<BeanComment> replies = data.getReplies();
                        // An empty page still advances childPage, so the next tap asks for the
                        // following page instead of repeating this one.
                        if (replies.size() == 0) {
                            bean.setChildPage(childPage + 1);
                        } else {
                            bean.getReplies().addAll(replies);
                            bean.setChildPage(bean.getChildPage() + 1);
                        }
                        notifyItemChanged(position);
                    }

                    @Override
                    public void onNg(int code, String msg) {
                        ToastUtil.show(activity, msg);
                        // On failure the "more" view is restored so the user can retry. childPage
                        // is left unchanged.
                        toggleViews(moreView, loadingView, false, true);
                    }
                });
            }

            // Resets the comment to its first reply page and scrolls back to the row. Replies that
            // were already fetched stay in the bean's list.
            @Override
            public void onCollapse(View moreView, int position) {
                int act = position;
                if (hasHeader) {
                    act = position - 1;
                }
                BeanComment bean = getItems().get(act);
                bean.setChildPage(1);
                notifyItemChanged(position);

                if (recyclerView != null) {
                    recyclerView.scrollToPosition(position);
                }
            }
        };

        /**
         * Wires this row's taps. Tapping the body and tapping the reply button both open the input
         * dialog for the top-level comment, anchored on the row's parent view. A long press shows
         * the comment menu, and like and share have their own handlers. The position is captured
         * when the row is bound.
         */
        public final void bindClicks(int position) {
            RxView.clicks(rlGroup)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (!UserManager.getInstance().isLoggedIn()) {
                                LoginActivity.startForResult(activity);
                                return;
                            }
                            View parent = (View) rlGroup.getParent();
                            initInputTextMsgDialog(parent, false, position);
                        }
                    });

            RxView.clicks(llReply)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (!UserManager.getInstance().isLoggedIn()) {
                                LoginActivity.startForResult(activity);
                                return;
                            }
                            View parent = (View) rlGroup.getParent();
                            initInputTextMsgDialog(parent, false, position);
                        }
                    });

            rlGroup.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    BeanComment comment = getItem(position);
                    CommentMenuHelper.show(activity, comment, null);
                    return true;
                }
            });

            // The like request and its result are handled by LikeClickListener and LikeCallback,
            // which reach this adapter through the holder.
            RxView.clicks(llLike).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new LikeClickListener(this, position));

            RxView.clicks(llShare)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            BeanComment bean = getItem(position);
                            showShareDialog(bean);
                        }
                    });
        }

        /**
         * Asks for share data tied to the game's id first. The comment share dialog opens only if
         * that callback returns a non-null result.
         */
        public final void showShareDialog(BeanComment bean) {
            if (bean == null)
                return;

            FirstCouponManager.getInstance().shareGameWithCallback(activity, true, "1", game.getId(), new Callback2<JBeanShareInfo>() {
                @Override
                public void onResult(JBeanShareInfo dataInfo) {
                    if (dataInfo != null) {
                        new ShareCommentDialog(activity, bean, dataInfo.getData()).show();
                    }
                }
            });
        }

        /**
         * Gives LikeClickListener and LikeCallback access to the enclosing adapter instance for
         * item lookup, the activity and notifyItemChanged.
         */
        final CommentDialogAdapter outerAdapter() {
            return CommentDialogAdapter.this;
        }
    }

    /**
     * Summary row with the average score, one bar per star level, sort buttons, a link to the
     * rules page and a button to start a rating.
     */
    public class RatingViewHolder extends HMBaseViewHolder {
        @BindView(R.id.tvNoRatting)
        TextView tvNoRatting;
        @BindView(R.id.progressBar5)
        ProgressBar progressBar5;
        @BindView(R.id.progressBar4)
        ProgressBar progressBar4;
        @BindView(R.id.progressBar3)
        ProgressBar progressBar3;
        @BindView(R.id.progressBar2)
        ProgressBar progressBar2;
        @BindView(R.id.progressBar1)
        ProgressBar progressBar1;
        @BindView(R.id.tvScoreTotalNum)
        TextView tvScoreTotalNum;
        @BindView(R.id.tvScoreTotalCount)
        TextView tvScoreTotalCount;
        @BindView(R.id.tvEmpty)
        TextView tvEmpty;
        @BindView(R.id.tvCommentPeopleNum)
        TextView tvCommentPeopleNum;
        @BindView(R.id.rgType)
        RadioGroup rgType;
        @BindView(R.id.itemRatting)
        View itemRatting;
        @BindView(R.id.LayoutRatting)
        View LayoutRatting;
        @BindView(R.id.ivReviewRules)
        ImageView ivReviewRules;

        public RatingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The rating button is disabled only when the game is not installed and its classid
            // equals "40".
            if (game != null && !PackageUtils.isInstalled(activity, game.getPackageName())) {
                if ("40".equals(game.getClassid())) {
                    tvNoRatting.setEnabled(false);
                }
            }

            // isUpDetail is read once here, so changing it later does not affect rows that already
            // exist.
            ivReviewRules.setVisibility(isUpDetail ? View.GONE : View.VISIBLE);

        }

        @Override
        public void onBind(int position) {
            // The tag lets other code find this row view by its tag.
            itemView.setTag("ratting_tag");

            tvScoreTotalNum.setText(String.format(activity.getString(R.string.score_placeholder), rating.getRating()));
            // When the rater count is the string "0", the score breakdown and count are hidden and
            // the empty text is shown. Any other value shows them, with the count formatted in.
            if ("0".equals(rating.getUser_num())) {
                itemRatting.setVisibility(View.GONE);
                tvEmpty.setVisibility(View.VISIBLE);
                tvScoreTotalCount.setVisibility(View.GONE);
            } else {
                itemRatting.setVisibility(View.VISIBLE);
                tvScoreTotalCount.setVisibility(View.VISIBLE);
                tvEmpty.setVisibility(View.GONE);
                tvScoreTotalCount.setText(String.format(activity.getString(R.string.scores), rating.getUser_num()));
            }

            progressBar5.setProgress(rating.getPercent5());
            progressBar4.setProgress(rating.getPercent4());
            progressBar3.setProgress(rating.getPercent3());
            progressBar2.setProgress(rating.getPercent2());
            progressBar1.setProgress(rating.getPercent1());

            // 0默认顺序 2最新排序 3热门
            switch (orderType) {
                default:
                case "0":
                    rgType.check(R.id.rbDefault);
                    break;

                case "2":
                    rgType.check(R.id.rbNewest);
                    break;

                case "3":
                    rgType.check(R.id.rbHottest);
                    break;
            }

            rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                @SensorsDataInstrumented
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Only stores the new sort code and broadcasts "order_comment". Reloading the
                    // list in the new order is left to whoever handles that event.
                    switch (checkedId) {
                        case R.id.rbDefault:
                            orderType = "0";
                            break;

                        case R.id.rbHottest:
                            orderType = "3";
                            break;

                        case R.id.rbNewest:
                            orderType = "2";
                            break;
                    }
                    RxBus.getDefault().post("order_comment");
                    SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
                }
            });

            RxView.clicks(tvNoRatting)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // Posts "post_comment" on RxBus instead of opening anything itself.
                            RxBus.getDefault().post("post_comment");
                        }
                    });

            RxView.clicks(ivReviewRules)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            WebViewActivity.start(activity, ApiPaths.H5Urls.standardUrl());
                        }
                    });
        }
    }

    /**
     * With showMore true, the "more" view becomes INVISIBLE and the loading view is shown. With
     * false, the loading view is hidden, and resetAll decides whether "more" comes back (the
     * failure path) or stays hidden.
     */
    public final void toggleViews(View moreView, View loadingView, boolean showMore, boolean resetAll) {
        if (showMore) {
            moreView.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
            if (resetAll) {
                moreView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 评论输入
     */
    public final void updateInputHint(boolean showReply, BeanComment bean, int position) {
        // A negative position, as used for a new top-level comment, leaves the dialog's default
        // hint. A reply hint needs a non-null reply bean.
        if (position >= 0) {
            if (!showReply) {
                BeanComment commentBean = getItem(position);
                inputDialog.setComment(
                        commentBean.getUser().getNickname() + activity.getString(R.string.author_one));
            } else {
                if (bean != null) {
                    inputDialog.setReply(bean.getUser().getNickname());
                }
            }
        }
    }

    /**
     * Turns input text into postComment ids. For a comment, parentCommentId is that comment's id
     * and replyCommentId is null. For a reply, the parent is the row's comment and the reply id is
     * the tapped reply's id; a null reply bean sends nothing. A negative position posts a new
     * top-level comment with sourceId as the target.
     */
    public final void sendComment(boolean showReply, BeanComment bean, int position, String message) {
        if (position >= 0) {
            if (!showReply) {
                BeanComment commentBean = getItem(position);
                postComment(message, commentBean.getCommentId(), null, commentBean.getSourceId());
            } else {
                BeanComment commentBean = getItem(position);
                if (bean != null) {
                    postComment(message, commentBean.getCommentId(), bean.getCommentId(), commentBean.getSourceId());
                }
            }
        } else {
            postComment(message, null, null, String.valueOf(sourceId));
        }
    }

    /**
     * Sends the comment text encoded by StringUtil. isActual records whether the game's package is
     * installed, and stays false when there is no package name.
     */
    public final void postComment(String content, String parentCommentId, String replyCommentId, String gameId) {
        String repContent = StringUtil.encode(content);
        boolean isActual = false;
        if (!TextUtils.isEmpty(game.getPackageName())) {
            isActual = PackageUtils.isInstalled(activity, game.getPackageName());
        }

        LoadingDialogUtil.show(activity);

        // Outside video mode the target is always game.getId() and the gameId argument is ignored.
        // In video mode the passed id is used instead.
        int type = 103;
        String id = game.getId();
        if (isVideo) {
            type = 104;//视频id
            id = gameId;
        }
        GameApi.getInstance().submitComment(String.valueOf(type), 0, id, parentCommentId, replyCommentId, repContent,
                null, false, isActual, activity, new ApiCallback<JBeanBase>() {

                    // Set when the server grants points. onPoints has then already dismissed the
                    // loading dialog, so onOk only shows its toast.
                    private boolean pointsReceived;

                    @Override
                    public void onOk(JBeanBase data) {
                        ToastUtil.show(activity, data.getMsg());
                        if (pointsReceived)
                            return;

                        LoadingDialogUtil.dismiss();
                    }

                    // A failure only closes the loading dialog and shows no message.
                    @Override
                    public void onNg(int code, String msg) {
                        LoadingDialogUtil.dismiss();
                    }

                    @Override
                    public void onPoints(Activity activity, List<BeanPoints> beanPointsList) {
                        pointsReceived = true;
                        LoadingDialogUtil.dismiss();
                    }
                });
    }

    /**
     * Always closes and drops any open input dialog first. Because that leaves inputDialog null, a
     * new dialog is built on every call, and its send listener captures this call's showReply,
     * bean and position.
     */
    public void initInputTextMsgDialog(View view, boolean showReply, BeanComment bean, int position) {
        dismissInputDialog();

        if (view != null) {
            inputDialogTop = view.getTop();
        }

        if (inputDialog == null) {
            inputDialog = new InputTextMsgDialog(activity, R.style.recommendDialog);
            inputDialog.setOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    sendComment(showReply, bean, position, msg);
                }

                @Override
                public void dismiss() {
                }
            });
        }

        // The hint is set after the dialog is built and before it is shown, so it names the
        // comment or reply this call targets.
        updateInputHint(showReply, bean, position);
        showInputTextMsgDialog();
    }

    /**
     * Requires that initInputTextMsgDialog has built the dialog. Called on its own after a
     * dismiss, this throws a NullPointerException.
     */
    public void showInputTextMsgDialog() {
        inputDialog.show();
    }

    /**
     * Closes the dialog if it is showing, cancels it and drops the reference. The next open
     * therefore starts from a fresh dialog.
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

    public void setRating(BeanRating bean) {
        this.rating = bean;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Opens input for a top-level comment at position, without a reply target.
     */
    public void initInputTextMsgDialog(View view, boolean showReply, int position) {
        initInputTextMsgDialog(view, showReply, null, position);
    }
}
