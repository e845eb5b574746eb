/*
 * Shows the picked photos followed by one add tile, with the number of tiles capped at maxSize.
 * getItemCount and getItemViewType together place the add tile at index images.size() only while
 * the list is below the cap. Photo tiles load paths that start with "http" through ImageLoader and
 * all other paths as file URIs through Glide. Every click on the add tile, a photo or its delete
 * marker is throttled to one per 500 ms and passed to the one UserChooseListener, with the
 * position and a delete flag. The setters for maxSize, addLayoutId and closeResId do not notify,
 * so a change shows only when rows are next created or bound.
 */
package com.a3733.gamebox.adapter;

import image.ImageLoader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.a3733.gamebox.R;
import com.a3733.gamebox.magic.GalleryMagic;
import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding2.view.RxView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.BaseRequestOptions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class RebatePhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types; onCreateViewHolder builds a photo holder for any type other than TYPE_ADD.
     */
    public static final int TYPE_ADD = 1;
    public static final int TYPE_PHOTO = 2;

    /**
     * The caller's list is kept by reference, so the caller changes it and must notify the adapter
     * itself.
     */
    public final ArrayList<GalleryMagic.BeanImage> images;
    public final LayoutInflater inflater;
    public final Context context;
    public int maxSize = 9; // 最大个数，默认九

    public int addLayoutId = R.layout.rebate_item_add;//添加按钮的布局id

    public int closeResId = R.mipmap.ic_rebate_delete;//关闭按钮的资源id

    public RebatePhotoAdapter(Context context, ArrayList<GalleryMagic.BeanImage> images) {
        super();
        this.images = images;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Uses the bean's own path, falls back to its local media path when that is empty, and never
     * returns null; a null bean or two missing paths give "".
     */
    public static String getPath(GalleryMagic.BeanImage beanImage) {
        String path = "";
        if (beanImage != null) {
            path = beanImage.getPath();
            if (TextUtils.isEmpty(path)) {
                if (beanImage.getLocalMedia() != null) {
                    path = beanImage.getLocalMedia().getPath();
                }
            }
            if (path == null) {
                path = "";
            }
        }
        return path;
    }

    @Override
    public int getItemCount() {
        // One extra slot is added for the add tile, then the count is capped. With 3 images and
        // maxSize 9 this gives 4 (3 photos and the add tile); with 9 images it gives 10, capped to
        // 9, so there is no add tile; with 12 images only the first 9 are shown.
        int count = images.size() + 1;
        if (count > maxSize) {
            count = maxSize;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 images, position 3 is the add tile and positions 0 to 2 are photos.
        if (position == images.size()
                && position != maxSize) {// 未达上限时，最后一个位置是添加按钮
            return TYPE_ADD;
        }
        return TYPE_PHOTO;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_ADD) {
            if (holder instanceof AddImageViewHolder) {
                final AddImageViewHolder addHolder = (AddImageViewHolder) holder;
                // Position is captured at bind time; the add tile always reports isDeleteOperation
                // as false.
                RxView.clicks(addHolder.container)
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                if (null != mIUserChooseToSeeOrDelete) {
                                    mIUserChooseToSeeOrDelete.onUserChoose(addHolder.container, position, false);
                                }
                            }
                        });
                // The limit hint is written only for the default add layout; a layout set through
                // setAddLayoutId keeps its own text.
                if (addLayoutId == R.layout.rebate_item_add) {
                    addHolder.countView.setText("最多支持上传" + maxSize + "张");
                }
            }
        } else if (viewType == TYPE_PHOTO && holder instanceof PhotoImageViewHolder) {
            final PhotoImageViewHolder photoHolder = (PhotoImageViewHolder) holder;
            String imgPath = getPath(images.get(position));
            if (imgPath.startsWith("http")) {
                // The context is cast to Activity here, so the adapter must be built with an
                // Activity when remote paths occur.
                ImageLoader.load((Activity) context, imgPath, photoHolder.imageView);
            } else {
                // Every path without the "http" prefix, including "", is treated as a local file.
                Uri uri = Uri.fromFile(new File(imgPath));
                // Center crop, with a placeholder while loading and a broken-image icon on
                // failure; thumbnail(0.1f) shows a tenth-size preview first.
                BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
                requestOptions.centerCrop()
                        .placeholder(R.mipmap.__picker_ic_photo_black_48dp)
                        .error(R.mipmap.__picker_ic_broken_image_black_48dp);
                Glide.with(context)
                        .load(uri)
                        .apply(requestOptions)
                        .thumbnail(0.1f)
                        .into(photoHolder.imageView);
            }
            photoHolder.closeView.setImageResource(closeResId);
            // The delete marker reports isDeleteOperation as true, while a tap on the picture
            // itself reports false.
            RxView.clicks(photoHolder.selectedView)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (null != mIUserChooseToSeeOrDelete) {
                                mIUserChooseToSeeOrDelete.onUserChoose(photoHolder.selectedView, position, true);
                            }
                        }
                    });
            RxView.clicks(photoHolder.imageView)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (null != mIUserChooseToSeeOrDelete) {
                                mIUserChooseToSeeOrDelete.onUserChoose(photoHolder.imageView, position, false);
                            }
                        }
                    });

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType != TYPE_ADD) {
            View picture = inflater.inflate(R.layout.item_rebate_picker_photo, parent, false);
            holder = new PhotoImageViewHolder(picture);
        } else {
            View add = inflater.inflate(addLayoutId, parent, false);
            holder = new AddImageViewHolder(add);
        }
        return holder;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * When this is null, all clicks in the adapter are ignored.
     */
    public UserChooseListener mIUserChooseToSeeOrDelete;

    public void setAddLayoutId(int addLayoutId) {
        this.addLayoutId = addLayoutId;
    }

    public void setCloseResId(int closeResId) {
        this.closeResId = closeResId;
    }

    public void setIsUserChooseToDeleteImage(UserChooseListener mIUserChooseToSeeOrDelete) {
        this.mIUserChooseToSeeOrDelete = mIUserChooseToSeeOrDelete;
    }

    public static class PhotoImageViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final View selectedView;
        public final ImageView closeView;

        public PhotoImageViewHolder(View root) {
            super(root);
            imageView = root.findViewById(R.id.iv_photo);
            selectedView = root.findViewById(R.id.v_selected);
            closeView = root.findViewById(R.id.closeIv);
        }
    }

    public static class AddImageViewHolder extends RecyclerView.ViewHolder {
        public final View container;
        public final TextView countView;
        public AddImageViewHolder(@NonNull View root) {
            super(root);
            container = root.findViewById(R.id.llAddImage);
            countView = root.findViewById(R.id.tvCount);
        }
    }

    /**
     * The boolean returned by onUserChoose is never read by this adapter.
     */
    public interface UserChooseListener {
        /**
         *
         * @param view 使用者选择的view
         * @param position 使用者选择点击的position
         * @param isDeleteOperation  是否是删除图片的操作
         */
        boolean onUserChoose(View view, int position, boolean isDeleteOperation);
    }
}
