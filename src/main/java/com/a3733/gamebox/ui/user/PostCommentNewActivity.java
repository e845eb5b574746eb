/*
 * Screen where a logged-in user writes a game comment or a reply, with an optional star rating and
 * up to ten pictures. parseIntent reads the game, an existing comment and the tag data from the
 * launch Intent, and onCreate then builds the picture grid, prefills from that comment, adds the
 * tag row and wires the listeners. A publish tap runs publishComment, which checks the text,
 * throttles, shows a loading dialog and either submits at once or hands off to uploadImages.
 * uploadImages uploads pictures one at a time, driven by currentImageIndex and reusing cached URLs
 * from localToRemoteUrls. submitReview or submitComment then sends the post, returns the encoded
 * text and pictures through setResult, and finishes.
 */
package com.a3733.gamebox.ui.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.ActivityUtil;
import util.DensityUtil;
import util.DialogUtil;
import util.LoadingDialogUtil;
import util.LogUtils;
import util.PackageUtils;
import util.ToastUtil;
import util.ViewUtils;

import app.promo.CollectionUtils;
import common.StringUtil;

import app.account.PreferenceStore;
import app.account.UserManager;

import app.api.ApiCallback;
import app.api.GameApi;
import api.UploadApi;

import app.clone.SensorsDataMagic;

import app.event.GameCommentRef;


import app.promo.KeyboardVisibilityHelper;


import bus.RxBus;

import butterknife.BindView;

import cn.luhaoming.libraries.photoviewer.PhotoInfo;

import com.a3733.cwbgamebox.ui.gamedetail.PublishActivity;
import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.RebatePhotoAdapter;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanPoints;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.bean.JBeanClickCommentData;
import com.a3733.gamebox.bean.cy.BeanComment;
import com.a3733.gamebox.bean.ex.JBeanImageUpload;
import com.a3733.gamebox.magic.GalleryMagic;
import com.a3733.gamebox.ui.BaseActivity;
import com.a3733.gamebox.ui.account.LoginActivity;
import com.a3733.gamebox.ui.etc.ImageViewerActivity;
import com.a3733.gamebox.widget.RadiusTextView;
import com.a3733.gamebox.widget.dialog.CommonDialog;
import com.jakewharton.rxbinding2.view.RxView;
import com.luck.picture.lib.entity.LocalMedia;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import com.blankj.utilcode.util.KeyboardUtils;

/**
 * 发布回复、发布评论
 */
@SuppressLint("CheckResult")
public class PostCommentNewActivity extends BaseActivity implements View.OnLayoutChangeListener {
    /**
     * Intent extra keys; parseIntent reads the REPLY_* keys and USER_RATING from them, while the
     * game, comment and tag data come under the literal keys "game", "item" and "type".
     */
    public static final String SHOW_QUICK_LIST = "show_quick_list";
    public static final String USER_RATING = "user_rating";
    public static final String REPLY_NICKNAME = "reply_nickname";
    public static final String REPLY_OUTER_ID = "reply_outer_id";
    public static final String REPLY_COMMENT_ID = "reply_comment_id";
    public static final String CLASS_ID = "class_id";
    public static final String PKG_NAME = "pkg_name";
    public static final String SOURCE_ID = "source_id";
    private static final String TAG = "PostCommentNewActivity";
    /**
     * Window in milliseconds used by isFastClick.
     */
    public static final int FAST_CLICK_INTERVAL = 500;
    /**
     * Static, so the timestamp is shared by every instance and every caller of isFastClick.
     */
    public static long lastClickTime;
    /**
     * Source of gameId and packageName; when it is null both stay null.
     */
    public BeanGame game;
    /**
     * Existing comment used to prefill the text and pictures, and passed unchanged to
     * GameApi.submit.
     */
    public BeanComment comment;
    /**
     * Holds the tag titles shown in typeHsvTag; null or empty data hides the whole bottom bar.
     */
    public JBeanClickCommentData commentTypeData;
    @BindView(R.id.tvStarDes)
    View tvStarDes;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.modelCb)
    CheckBox modelCb;
    @BindView(R.id.durationCb)
    CheckBox durationCb;
    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.llBottom)
    View llBottom;
    @BindView(R.id.rootView)
    View rootView;
    public String gameId;
    public String packageName;
    public int screenWidth;
    public int screenHeight;
    /**
     * A non-null value switches the screen to reply mode: reply title, reply hint, hidden rating,
     * and a rating sent as 0.
     */
    public String replyNickname;
    public String replyOuterId;
    public String replyCommentId;
    /**
     * When non-null it is parsed with Integer.parseInt, so it must be numeric, and "102" routes
     * submission to submitReview.
     */
    public String commentType;
    /**
     * Initial star count for ratingBar; it defaults to 0 when the extra is absent.
     */
    public int userRating;
    @BindView(R.id.tvPublish)
    TextView tvPublish;
    @BindView(R.id.imageRecyclerView)
    RecyclerView recyclerView;
    public RebatePhotoAdapter photoAdapter;
    /**
     * When true, publishComment skips the picture upload, and submitComment clears the text on
     * failure and saves a quick-reply time on success; the TextWatcher sets it back to false on
     * every edit.
     */
    public boolean userEdited;
    public GridLayoutManager layoutManager;
    /**
     * Cursor into selectedImages for the serial upload chain, reset to 0 at the start of each
     * upload run.
     */
    public int currentImageIndex = 0;
    /**
     * Passed to both the adapter and the gallery picker as the picture limit.
     */
    public final int maxImages = 10;
    /**
     * The same list instance is given to photoAdapter, so every change to it must be followed by
     * notifyDataSetChanged.
     */
    public final ArrayList<GalleryMagic.BeanImage> selectedImages = new ArrayList<>();
    /**
     * Remote URLs collected in selection order for the current publish attempt, cleared before
     * each upload run.
     */
    public final ArrayList<String> uploadedImageUrls = new ArrayList<>();
    /**
     * Maps a local file path to its uploaded URL, so a retry after a failed run does not upload
     * the same file again; deleting a picture removes its entry.
     */
    public final Map<String, String> localToRemoteUrls = new HashMap<>();
    @BindView(R.id.typeHsvTag)
    LinearLayout typeHsvTag;

    /**
     * Returns true when less than 500 ms have passed since the previous call. The timestamp is
     * updated even when the call is rejected: with calls at 1000 and 1300 ms, the second returns
     * true (300 < 500), and a call at 1700 is still rejected because it is compared with 1300.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean fastClick = time - lastClickTime < FAST_CLICK_INTERVAL;
        lastClickTime = time;
        return fastClick;
    }

    /**
     * Opens the comment screen with no existing comment.
     */
    public static void start(Activity context, BeanGame game, JBeanClickCommentData commentTypeData) {
        start(context, game, null, commentTypeData);
    }

    /**
     * A logged-out user is only sent to the login screen. Otherwise PublishActivity is started
     * with request code 1111, using the same "game", "item" and "type" keys that parseIntent
     * reads.
     */
    public static void start(Activity context, BeanGame game, BeanComment comment, JBeanClickCommentData commentTypeData) {
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.startForResult(context);
            return;
        }
        Intent intent = new Intent(context, PublishActivity.class);
        intent.putExtra("game", game);
        intent.putExtra("item", comment);
        intent.putExtra("type", commentTypeData);
        context.startActivityForResult(intent, 1111);
    }

    /**
     * 获取输入文本
     */
    public final String getInputText() {
        return editText.getText().toString();
    }

    @Override
    public void finish() {
        // Any exception from hiding the keyboard is caught so that super.finish still runs.
        try {
            KeyboardUtils.hideSoftInput(editText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_post_comment;
    }

    @Override
    public void parseIntent() {
        Intent intent = this.getIntent();
        if (intent != null) {
            replyNickname = intent.getStringExtra(REPLY_NICKNAME);
            replyOuterId = intent.getStringExtra(REPLY_OUTER_ID);
            replyCommentId = intent.getStringExtra(REPLY_COMMENT_ID);
            userRating = intent.getIntExtra(USER_RATING, 0);
            game = (BeanGame) intent.getSerializableExtra("game");
            comment = (BeanComment) intent.getSerializableExtra("item");
            commentTypeData = (JBeanClickCommentData) intent.getSerializableExtra("type");
            if (game != null) {
                gameId = game.getId();
                packageName = game.getPackageName();
            }
        }
    }

    /**
     * Always empty; it is sent as the extra-text argument of GameApi.submit.
     */
    public final String getDefaultExtraText() {
        return "";
    }

    public final void initListener() {
        // Each edit disables the toolbar's right title when the trimmed text is empty, so input of
        // only spaces counts as empty.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                userEdited = false;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                userEdited = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
                userEdited = false;
                String text = editText.getText().toString().trim();
                toolbar.setRightTitleEnable(!isEmpty(text));
            }
        });
        // throttleFirst lets only the first tap in each second through; publishComment adds its
        // own 500 ms check with isFastClick.
        RxView.clicks(tvPublish)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> onPublishClicked(o));

        // Registers this activity for layout changes of the whole window; onLayoutChange has an
        // empty body.
        getWindow().getDecorView().addOnLayoutChangeListener(this);
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        // The title is "comment" unless a reply nickname was passed.
        setTitleText(getString(isEmpty(replyNickname) ? R.string.comment : R.string.reply));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // GalleryMagic is given the result first, so picker results reach its callback before the
        // base class handles the result.
        GalleryMagic.handleActivityResult(mActivity, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        KeyboardUtils.hideSoftInput(editText);
        CommonDialog dialog = new CommonDialog(mActivity, true);
        dialog.setTitle("确定退出评价吗？");
        dialog.setMsg("已编辑的内容将不会保存噢~");
        dialog.setCancelBtn("退出评价", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                PostCommentNewActivity.super.onBackPressed();
            }
        });
        dialog.setPositiveBtn("继续评价", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics display = getResources().getDisplayMetrics();
        // screenWidth later sets the width of the coloured band in the background drawable.
        screenWidth = display.widthPixels;
        screenHeight = display.heightPixels;

        initToolbar();
        photoAdapter = new RebatePhotoAdapter(this, selectedImages);
        photoAdapter.setAddLayoutId(R.layout.post_comment_item_add);
        photoAdapter.setCloseResId(R.mipmap.ic_select_image_close_dark);
        photoAdapter.setMaxSize(maxImages);
        // Three-column grid; showImagePreview reads the cell views back through this
        // layoutManager.
        layoutManager = new GridLayoutManager(mActivity, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(photoAdapter);
        initImageAdapterListener();

        // Reply mode: the hint names the person being replied to, and the rating widgets are
        // hidden.
        if (!isEmpty(replyNickname)) {
            editText.setHint(String.format(getString(R.string.reply_placeholder_2), replyNickname));
            ratingBar.setVisibility(View.GONE);
            tvStarDes.setVisibility(View.GONE);
        }
        // Switches the window to resize mode and opens the keyboard on every touch; returning
        // false lets the EditText still take focus and place the cursor.
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                KeyboardUtils.showSoftInput(editText);
                return false;
            }
        });

        // Remote pictures of an existing comment are wrapped with their URL as both path and
        // thumb. Because these paths start with "http", uploadImages reuses them without
        // uploading.
        if (comment != null) {
            if (!TextUtils.isEmpty(comment.getContent2()))
                editText.setText(comment.getContent2());
            if (!CollectionUtils.isEmpty(comment.getImages())) {
                selectedImages.clear();
                List<PhotoInfo> images = comment.getImages();
                for (PhotoInfo photoInfo : images) {
                    GalleryMagic.BeanImage beanImage = new GalleryMagic.BeanImage(photoInfo.getImgUrl(), photoInfo.getImgUrl());
                    LocalMedia localMedia = LocalMedia.generateHttpAsLocalMedia(photoInfo.getImgUrl(), "");
                    localMedia.setPath(photoInfo.getImgUrl());
                    beanImage.setLocalMedia(localMedia);
                    selectedImages.add(beanImage);
                }
                photoAdapter.notifyDataSetChanged();
            }
        }
        ratingBar.setRating(userRating);
        // The background paints white and then a colorPrimary band 60 dp tall across the top, as
        // wide as the screen.
        rootView.setBackgroundDrawable(new Drawable() {
            public Paint paint;
            public int color;
            public float height;
            public float width;

            {
                // Runs once when the drawable is built, so the band keeps the screen width and
                // colour read at that moment.
                color = mActivity.getResources().getColor(R.color.colorPrimary);
                height = DensityUtil.dp2px(60);
                width = screenWidth;
                paint = new Paint();
                paint.setAntiAlias(true);
                paint.setColor(color);
            }

            @Override
            public void draw(@NonNull Canvas canvas) {
                canvas.drawColor(Color.WHITE);
                canvas.drawRect(0, 0, width, height, paint);
            }

            // Alpha and colour filters are ignored, so the background always draws opaque white
            // with the band.
            @Override
            public void setAlpha(int alpha) {
            }

            @Override
            public void setColorFilter(@Nullable ColorFilter colorFilter) {
            }

            @Override
            public int getOpacity() {
                return PixelFormat.TRANSLUCENT;
            }
        });
        // The tags must be built before initListener, and both need the views bound by
        // super.onCreate.
        initCommentTypeTags();
        initListener();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

    }

    private void onPublishClicked(Object v) {
        publishComment();
    }

    public final void initImageAdapterListener() {
        // position is the adapter index, which for picture cells matches the index in
        // selectedImages.
        photoAdapter.setIsUserChooseToDeleteImage(new RebatePhotoAdapter.UserChooseListener() {
            @Override
            public boolean onUserChoose(View v, int position, boolean longClick) {
                // view type 1 is the add button, 2 is a picture
                if (photoAdapter.getItemViewType(position) == 1) {
                    openGallery();
                } else if (photoAdapter.getItemViewType(position) == 2) {
                    if (longClick) {
                        DialogUtil.showConfirm(mActivity, getString(R.string.delete_picture), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removes both the picture and its cached upload, so a later
                                // publish no longer sends its URL.
                                GalleryMagic.BeanImage remove = selectedImages.remove(position);
                                localToRemoteUrls.remove(remove.getPath());
                                photoAdapter.notifyDataSetChanged();
                            }
                        });
                    } else {
                        // The keyboard is hidden first, and the preview opens 100 ms later after a
                        // destroyed-activity check, so the cell bounds are measured once the
                        // layout has reacted.
                        KeyboardUtils.hideSoftInput(editText);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (ActivityUtil.isDestroyed(mActivity))
                                    return;
                                showImagePreview(selectedImages, position);
                            }
                        }, 100);
                    }
                }
                // Always returns false, whatever the cell type or click kind.
                return false;
            }
        });
    }

    public final void initCommentTypeTags() {
        // Without tag data the bottom bar stays hidden and no keyboard helper is attached.
        if (commentTypeData == null || CollectionUtils.isEmpty(commentTypeData.getData())) {
            llBottom.setVisibility(View.GONE);
            return;
        }
        new KeyboardVisibilityHelper(mActivity, new KeyboardVisibilityHelper.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                // The bar is hidden while the keyboard is reported shown. It reappears, lifted by
                // the reported height, only if the editor still has focus when the keyboard is
                // reported hidden.
                ViewUtils.setMarginBottom(llBottom, 0);
                llBottom.setVisibility(View.GONE);
            }

            @Override
            public void onKeyboardHidden(int height) {
                if (editText.isFocused()) {
                    llBottom.setVisibility(View.VISIBLE);
                    ViewUtils.setMarginBottom(llBottom, height);
                } else {
                    //收起键盘
                    KeyboardUtils.hideSoftInput(editText);
                    llBottom.setVisibility(View.GONE);
                }
            }
        });
        typeHsvTag.removeAllViews();
        // Tag padding is 3 dp vertically and 8 dp horizontally.
        int pT = DensityUtil.dp2px(3);
        int pLR = DensityUtil.dp2px(8);
        for (int i = 0; i < commentTypeData.getData().size(); i++) {
            String title = commentTypeData.getData().get(i).getTitle();
            RadiusTextView tv = new RadiusTextView(mActivity);
            tv.setTextColor(mActivity.getResources().getColor(R.color.color_191b1f));
            tv.setBackgroundResource(R.drawable.shape_white_co4);
            tv.setText(title);
            tv.setTextSize(12);
            tv.setPadding(pLR, pT, pLR, pT);
            typeHsvTag.addView(tv);
            // The first tag gets no left margin, and later tags get 6 dp. The last tag also gets 6
            // dp on the right, but only when there are at least two tags, because i == 0 takes the
            // else branch.
            if (i > 0) {
                ViewUtils.setMarginLeft(tv, DensityUtil.dp2px(6));
                if (i == commentTypeData.getData().size() - 1) {
                    ViewUtils.setMarginRight(tv, DensityUtil.dp2px(6));
                }
            } else {
                ViewUtils.setMarginLeft(tv, 0);
            }
            RxView.clicks(tv)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) {
                            // Adds the tag as a new line: with text "good" and title "画面", the
                            // result is "good\n画面：". With empty text it is just "画面：". The cursor
                            // then moves to the end.
                            editText.setText((TextUtils.isEmpty(getInputText()) ? "" : getInputText() + "\n") + title + "：");
                            editText.setSelection(getInputText().length());
                        }
                    });
        }
    }

    public final void openGallery() {
        KeyboardUtils.hideSoftInput(editText);
        // The current selection is handed to the picker, and its callback replaces the whole list;
        // a null result leaves the list empty.
        GalleryMagic.open(mActivity,
                new GalleryMagic.PhotoPickCallback() {
                    @Override
                    public void onSelected(List<GalleryMagic.BeanImage> paths) {
                        selectedImages.clear();
                        if (paths != null) {
                            selectedImages.addAll(paths);
                        }
                        photoAdapter.notifyDataSetChanged();
                    }
                },
                maxImages, selectedImages);
    }

    public final void publishComment() {
        // Empty text only shows a toast. A rejected fast click returns before the loading dialog
        // appears, so no dialog is left open.
        String text = getInputText(editText);
        if (isEmpty(text)) {
            ToastUtil.show(mActivity, getString(R.string.please_enter_comments));
            return;
        }
        if (isFastClick()) {
            return;
        }

        LoadingDialogUtil.show(mActivity);
        if (commentType != null) {
            // type 102 goes through submitReview
            if (Integer.parseInt(commentType) != 102) {
                return;
            }
            // Text is sent at once, with null image URLs, when there are no pictures or userEdited
            // is set.
            if (selectedImages.isEmpty() || userEdited) {
                submitReview(text, null);
                return;
            }
        } else if (selectedImages.isEmpty() || userEdited) {
            submitComment(text, null);
            return;
        }
        // Both are reset because a failed earlier run may have left a partial URL list and a
        // non-zero cursor.
        currentImageIndex = 0;
        uploadedImageUrls.clear();
        uploadImages(text);
    }

    public final void uploadImages(String text) {
        // Needs a non-empty selectedImages, since it reads the element at currentImageIndex.
        String path = RebatePhotoAdapter.getPath(selectedImages.get(currentImageIndex));
        // 判断是否已上传
        String remoteUrl = path.startsWith("http") ? path : localToRemoteUrls.get(path);
        // Already-remote or cached pictures are added at once and the method recurses to the next
        // one. Example with three pictures (an http URL, a cached path, a new file): two immediate
        // recursions, then one upload, and after its onOk the index 2 >= 2 triggers submission.
        if (!isEmpty(remoteUrl)) {
            uploadedImageUrls.add(remoteUrl);

            if (currentImageIndex >= selectedImages.size() - 1) {
                if (commentType != null && Integer.parseInt(commentType) == 102) {
                    submitReview(text, uploadedImageUrls);
                } else {
                    submitComment(text, uploadedImageUrls);
                }
                return;
            }
            currentImageIndex++;
            uploadImages(text);
            return;
        }

        // Only one upload is in flight at a time; the next step starts from onOk, which keeps
        // uploadedImageUrls in the same order as selectedImages.
        UploadApi.getInstance().uploadImage("comment", new File(path),
                mActivity, new ApiCallback<JBeanImageUpload>() {
                    @Override
                    public void onOk(JBeanImageUpload result) {
                        String uploadedUrl = result.getData().getObject();
                        uploadedImageUrls.add(uploadedUrl);
                        // Cached here so that a later retry can skip this file.
                        localToRemoteUrls.put(path, uploadedUrl);

                        if (currentImageIndex >= selectedImages.size() - 1) {
                            if (commentType != null && Integer.parseInt(commentType) == 102) {
                                submitReview(text, uploadedImageUrls);
                            } else {
                                submitComment(text, uploadedImageUrls);
                            }
                            return;
                        }
                        currentImageIndex++;
                        uploadImages(text);
                    }

                    @Override
                    public void onNg(int code, String msg) {
                        // A failure ends the chain after closing the dialog. URLs cached so far
                        // stay in localToRemoteUrls for the next publish.
                        LoadingDialogUtil.dismiss();
                    }
                });
    }


    /**
     * Builds a PhotoInfo for each non-null picture, with its path, its thumb and the on-screen
     * rectangle of the grid cell at the same index, then opens the viewer at position.
     */
    public final void showImagePreview(ArrayList<GalleryMagic.BeanImage> paths, int position) {
        if (paths != null && !paths.isEmpty()) {
            ArrayList<PhotoInfo> imgInfoList = new ArrayList<>();
            for (int i = 0, size = paths.size(); i < size; i++) {
                GalleryMagic.BeanImage object = paths.get(i);
                if (object != null) {
                    String imgUrl = object.getPath();
                    String thumbUrl = object.getThumb();
                    PhotoInfo info = new PhotoInfo();
                    info.setImgUrl(imgUrl);
                    info.setThumbUrl(thumbUrl);
                    Rect rect = new Rect();
                    layoutManager.findViewByPosition(i).getGlobalVisibleRect(rect);
                    info.setBounds(rect);
                    imgInfoList.add(info);
                }
            }
            ImageViewerActivity.start(mActivity, imgInfoList, position);
        }
    }

    public final void submitReview(String content, ArrayList<String> imageUrls) {
        String encode = StringUtil.encode(content);
        LogUtils.d(TAG, "commentSubmit -> " + encode);
        // The star value is cut to an int and forced to 0 in reply mode.
        int rating = (int) ratingBar.getRating();
        if (replyNickname != null)
            rating = 0;

        GameApi.getInstance().submitComment(commentType, gameId, encode, replyOuterId, replyCommentId,
                rating, imageUrls, mActivity, new ApiCallback<JBeanBase>() {
                    // Set by onPoints, so an onOk arriving after it skips the dismiss and finish
                    // and leaves them to the points dialog's button.
                    public boolean pointsShown;

                    @Override
                    public void onNg(int code, String msg) {
                        LoadingDialogUtil.dismiss();
                    }

                    @Override
                    public void onOk(JBeanBase result) {
                        ToastUtil.show(mActivity, result.getMsg());
                        if (pointsShown) return;
                        LoadingDialogUtil.dismiss();
                        Intent intent = new Intent();
                        // The result carries the encoded text and the selected BeanImage list, not
                        // the uploaded URLs.
                        intent.putExtra("content", encode);
                        intent.putExtra("image_list", selectedImages);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onPoints(Activity activity, List<BeanPoints> pointsList) {
                        pointsShown = true;
                        LoadingDialogUtil.dismiss();
                        DialogUtil.showMessage(mActivity, null, ApiCallback.getPointsStr(pointsList),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent();
                                        intent.putExtra("content", encode);
                                        intent.putExtra("image_list", selectedImages);
                                        setResult(Activity.RESULT_OK, intent);
                                        finish();
                                    }
                                }, null, false);
                    }
                });
    }

    public final void submitComment(String content, ArrayList<String> imageUrls) {
        String encode = StringUtil.encode(content);
        LogUtils.d(TAG, "commentSubmit -> " + encode);
        int rating = (int) ratingBar.getRating();
        if (replyNickname != null)
            rating = 0;
        // model is true only when a package name is known and that package is installed; duration
        // is "1" when durationCb is checked, else "0".
        boolean model = false;
        if (!isEmpty(packageName)) {
            model = PackageUtils.isInstalled(mActivity, packageName);
        }
        String duration = durationCb.isChecked() ? "1" : "0";
        GameApi.getInstance().submit(null, rating, gameId,
                replyOuterId, replyCommentId, encode, imageUrls,
                userEdited, model, mActivity, duration, comment, getDefaultExtraText(), new ApiCallback<JBeanBase>() {
                    public boolean pointsShown;

                    @Override
                    public void onNg(int code, String msg) {
                        LoadingDialogUtil.dismiss();
                        // On failure the text is cleared if userEdited was set, and the flag and
                        // collected URLs are reset so the next publish rebuilds the URL list.
                        if (userEdited)
                            editText.setText("");
                        userEdited = false;
                        uploadedImageUrls.clear();
                    }

                    @Override
                    public void onOk(JBeanBase result) {
                        SensorsDataMagic.INSTANCE.trackEventWithProperties("publish_game_reviews", new SensorsDataMagic.PostProperties(game, encode, "我要评论"));
                        // The quick-reply timestamp is saved only when userEdited is set.
                        if (userEdited)
                            PreferenceStore.getInstance().setPostCommentQuickReplay(System.currentTimeMillis());
                        ToastUtil.show(mActivity, result.getMsg());
                        if (pointsShown) return;
                        // The GameCommentRef event is posted only on the normal path; when the
                        // points dialog has been shown, onOk returns before this line.
                        RxBus.getDefault().post(new GameCommentRef(gameId));
                        LoadingDialogUtil.dismiss();
                        Intent intent = new Intent();
                        intent.putExtra("content", encode);
                        intent.putExtra("image_list", selectedImages);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onPoints(Activity activity, List<BeanPoints> pointsList) {
                        pointsShown = true;
                        LoadingDialogUtil.dismiss();
                        DialogUtil.showMessage(mActivity, null, ApiCallback.getPointsStr(pointsList),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent();
                                        intent.putExtra("content", encode);
                                        intent.putExtra("image_list", selectedImages);
                                        setResult(Activity.RESULT_OK, intent);
                                        finish();
                                    }
                                }, null, false);
                    }
                });
    }
}
