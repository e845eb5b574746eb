package com.a3733.gamebox.tab.activity;

import android.app.Activity;
import android.content.Intent;

import util.ToastUtil;

import app.api.ApiCallback;
import app.api.GameApi;

import com.a3733.gamebox.bean.JBeanStrategyCpsDetail;

/**
 * One article of a game's strategy page.
 */
public class StrategyDetailCpsActivity extends StrategyDetailActivity {

    public static void startActivity(Activity activity, String newsId) {
        Intent intent = new Intent(activity, StrategyDetailCpsActivity.class);
        // No is_info extra is passed; this screen loads by the string id and never parses it as a
        // number.
        intent.putExtra("id", newsId);
        activity.startActivity(intent);
    }

    @Override
    protected void loadDetail() {
        // Replaces the parent's load, so the numeric parse there is not used.
        GameApi.getInstance().getStrategyCpsDetail(mActivity, id, new ApiCallback<JBeanStrategyCpsDetail>() {
            @Override
            public void onOk(JBeanStrategyCpsDetail bean) {
                JBeanStrategyCpsDetail.Data data = bean.getData();
                if (data != null) {
                    showArticle(data.getTitle(), data.getContent());
                }
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                ToastUtil.show(mActivity, errMsg);
            }
        });
    }
}
