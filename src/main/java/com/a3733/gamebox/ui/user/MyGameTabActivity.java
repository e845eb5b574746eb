package com.a3733.gamebox.ui.user;

import android.content.Context;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.a3733.cwbgamebox.ui.play.MyGameSubscribeFragment;
import com.a3733.cwbgamebox.ui.play.PlayListFragment;
import com.a3733.gamebox.R;
import com.a3733.gamebox.ui.BaseTabActivity;

import util.ActivityUtil;

/**
 * My games: favourites, footprints (games played), playing and reserved games, opened on the tab
 * given to start. The title bar's edit button switches the pages' edit mode, which a page follows
 * through {@link #setOnEditListener}.
 */
public class MyGameTabActivity extends BaseTabActivity {

    /**
     * The tab index to open first; see addPages for the numbering.
     */
    public static final String EXTRA_TAB = "tab";

    public interface EditModeListener {
        void callback(boolean isEdit);
    }

    public int tab;
    public boolean editMode;
    public EditModeListener editModeListener;

    public static void start(Context context, int tab) {
        Intent intent = new Intent(context, MyGameTabActivity.class);
        intent.putExtra(EXTRA_TAB, tab);
        ActivityUtil.startActivity(context, intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_game_tab;
    }

    @Override
    protected void parseIntent() {
        // Without the extra, the first tab opens.
        tab = getIntent().getIntExtra(EXTRA_TAB, 0);
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitleText(getString(R.string.my_game));
        // The button flips edit mode; setEditMode keeps its label in step.
        toolbar.setTextRightTitle("编辑").setRightTitleClickListener(v -> setEditMode(!editMode));
    }

    @Override
    public void init() {
        addPages();
        setupViewPager();
        // Keeps every page alive while the user switches tabs.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        // An index out of range leaves the first page showing, as for 2 or 3 on the two pages of
        // MyStarsActivity.
        if (tab >= 0 && tab < pagerAdapter.getCount()) {
            viewPager.setCurrentItem(tab);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Any page change ends edit mode and tells the listener.
                setEditMode(false);
            }
        });
    }

    /** Tab 0 favourites, 1 footprints, 2 playing, 3 reserved, as the callers number them. */
    public void addPages() {
        pagerAdapter.addItem(new FavoriteGameFragment(), getString(R.string.collection));
        pagerAdapter.addItem(new MyGameFootPrintFragment(), "足迹");
        pagerAdapter.addItem(PlayListFragment.Companion.create(1, 1), getString(R.string.playing));
        pagerAdapter.addItem(MyGameSubscribeFragment.Companion.create(1, 4), getString(R.string.make_an_appointment));
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Only one listener is held, so only the page that registered last hears the change.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        toolbar.setTextRightTitle(editMode ? "完成" : "编辑");
        if (editModeListener != null) {
            editModeListener.callback(editMode);
        }
    }

    /**
     * Replaces any listener set before.
     */
    public void setOnEditListener(EditModeListener listener) {
        editModeListener = listener;
    }
}
