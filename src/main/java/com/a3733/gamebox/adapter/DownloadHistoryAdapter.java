package com.a3733.gamebox.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.download.DownloadButton;
import com.a3733.gamebox.download.DownloadInstallHelper;
import com.a3733.gamebox.okserver.download.DownloadInfo;
import com.a3733.gamebox.ui.game.GameDetailActivity;

import image.ImageLoader;

import util.FileSizeFormatter;

/**
 * The download records of the app manager, newest state first as the download manager keeps
 * them; each row's button pauses, resumes, installs or opens its game. In the web app a tap on a
 * row opens nothing, since the game pages live in the web app.
 */
public class DownloadHistoryAdapter extends HMBaseAdapter<DownloadInfo> {

    public final boolean isWebApp;

    public DownloadHistoryAdapter(Activity activity, boolean isWebApp) {
        super(activity);
        this.isWebApp = isWebApp;
        setEnableFooter(false);
    }

    /** Reloads the records from the download manager. */
    public void refreshDatas() {
        items.clear();
        items.addAll(DownloadInstallHelper.getInstance().getAllDownloads());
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
            DownloadInfo info = getItem(position);
            if (info == null) {
                return;
            }
            BeanGame game = DownloadInstallHelper.getInstance().getBeanGame(info.getId());
            tvTitle.setText(game != null ? game.getTitle() : info.getName());
            tvInfo.setText(FileSizeFormatter.formatSize(info.getDownloadLength()) + " / "
                    + FileSizeFormatter.formatSize(info.getTotalLength()));
            if (game != null) {
                ImageLoader.loadRounded(activity, game.getTitlepic(), ivIcon, 10, R.drawable.shape_place_holder);
                downloadButton.setVisibility(View.VISIBLE);
                downloadButton.init(activity, game);
            } else {
                downloadButton.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(game == null || isWebApp ? null : v -> GameDetailActivity.start(activity, game));
        }
    }
}
