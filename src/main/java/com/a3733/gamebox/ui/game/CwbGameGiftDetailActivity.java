package com.a3733.gamebox.ui.game;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.api.ApiCallback;
import app.api.GameApi;

import com.a3733.cwbgamebox.ui.base.BaseVBActivity;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanCard;
import com.a3733.gamebox.bean.JBeanCardDetail;
import com.a3733.gamebox.databinding.ActivityCwbGameGiftDetailBinding;

import image.ImageLoader;
import util.ActivityUtil;

/**
 * A gift bag's detail: its game, contents and usage, its code once claimed (for the alt account
 * xhId when one is given), and the next gift bag of the list it was opened from.
 */
public class CwbGameGiftDetailActivity extends BaseVBActivity<ActivityCwbGameGiftDetailBinding> {

    private String cardId;
    private String xhId;
    private BeanCard otherCard;

    public static void start(Context context, String cardId) {
        start(context, cardId, null, null);
    }

    public static void start(Context context, String cardId, String xhId) {
        start(context, cardId, xhId, null);
    }

    public static void start(Context context, String cardId, String xhId, BeanCard otherCard) {
        Intent intent = new Intent(context, CwbGameGiftDetailActivity.class);
        intent.putExtra("card_id", cardId);
        intent.putExtra("xh_id", xhId);
        intent.putExtra("other_card", otherCard);
        ActivityUtil.startActivity(context, intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cwb_game_gift_detail;
    }

    @Override
    protected void parseIntent() {
        cardId = getIntent().getStringExtra("card_id");
        xhId = getIntent().getStringExtra("xh_id");
        otherCard = (BeanCard) getIntent().getSerializableExtra("other_card");
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitleText(getString(R.string.dlg_gift_code_title));
    }

    @Override
    public void initData() {
        // Retry repeats the same request for the same card and alt account.
        binding.mDetailLoadLayout.setOnRetryListener(this::loadCard);
        // The next gift bag opens with the same alt account but no next bag of its own, so the
        // chain stops after one step.
        if (otherCard != null) {
            binding.llOther.setVisibility(View.VISIBLE);
            binding.tvOtherTitle.setText(otherCard.getTitle());
            binding.llOther.setOnClickListener(v -> start(mActivity, otherCard.getId(), xhId));
        }
        loadCard();
    }

    private void loadCard() {
        binding.mDetailLoadLayout.startLoading(true);
        GameApi.getInstance().readCard(cardId, xhId, mActivity, new ApiCallback<JBeanCardDetail>() {
            @Override
            public void onOk(JBeanCardDetail bean) {
                binding.mDetailLoadLayout.onOk();
                showCard(bean.getData());
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                binding.mDetailLoadLayout.onNg(true, errMsg);
            }
        });
    }

    private void showCard(BeanCard card) {
        // Null data leaves the loaded layout with its fields empty.
        if (card == null) {
            return;
        }
        ImageLoader.load(mActivity, card.getGame_titlepic(), binding.ivIcon);
        binding.tvGameTitle.setText(card.getGame_title());
        binding.tvTitle.setText(card.getTitle());
        binding.tvContent.setText(card.getCardbody());
        binding.tvUsage.setText(card.getCardtext());
        // An unclaimed bag has no code, so the code line stays hidden until it is claimed.
        showCode(card.getCardpass());

        // A successful claim shows the new code without reloading the page.
        binding.btnGet.init(mActivity, received -> showCode(received.getCardpass()));
        binding.btnGet.setTipXiaoHaoId(xhId);
        binding.btnGet.setDetailGift(true);
        binding.btnGet.refresh(card);
    }

    private void showCode(String code) {
        // The text is set even while hidden; the line shows only when there is a code.
        binding.tvCode.setVisibility(TextUtils.isEmpty(code) ? View.GONE : View.VISIBLE);
        binding.tvCode.setText(getString(R.string.gift_bag_code) + code);
    }
}
