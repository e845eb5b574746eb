/*
 * Shows a list of picture URLs as rounded images whose height is set to 60% of their measured
 * width, and reports taps to an optional listener. It keeps the activity and list it is given, so
 * getItemCount follows that list's current size and a null list shows no rows. Taps pass through a
 * 500 ms throttle and report the holder's position at the moment of the click.
 */
package com.a3733.gamebox.adapter.accountsale;

import image.ImageLoader;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.a3733.gamebox.R;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 账号详情图片墙适配器
 */
public class AccountSaleDetailPicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;
    public List<String> pics;
    public OnItemClickListener onItemClickListener;
    /**
     * The list is kept by reference, so changes to it appear only after the adapter is notified.
     */
    public AccountSaleDetailPicAdapter(Activity activity, List<String> pics) {
        this.pics = pics;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return pics == null ? 0 : pics.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        String pic = pics.get(position);
        ImageView imageView = ((ImageViewHolder) holder).imageView;
        // Posting delays the sizing until after layout, when getWidth returns the real width
        // instead of 0. For example, a view 500 px wide gets a height of 300 px.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                // The cast requires ivPic's parent in item_pic to be a RelativeLayout; any other
                // parent type throws ClassCastException.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                layoutParams.height = (int) (imageView.getWidth() * 0.6);
                imageView.setLayoutParams(layoutParams);
                // The image is loaded only after the height is set, so it loads into the final
                // bounds.
                ImageLoader.loadRounded(activity, pic, imageView, 5.0f, R.drawable.shape_place_holder, 95);
            }
        });

        RxView.clicks(holder.itemView)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (onItemClickListener != null)
                            onItemClickListener.onItemClick(holder.itemView, holder.getBindingAdapterPosition());
                    }
                });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(activity, R.layout.item_pic, null);
        return new ImageViewHolder(view);
    }

    /**
     * Passing null turns tap reporting off, because each click checks for a listener.
     */
    public void setOnItemClickedListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            // ivPic must exist in item_pic; otherwise imageView is null and binding fails.
            imageView = itemView.findViewById(R.id.ivPic);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
