package com.a3733.gamebox.ui.xiaohao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.ApiCallback;
import app.api.GameApi;
import app.promo.ActivityRouter;

import butterknife.BindView;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanAccountSaleChooseGameList;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.bean.JBeanXiaoHaoPaySum;
import com.a3733.gamebox.ui.BaseActivity;

import image.ImageLoader;

import util.ActivityUtil;
import util.LoadingDialogUtil;
import util.ToastUtil;

/**
 * Puts one sub-account (xiaohao) of a game up for sale: price, title, server, role, platform,
 * description and an optional second password; the account's recharge total is shown above. Once
 * submitted, the user's trades show it.
 */
public class AccountSaleIndexActivity extends BaseActivity {

    /**
     * onActivityResult takes a chosen platform only under this request code.
     */
    public static final int REQUEST_PLAY_FROM = 17;

    @BindView(R.id.ivGameIcon)
    ImageView ivGameIcon;
    @BindView(R.id.tvGameTitle)
    TextView tvGameTitle;
    @BindView(R.id.tvXiaoHao)
    TextView tvXiaoHao;
    @BindView(R.id.etPrice)
    EditText etPrice;
    @BindView(R.id.etTitle)
    EditText etTitle;
    @BindView(R.id.etGameArea)
    EditText etGameArea;
    @BindView(R.id.etRoleName)
    EditText etRoleName;
    @BindView(R.id.tvPlayFrom)
    TextView tvPlayFrom;
    @BindView(R.id.etDesc)
    EditText etDesc;
    @BindView(R.id.etSecret)
    EditText etSecret;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;

    public String xhId;
    /**
     * Null until a platform is chosen; it is sent by name, and as an empty string while none is
     * chosen.
     */
    public JBeanAccountSaleChooseGameList.PlayFrom playFrom;

    public static void start(Context context, String appId, String title, String titlepic, String xhId,
                             String nickname, boolean h5, JBeanXiaoHaoPaySum.PaySumBean paySum) {
        Intent intent = new Intent(context, AccountSaleIndexActivity.class);
        intent.putExtra("appId", appId);
        intent.putExtra("title", title);
        intent.putExtra("titlepic", titlepic);
        intent.putExtra("xhId", xhId);
        intent.putExtra("nickname", nickname);
        // paySum travels as a Serializable extra and is read back in init with
        // getSerializableExtra.
        intent.putExtra("paySum", paySum);
        ActivityUtil.startActivity(context, intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_sale_index;
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitleText("出售小号");
    }

    @Override
    public void init() {
        Intent intent = getIntent();
        xhId = intent.getStringExtra("xhId");
        ImageLoader.load(mActivity, intent.getStringExtra("titlepic"), ivGameIcon);
        tvGameTitle.setText(intent.getStringExtra("title"));
        JBeanXiaoHaoPaySum.PaySumBean paySum = (JBeanXiaoHaoPaySum.PaySumBean) intent.getSerializableExtra("paySum");
        String info = "小号：" + intent.getStringExtra("nickname");
        // Without a pay sum only the nickname shows, e.g. "小号：name"; with one the total in 元
        // follows after four spaces.
        if (paySum != null) {
            info += "    累计充值：" + paySum.getPaySum() + "元";
        }
        tvXiaoHao.setText(info);
        // The current choice is passed along, null before the first pick.
        tvPlayFrom.setOnClickListener(v -> ActivityRouter.openRolePlatformForResult(mActivity, playFrom));
        btnSubmit.setOnClickListener(v -> submit());
    }

    public void submit() {
        String price = getInputText(etPrice);
        String title = getInputText(etTitle);
        // Price and title are the only required fields; the rest are sent as typed, even when
        // empty.
        if (isEmpty(price)) {
            // The first missing field gets the focus and an error message, and nothing is sent.
            etPrice.requestFocus();
            etPrice.setError("请输入售价");
            return;
        }
        if (isEmpty(title)) {
            etTitle.requestFocus();
            etTitle.setError("请输入标题");
            return;
        }
        // Both callbacks dismiss the loading dialog.
        LoadingDialogUtil.show(mActivity);
        // The null and the three empty strings are sent as they stand, before the role name and
        // the platform name.
        GameApi.getInstance().createXiaoHaoTradeWithPlayFrom(mActivity, xhId, price, title, getInputText(etGameArea),
                getInputText(etDesc), getInputText(etSecret), null, "", "", "", getInputText(etRoleName),
                playFrom == null ? "" : playFrom.getName(), new ApiCallback<JBeanBase>() {
                    @Override
                    public void onOk(JBeanBase bean) {
                        LoadingDialogUtil.dismiss();
                        ToastUtil.show(mActivity, bean.getMsg());
                        // On success the user lands on the trades tab and this form closes.
                        MyTradeActivity.startViewPager(mActivity, MyTradeActivity.TAB_TRADE);
                        finish();
                    }

                    @Override
                    public void onNg(int errCode, String errMsg) {
                        LoadingDialogUtil.dismiss();
                        // On failure the form stays open with what was typed, so it can be
                        // corrected and sent again.
                        ToastUtil.show(mActivity, errMsg);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data keeps the earlier choice.
        if (requestCode == REQUEST_PLAY_FROM && resultCode == Activity.RESULT_OK && data != null) {
            playFrom = (JBeanAccountSaleChooseGameList.PlayFrom) data.getSerializableExtra("play_from_bean");
            // The label changes only when a platform came back in the result.
            if (playFrom != null) {
                tvPlayFrom.setText(playFrom.getName());
            }
        }
    }
}
