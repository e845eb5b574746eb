package com.a3733.gamebox.ui.etc;

import android.text.TextUtils;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.ToastUtil;

import app.account.PreferenceStore;
import app.api.ApiCallback;
import app.api.GameApi;

import butterknife.BindView;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.GoldWonAdapter;
import com.a3733.gamebox.bean.JBeanGoldDial;
import com.a3733.gamebox.bean.JBeanGoldRaffle;
import com.a3733.gamebox.bean.JBeanGoldWon;
import com.a3733.gamebox.ui.BaseActivity;
import com.a3733.gamebox.widget.dialog.CommonDialog;
import com.bridaro.view.LuckyMonkeyPanelItemView;

import java.util.List;

import prize.PrizeItem;

/**
 * The gold coin wheel: eight prizes around the draw button. A draw spends gold coins (the user is
 * told so before the first one), lights up the prize won and adds it to the user's prizes below.
 */
public class GoldTurnTableActivity extends BaseActivity {

    /** Grid cells (row by row, 3 by 3) of the prizes, clockwise from the top left; cell 4 is the button. */
    private static final int[] PRIZE_CELLS = {0, 1, 2, 5, 8, 7, 6, 3};
    /**
     * This is the centre of the 3 by 3 grid: row 1, column 1, so 1 * 3 + 1 = 4.
     */
    private static final int BUTTON_CELL = 4;
    /**
     * The number of draws asked for in one request.
     */
    private static final int RAFFLE_ONCE = 1;

    @BindView(R.id.glPanel)
    GridLayout glPanel;
    @BindView(R.id.rvWon)
    RecyclerView rvWon;

    /**
     * Indexed by prize order (clockwise), not by grid cell, so index i shows prize i from the
     * list.
     */
    public LuckyMonkeyPanelItemView[] prizeViews = new LuckyMonkeyPanelItemView[PRIZE_CELLS.length];
    public List<PrizeItem> prizes;
    public GoldWonAdapter wonAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gold_turn_table;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitleText(getString(R.string.scr3_gold_turn_table));
    }

    @Override
    protected void init() {
        // Cells are square, and three of them fill one row. For example, 1080 px gives 360 px
        // cells.
        int size = getResources().getDisplayMetrics().widthPixels / 3;
        for (int cell = 0; cell < 9; cell++) {
            View view;
            if (cell == BUTTON_CELL) {
                TextView tvRaffle = new TextView(this);
                tvRaffle.setGravity(android.view.Gravity.CENTER);
                tvRaffle.setText(R.string.scr3_raffle);
                tvRaffle.setTextSize(18);
                tvRaffle.setBackgroundResource(R.color.scr3_button_bg);
                tvRaffle.setTextColor(getResources().getColor(android.R.color.white));
                tvRaffle.setOnClickListener(v -> onRaffleClick());
                view = tvRaffle;
            } else {
                LuckyMonkeyPanelItemView itemView = new LuckyMonkeyPanelItemView(this);
                // The grid adds cells row by row, but views are stored clockwise. For example,
                // cell 5 goes to index 3 and cell 3 goes to index 7.
                prizeViews[indexOfCell(cell)] = itemView;
                view = itemView;
            }
            glPanel.addView(view, size, size);
        }
        wonAdapter = new GoldWonAdapter(this);
        rvWon.setLayoutManager(new LinearLayoutManager(this));
        rvWon.setAdapter(wonAdapter);
        loadPrizes();
        loadWonList();
    }

    private static int indexOfCell(int cell) {
        for (int i = 0; i < PRIZE_CELLS.length; i++) {
            if (PRIZE_CELLS[i] == cell) {
                return i;
            }
        }
        // Only the button cell is missing from PRIZE_CELLS, and init never asks for it.
        return -1;
    }

    private void loadPrizes() {
        GameApi.getInstance().getGoldDialList(this, new ApiCallback<JBeanGoldDial>() {
            @Override
            public void onOk(JBeanGoldDial bean) {
                // When the page is closed or the data is null, the views keep what they had.
                if (isClosed() || bean.getData() == null) {
                    return;
                }
                prizes = bean.getData();
                // Bounded by both sizes. Fewer than eight prizes leave the remaining views empty,
                // and extra prizes are not shown.
                for (int i = 0; i < prizeViews.length && i < prizes.size(); i++) {
                    prizeViews[i].setData(prizes.get(i));
                }
            }

            @Override
            public void onNg(int code, String msg) {
            }
        });
    }

    private void loadWonList() {
        GameApi.getInstance().getGoldDialWonList(this, new ApiCallback<JBeanGoldWon>() {
            @Override
            public void onOk(JBeanGoldWon bean) {
                if (!isClosed()) {
                    wonAdapter.setItems(bean.getData());
                }
            }

            @Override
            public void onNg(int code, String msg) {
            }
        });
    }

    private void onRaffleClick() {
        // Once the user confirms, the tip is never shown again. Cancel leaves it on for the next
        // draw.
        if (!PreferenceStore.getInstance().isGameGoldTurnTableShowTips()) {
            raffle();
            return;
        }
        CommonDialog dialog = new CommonDialog(this, true);
        dialog.setMsg(getString(R.string.scr3_turn_table_tips));
        dialog.setCancelBtn(getString(R.string.cancel), null);
        dialog.setPositiveBtn(getString(R.string.confirm), v -> {
            PreferenceStore.getInstance().setGameGoldTurnTableShowTips(false);
            raffle();
        });
        dialog.show();
    }

    private void raffle() {
        GameApi.getInstance().raffleGoldDial(this, RAFFLE_ONCE, new ApiCallback<JBeanGoldRaffle>() {
            @Override
            public void onOk(JBeanGoldRaffle bean) {
                if (isClosed()) {
                    return;
                }
                // The prize won is lit first, then the list of prizes below reloads to include it.
                showWon(bean.getData());
                ToastUtil.show(GoldTurnTableActivity.this, bean.getMsg());
                loadWonList();
            }

            @Override
            public void onNg(int code, String msg) {
            }
        });
    }

    private void showWon(PrizeItem won) {
        for (int i = 0; i < prizeViews.length; i++) {
            // Prizes are matched by id. A null prize, or prizes not yet loaded, turns every
            // highlight off.
            boolean focus = won != null && prizes != null && i < prizes.size()
                    && TextUtils.equals(prizes.get(i).getId(), won.getId());
            prizeViews[i].setFocus(focus);
        }
    }
}
