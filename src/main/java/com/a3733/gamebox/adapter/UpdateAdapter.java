package com.a3733.gamebox.adapter;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.download.DownloadButton;
import com.a3733.gamebox.ui.game.GameDetailActivity;

import image.ImageLoader;

import util.PackageUtils;

/**
 * The installed games that have a newer version: the installed version next to the new one, and
 * a button that downloads the update. In the web app a tap on a row opens nothing.
 */
public class UpdateAdapter extends HMBaseAdapter<BeanGame> {

    public final boolean isWebApp;

    public UpdateAdapter(Activity activity, boolean isWebApp) {
        super(activity);
        this.isWebApp = isWebApp;
        // The update list has no footer.
        setEnableFooter(false);
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(inflate(parent, R.layout.item_app_manager_game));
    }

    public class ViewHolder extends HMBaseViewHolder {
        public final ImageView ivIcon;
        public final TextView tvTitle;
        public final TextView tvInfo;
        public final DownloadButton downloadButton;

        public ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.ivIcon);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvInfo = itemView.findViewById(R.id.tvInfo);
            downloadButton = itemView.findViewById(R.id.downloadButton);
        }

        @Override
        public void onBind(int position) {
            BeanGame game = getItem(position);
            if (game == null) {
                return;
            }
            ImageLoader.loadRounded(activity, game.getTitlepic(), ivIcon, 10, R.drawable.shape_place_holder);
            tvTitle.setText(game.getTitle());
            // Null when the package is not installed, for example when it was removed after the
            // list was loaded.
            PackageInfo installed = PackageUtils.getPackageInfo(activity, game.getPackageName());
            // A game that is not installed shows an empty installed version. versionName itself
            // may also be null.
            String from = installed == null ? "" : installed.versionName;
            // misc_update_version takes the installed version first, then the new one.
            tvInfo.setText(activity.getString(R.string.misc_update_version, from, game.getVersion()));
            // Rebound on each bind, so a recycled button follows this row's game.
            downloadButton.init(activity, game);
            itemView.setOnClickListener(isWebApp ? null : v -> GameDetailActivity.start(activity, game));
        }
    }
}
