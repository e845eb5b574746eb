/*
 * Handles the two buttons of the custom capsule: close opens an inquire dialog and more opens the
 * SDK's MorePanel. The dialog is built once per listener and then reused. The dialog's callback
 * calls getRecommend, which fills recommendList in the background. Each show hands the dialog
 * whatever list the last finished request stored.
 */
package com.tencent.qqminisdk.custom;

import app.api.ApiCallback;
import app.api.GameApi;

import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanGameList;
import com.tencent.qqmini.sdk.launcher.core.IMiniAppContext;
import com.tencent.qqmini.sdk.ui.MorePanel;
import com.tencent.qqminisdk.dialog.QQMiniGameInquireDialog;

import java.util.List;

import kotlin.Unit;

public class CustomCapsuleClickListener implements CustomCapsuleButton.ClickListener {
    public IMiniAppContext miniAppContext;
    public QQMiniGameInquireDialog inquireDialog;

    public List<BeanGame> recommendList;

    public CustomCapsuleClickListener(IMiniAppContext miniAppContext) {
        this.miniAppContext = miniAppContext;
    }

    @Override
    public void onCloseClick() {
        showInquireDialog();
    }

    @Override
    public void onMoreClick() {
        MorePanel.show(miniAppContext);
    }

    private Unit refreshRecommend() {
        getRecommend();
        return null;
    }

    public final void showInquireDialog() {
        if (inquireDialog == null) {
            // Built on the first close click only; its callback runs refreshRecommend, which
            // starts a new recommend request each time the dialog asks.
            inquireDialog = new QQMiniGameInquireDialog(
                    miniAppContext.getAttachedActivity(), miniAppContext.getMiniAppInfo(),
                    () -> {
                        refreshRecommend();
                        return null;
                    });
        }
        inquireDialog.show();
        // The latest stored list is passed on every show, so a list fetched after one show reaches
        // the dialog on the next close click.
        inquireDialog.setRecommend(recommendList);
    }

    public void getRecommend() {
        // Without an attached activity or app info no request is sent and recommendList keeps its
        // old value.
        if (miniAppContext != null && miniAppContext.getAttachedActivity() != null && miniAppContext.getMiniAppInfo() != null) {
            GameApi.getInstance()
                    .getQqGameRecommend(miniAppContext.getAttachedActivity(), miniAppContext.getMiniAppInfo().appId, new ApiCallback<BeanGameList>() {
                        @Override
                        public void onOk(BeanGameList result) {
                            if (result != null && result.getData() != null) {
                                recommendList = result.getData().getList();
                            }
                        }

                        @Override
                        public void onNg(int code, String msg) {

                        }

                        @Override
                        public boolean isSelfDealErr(int code) {
                            // Returns true for every error code; onNg does nothing, so a failed
                            // request leaves recommendList unchanged.
                            return true;
                        }
                    });
        }
    }

}
