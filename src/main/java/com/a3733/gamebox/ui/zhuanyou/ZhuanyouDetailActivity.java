package com.a3733.gamebox.ui.zhuanyou;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanStatus;
import com.a3733.gamebox.bean.JBeanZhuanyouRecord;
import com.a3733.gamebox.ui.BaseActivity;

import image.ImageLoader;
import util.ActivityUtil;

/**
 * 一条转游记录的详情：游戏与处理状态（按记录给出的颜色显示）。
 */
public class ZhuanyouDetailActivity extends BaseActivity {

    public static final String EXTRA_RECORD = "record";

    public JBeanZhuanyouRecord.DataBean.ListBean record;

    public static void start(Context context, JBeanZhuanyouRecord.DataBean.ListBean record) {
        Intent intent = new Intent(context, ZhuanyouDetailActivity.class);
        intent.putExtra(EXTRA_RECORD, record);
        ActivityUtil.startActivity(context, intent);
    }

    @Override
    protected void parseIntent() {
        record = (JBeanZhuanyouRecord.DataBean.ListBean) getIntent().getSerializableExtra(EXTRA_RECORD);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_zhuanyou_detail;
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitleText("转游详情");
    }

    @Override
    public void init() {
        if (record == null) {
            finish();
            return;
        }
        BeanGame game = record.getGame();
        if (game != null) {
            ImageLoader.load(mActivity, game.getTitlepic(), (ImageView) findViewById(R.id.ivIcon));
            ((TextView) findViewById(R.id.tvTitle)).setText(game.getTitle());
        }
        BeanStatus status = record.getStatus();
        if (status != null) {
            TextView tvStatus = findViewById(R.id.tvStatus);
            tvStatus.setText(status.getStr());
            if (!TextUtils.isEmpty(status.getColor())) {
                tvStatus.setTextColor(Color.parseColor(status.getColor()));
            }
        }
    }
}
