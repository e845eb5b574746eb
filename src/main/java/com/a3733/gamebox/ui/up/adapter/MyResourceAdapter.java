/*
 * Displays the user's resources as a plain list, each row showing a rounded icon from getApkIcon()
 * and the file name, taken from the resources list by position; rows have no click handling.
 */
package com.a3733.gamebox.ui.up.adapter;

import image.ImageLoader;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanUpMyResource;

import java.util.List;

public class MyResourceAdapter extends RecyclerView.Adapter<MyResourceAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, so the caller must notify the adapter after changing it for
     * rows to update.
     */
    public List<JBeanUpMyResource.DataBean.BeanResource> resources;
    public Activity activity;

    public MyResourceAdapter(Activity activity, List<JBeanUpMyResource.DataBean.BeanResource> resources) {
        this.activity = activity;
        this.resources = resources;
    }

    @Override
    public int getItemCount() {
        // Null counts as an empty list, so the RecyclerView shows nothing rather than failing.
        return resources == null ? 0 : resources.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        JBeanUpMyResource.DataBean.BeanResource resource = resources.get(position);
        ImageLoader.loadRounded(activity, resource.getApkIcon(), holder.ivGameIcon, 6.0F, R.drawable.shape_place_holder);
        // Only the icon and the name are bound, and both are set on every bind, so a recycled row
        // never keeps the previous resource's values.
        holder.tvGameName.setText(resource.getFileName());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_up_my_resource, parent, false);
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivGameIcon)
        ImageView ivGameIcon;
        @BindView(R.id.tvGameName)
        TextView tvGameName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
