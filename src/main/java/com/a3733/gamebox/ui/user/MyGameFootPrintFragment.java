/*
 * Lists game records from GameApi.getGameRecordList on a SlideRecyclerView. Records can be deleted
 * one at a time from a row's slide menu, or in bulk through checkboxes. Edit mode belongs to the
 * hosting MyGameTabActivity, and mActivity is cast to it. Whenever the fragment is shown,
 * onShownChanged reads that mode and registers a listener for later toggles. Both switch the
 * checkboxes, the itemEdt bar, row sliding and refresh to match. Both delete paths call
 * deleteGameRecords. The bulk path reloads from page 1 and then turns edit mode off in the
 * activity, while the single path removes the row in place.
 */
package com.a3733.gamebox.ui.user;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import util.ToastUtil;

import butterknife.BindView;

import app.api.ApiCallback;
import app.api.GameApi;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.MyStarsGameAdapter;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanGameList;
import com.a3733.gamebox.bean.JBeanGameStars;
import com.a3733.gamebox.ui.BaseRecyclerFragment;
import com.a3733.gamebox.widget.SlideRecyclerView;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class MyGameFootPrintFragment extends BaseRecyclerFragment {
    /**
     * Declared as SlideRecyclerView so closeMenu and setIsSlide can be called. It hides the
     * inherited recyclerView field of the same name inside this class.
     */
    @BindView(R.id.recyclerView)
    SlideRecyclerView recyclerView;
    
    public MyStarsGameAdapter adapter;
    @BindView(R.id.btnDelete)
    TextView btnDelete;
    @BindView(R.id.itemEdt)
    RelativeLayout itemEdt;
    @BindView(R.id.cbAll)
    CheckBox cbAll;

    /**
     * Set after each load from the adapter's full row count. Together with edit mode it decides
     * whether itemEdt shows.
     */
    public boolean hasItems;
    /**
     * A copy of the activity's edit flag, re-read after each load and each time the fragment is
     * shown.
     */
    public boolean editMode;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_stars_child;
    }

    @Override
    public void onViewCreated(View rootView, ViewGroup container, Bundle savedInstanceState) {
        super.onViewCreated(rootView, container, savedInstanceState);

        initGameList();
        initListener();
    }

    public final void initListener() {
        // throttleFirst drops further clicks within 500 ms. Checking all sets the count to every
        // row in the adapter; unchecking sets it to 0.
        RxView.clicks(cbAll)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        adapter.setCheckAll(cbAll.isChecked());
                        updateDeleteButton(cbAll.isChecked() ? adapter.getItems().size() : 0);
                    }
                });
        RxView.clicks(btnDelete)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        deleteSelectedGames();
                    }
                });
        // The adapter reports whether every row is now checked, along with the number selected.
        adapter.setOnCheckChangeListener(new MyStarsGameAdapter.CheckChangeListener() {
            @Override
            public void onCheckChanged(boolean isChecked, int allCheckedSize) {
                cbAll.setChecked(isChecked);
                updateDeleteButton(allCheckedSize);
            }
        });
        adapter.setOnDeleteClickListener(new MyStarsGameAdapter.DeleteClickListener() {
            @Override
            public void onDeleteClick(View view, int position) {
                deleteGame(position);
            }
        });
    }

    public final void deleteSelectedGames() {
        // With nothing selected only a toast is shown and no request is sent.
        if (adapter.getSelectGameIds().size() == 0) {
            ToastUtil.show(mActivity, getString(R.string.please_select_the_game_to_delete));
            return;
        }
        // The brackets are stripped from the collection's toString to give a comma-separated id
        // string. For example, [12, 34] becomes "12, 34".
        String id = adapter.getSelectGameIds().toString().replace("[", "").replace("]", "");
        GameApi.getInstance().deleteGameRecords(id, mActivity, new ApiCallback<JBeanGameStars>() {
            @Override
            public void onOk(JBeanGameStars jBeanGameStars) {
                ToastUtil.show(mActivity, jBeanGameStars.getMsg());
                // Several rows may be gone, so the list is reloaded from page 1 instead of being
                // patched.
                adapter.setShowCheckBox(false);
                onRefresh();

                // The activity's edit flag is cleared 100 ms later through a runnable posted on
                // the list view.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((MyGameTabActivity) mActivity).setEditMode(false);
                    }
                }, 100);
            }

            @Override
            public void onNg(int code, String msg) {
                ToastUtil.show(mActivity, msg);
            }
        });
    }

    public final void updateDeleteButton(int allCheckedSize) {
        btnDelete.setText(String.format("删除(%d)", allCheckedSize));
        // The button is selected only when at least one game is checked.
        btnDelete.setSelected(allCheckedSize == 0 ? false : true);
    }

    @Override
    public void onLazyLoad() {

    }

    @Override
    public void onLoadMore() {
        // page already points past the last page received, because each successful load increments
        // it.
        loadGames(page);
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadGames(page);
    }

    /**
     * The game id is captured when the request starts, and the removal looks up that id's current
     * index once the server confirms.
     */
    public final void deleteGame(int position) {
        // The id is read now, while position still matches the tapped row.
        String id = adapter.getItem(position).getId();
        GameApi.getInstance().deleteGameRecords(id, mActivity, new ApiCallback<JBeanGameStars>() {
            @Override
            public void onOk(JBeanGameStars jBeanGameStars) {
                ToastUtil.show(mActivity, jBeanGameStars.getMsg());
                // If the id is no longer in the adapter, for example after a refresh replaced the
                // rows, index stays -1 and nothing is removed.
                int index = -1;
                for (int i = 0; i < adapter.getItems().size(); i++) {
                    if (id.equals(adapter.getItems().get(i).getId())) {
                        index = i;
                        break;
                    }
                }
                if (index >= 0) {
                    adapter.getItems().remove(index);
                    adapter.notifyItemRemoved(index);
                    // Rows after the removed one are rebound so their positions update. This is
                    // skipped when the last row was removed, since the range would be empty.
                    if (index != adapter.getItems().size()) {
                        adapter.notifyItemRangeChanged(index, adapter.getItems().size() - index);
                    }
                }
                // Closes the slide menu that was opened on the deleted row.
                recyclerView.closeMenu();

                // Deleting the last visible row reloads from page 1 instead of leaving the list
                // blank.
                if (adapter.getItems().size() == 0) {
                    onRefresh();
                }
            }

            @Override
            public void onNg(int code, String msg) {
                ToastUtil.show(mActivity, msg);
            }
        });
    }

    private void initGameList() {
        adapter = new MyStarsGameAdapter(mActivity);
        recyclerView.setAdapter(adapter);
    }

    /**
     * A reply without data counts as an empty page, and paging stops only when a page comes back
     * empty.
     */
    public final void loadGames(int page) {
        GameApi.getInstance().getGameRecordList(page, mActivity, new ApiCallback<JBeanGameList>() {
            @Override
            public void onOk(JBeanGameList bean) {
                // A reply without data yields a null list, which is handed to the adapter as is.
                List<BeanGame> datalist = bean.getData() == null ? null : bean.getData().getList();
                adapter.addItems(datalist, page == 1);
                MyGameFootPrintFragment.this.page++;
                // Paging continues only while a page returns rows. For example, if page 3 comes
                // back empty, the flag is false, though page has already moved to 4.
                recyclerView.onOk(datalist != null && datalist.size() > 0, bean.getMsg());

                // Checks the whole adapter, not just this page, so an empty later page keeps
                // hasItems true.
                if (adapter.getItems().size() > 0) {
                    hasItems = true;
                } else {
                    hasItems = false;
                }
                // Re-read from the activity because edit mode may have changed while the request
                // was in flight.
                editMode = ((MyGameTabActivity) mActivity).isEditMode();
                itemEdt.setVisibility(hasItems && editMode ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onNg(int code, String msg) {
                recyclerView.onNg(code, msg);
            }
        });
    }
    @Override
    public void onShownChanged(boolean isShown, boolean firstOrReset) {
        super.onShownChanged(isShown, firstOrReset);
        // Hiding the fragment changes nothing; everything below runs each time it is shown.
        if (isShown) {
            editMode = ((MyGameTabActivity) mActivity).isEditMode();
            // Outside edit mode, select-all is cleared and the delete count reset to 0.
            if (!editMode) {
                cbAll.setChecked(false);
                updateDeleteButton(0);
            }
            adapter.setShowCheckBox(editMode);
            itemEdt.setVisibility(hasItems && editMode ? View.VISIBLE : View.GONE);
            // While editing, row sliding and refresh are both off; otherwise both are on.
            recyclerView.setIsSlide(!editMode);
            setRefreshEnable(!editMode);
            ((MyGameTabActivity) mActivity).setOnEditListener(new MyGameTabActivity.EditModeListener() {
                @Override
                public void callback(boolean isEdit) {
                    // Later toggles from the activity uncheck select-all and apply the same
                    // checkbox, bar, slide and refresh switches as above, using isEdit directly.
                    cbAll.setChecked(false);
                    adapter.setShowCheckBox(isEdit);
                    itemEdt.setVisibility(hasItems && isEdit ? View.VISIBLE : View.GONE);
                    recyclerView.setIsSlide(!isEdit);
                    setRefreshEnable(!isEdit);
                }
            });
        }

    }
}
