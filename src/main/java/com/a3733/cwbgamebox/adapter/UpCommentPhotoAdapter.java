/*
 * Lists the photos picked for a comment, followed by an add tile while there is room. images holds
 * only photos; getItemCount adds one slot for the add tile and caps the total at maxSize, and
 * getItemViewType gives the add type to the slot just after the last photo. Taps on the add tile,
 * on a photo and on its selection overlay are throttled and sent to one OnPhotoActionListener with
 * the position and an isCheck flag. Remote paths load through ImageLoader, local files through
 * Glide with center crop and rounded corners.
 */
package com.a3733.cwbgamebox.adapter;

import image.ImageLoader;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import util.DensityUtil;

import com.a3733.gamebox.magic.GalleryMagic;
import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding2.view.RxView;
import com.juliang.yzb.R;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class UpCommentPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 最大的选中的张数
    public int maxSize = 9;
    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    public static final int TYPE_ADD = 1;
    public static final int TYPE_PHOTO = 2;

    public LayoutInflater inflater;
    // 所有数据的张数   所有数据类型为photo
    public ArrayList<GalleryMagic.BeanImage> images;
    public Context context;
    /**
     * May be null; every click handler checks it before calling.
     */
    public OnPhotoActionListener mIUserChooseToSeeOrDelete;

    /**
     * The list is kept by reference, so the adapter reads whatever the caller later puts into it.
     */
    public UpCommentPhotoAdapter(Context context, ArrayList<GalleryMagic.BeanImage> photos) {
        images = photos;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // One extra slot for the add tile. With 3 photos and maxSize 9 the count is 4; with 9
        // photos it would be 10, capped to 9, so the add tile drops out and only photos show.
        int count = images.size() + 1;
        //如果数量大于最大数量
        if (count > maxSize) {
            return maxSize;
        } else {
            return count;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The slot right after the last photo is the add tile. With 3 photos, position 3 is
        // TYPE_ADD and positions 0 to 2 are photos.
        if (position == images.size() && position != maxSize) {
            return TYPE_ADD;
        } else {
            return TYPE_PHOTO;
        }
    }

    /**
     * No notify call is made here, so the visible count follows the new limit only after the list
     * is refreshed.
     */
    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public void setIsUserChooseToDeleteImage(OnPhotoActionListener listener) {
        mIUserChooseToSeeOrDelete = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            // If the holder is not the expected type, the row is left unbound.
            if (!(holder instanceof AddImageViewHolder)) return;
            final AddImageViewHolder addHolder = (AddImageViewHolder) holder;
            // throttleFirst keeps only the first tap in each 500 ms window, so quick double taps
            // fire once; the add tile reports isCheck false.
            RxView.clicks(AddImageViewHolder.getAddImageView(addHolder))
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object aVoid) throws Exception {
                            if (mIUserChooseToSeeOrDelete != null) {
                                mIUserChooseToSeeOrDelete.onPhotoAction(AddImageViewHolder.getAddImageView(addHolder), position, false);
                            }
                        }
                    });
        } else if (getItemViewType(position) == TYPE_PHOTO) {
            if (!(holder instanceof PhotoImageViewHolder)) return;
            final PhotoImageViewHolder photoHolder = (PhotoImageViewHolder) holder;

            // Here position is below images.size(), because only those slots get TYPE_PHOTO while
            // the add slot exists.
            final GalleryMagic.BeanImage BeanImage = images.get(position);
            String path = getPath(BeanImage);
            // Any path starting with http, https included, counts as remote; everything else,
            // including the empty string getPath gives for missing data, is treated as a file
            // path.
            if (path.startsWith("http")) {
                ImageLoader.load((Activity) context, path, PhotoImageViewHolder.getPhotoView(photoHolder));
            } else {
                Uri uri = Uri.fromFile(new File(path));
                BaseRequestOptions<RequestOptions> optionsBuilder = new RequestOptions();
                optionsBuilder.centerCrop()
                        .placeholder(R.mipmap.__picker_ic_photo_black_48dp)
                        .error(R.mipmap.__picker_ic_broken_image_black_48dp);
                // Crops to fill the view, then rounds the corners by 4 dp converted to pixels;
                // thumbnail(0.1f) shows a tenth-size preview while the full image loads.
                optionsBuilder.transform(new CenterCrop(), new RoundedCorners(DensityUtil.dp2px(4.0F)));
                Glide.with(context)
                        .load(uri)
                        .apply(optionsBuilder)
                        .thumbnail(0.1f)
                        .into(PhotoImageViewHolder.getPhotoView(photoHolder));
            }

            // The selection overlay reports isCheck true and the photo itself reports false, which
            // is how the listener tells the two taps apart.
            RxView.clicks(PhotoImageViewHolder.getSelectedView(photoHolder)).
                    throttleFirst(500, TimeUnit.MILLISECONDS).
                    subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object v) throws Exception {
                            if (mIUserChooseToSeeOrDelete != null) {
                                mIUserChooseToSeeOrDelete.onPhotoAction(PhotoImageViewHolder.getSelectedView(photoHolder), position, true);
                            }
                        }
                    });
            RxView.clicks(PhotoImageViewHolder.getPhotoView(photoHolder))
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object v) throws Exception {
                            if (mIUserChooseToSeeOrDelete != null) {
                                mIUserChooseToSeeOrDelete.onPhotoAction(PhotoImageViewHolder.getPhotoView(photoHolder), position, false);
                            }
                        }
                    });
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type except TYPE_ADD gets the photo layout.
        if (viewType != TYPE_ADD) {
            View view = inflater.inflate(R.layout.item_picker_photo_up_comment, parent, false);
            return new PhotoImageViewHolder(view);
        }
        View view = inflater.inflate(R.layout.item_add_up_comment, parent, false);
        return new AddImageViewHolder(view);
    }

    /**
     * Row holder with the photo and a selection overlay laid over it.
     */
    public static class PhotoImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView photoView;
        public ImageView selectedView;

        public PhotoImageViewHolder(View view) {
            super(view);
            photoView = view.findViewById(R.id.iv_photo);
            selectedView = view.findViewById(R.id.v_selected);
        }

        public static ImageView getPhotoView(PhotoImageViewHolder holder) {
            return holder.photoView;
        }

        public static ImageView getSelectedView(PhotoImageViewHolder holder) {
            return holder.selectedView;
        }
    }

    public static class AddImageViewHolder extends RecyclerView.ViewHolder {

        /**
         * Image view of the add tile, looked up by id.
         */
        public ImageView addImageView;

        public AddImageViewHolder(@NonNull View itemView) {
            super(itemView);
            addImageView = itemView.findViewById(R.id.ivAddImage);
        }

        public static ImageView getAddImageView(AddImageViewHolder holder) {
            return holder.addImageView;
        }
    }

    /**
     * One callback for all three tap kinds; the adapter ignores the returned boolean.
     */
    public interface OnPhotoActionListener {
        boolean onPhotoAction(View v, int position, boolean isCheck);
    }

    /**
     * Uses the bean's own path, falls back to its LocalMedia path when that is empty, and returns
     * "" for a null bean or null result, so callers always get a non-null string.
     */
    public String getPath(GalleryMagic.BeanImage BeanImage) {
        String path = "";
        if (BeanImage == null)
            return path;

        path = BeanImage.getPath();
        if (TextUtils.isEmpty(path) && BeanImage.getLocalMedia() != null)
            path = BeanImage.getLocalMedia().getPath();

        if (path == null)
            path = "";

        return path;
    }
}
