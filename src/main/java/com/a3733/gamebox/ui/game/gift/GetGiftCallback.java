/*
 * Receives the response to the gift fragment's one-click request. On success it posts a bus
 * message, shows a result dialog if the activity still exists, and reloads the fragment's list. On
 * failure it only closes the loading dialog.
 */
package com.a3733.gamebox.ui.game.gift;

import bus.RxBus;

import util.ActivityUtil;
import util.LoadingDialogUtil;

import app.api.ApiCallback;
import app.clone.PackageInfoUtil;

import com.a3733.gamebox.bean.JBeanAllGet;
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage;
import com.a3733.gamebox.widget.dialog.ConfirmDownloadNew658Dialog;

public class GetGiftCallback extends ApiCallback<JBeanAllGet> {
    public final GameDetailGiftGiftFragment fragment;

    public GetGiftCallback(GameDetailGiftGiftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOk(JBeanAllGet jBeanAllGet) {
        LoadingDialogUtil.dismiss();
        if (jBeanAllGet != null && jBeanAllGet.getData() != null) {

            //领取成功，弹窗
            RxBus.getDefault().post(new RxBusBaseMessage(10016, ""));

            // A destroyed activity gets no dialog, but the list still reloads below.
            if (!ActivityUtil.isDestroyed(fragment.getActivityForAppCheck())) {

                ConfirmDownloadNew658Dialog dialog = new ConfirmDownloadNew658Dialog(fragment.getActivityForDownload());
                dialog.setTitleText(String.format("【%s】成功领取%s个礼包", fragment.getXiaohaoName(), jBeanAllGet.getData().getGetCount()));
                dialog.setContent("点击礼包可查看礼包详情，复制礼包码到游戏内兑换即可");

                // The confirm button reads "download game" when the package is missing and "open
                // game" when it is installed.
                if (!PackageInfoUtil.INSTANCE.isPackageInstalled(fragment.getActivityForDialog(), fragment.game.getPackageName())) {
                    dialog.setConfirmText("下载游戏", fragment.game);
                } else {
                    dialog.setConfirmText("打开游戏", fragment.game);
                }
                // The dialog's buttons are handled by ConfirmDownloadCallback, which gets this
                // response so it can read conditionCount.
                dialog.setOnClickCallback(new ConfirmDownloadCallback(this, jBeanAllGet));
                // The hint line appears only when some gifts still need conditions to be met.
                if (jBeanAllGet.getData().getConditionCount() != 0) {
                    dialog.setHintText(String.format("另有%s个礼包需要满足条件才能领取~", jBeanAllGet.getData().getConditionCount()));
                }
                dialog.show();
            }
        }

        // Runs after every onOk, even when the response or its data is null.
        fragment.onRefresh();
    }

    @Override
    public void onNg(int code, String msg) {
        LoadingDialogUtil.dismiss();
    }
}
