package com.a3733.gamebox.tab.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.luhaoming.libraries.R;
import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.widget.HMEmptyLayout;
import cn.luhaoming.libraries.widget.HMRecyclerView;
import cn.luhaoming.libraries.widget.HMSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The paging rules of a list, through the screenshot strip's adapter in an HMRecyclerView: pages
 * are asked for through the list's loading listener and answered with addItems and onOk/onNg.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotAdapterPagingTest {
    private ScreenshotAdapter adapter;
    private HMRecyclerView recyclerView;
    private HMEmptyLayout emptyLayout;
    private final List<String> asked = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        adapter = new ScreenshotAdapter(activity);
        recyclerView = new HMRecyclerView(activity);
        emptyLayout = new HMEmptyLayout(activity);
        recyclerView.attach(new HMSwipeRefreshLayout(activity), emptyLayout, null);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadingListener(new HMRecyclerView.OnLoadingListener() {
            @Override
            public void onRefresh() {
                asked.add("first");
            }

            @Override
            public void onLoadMore() {
                asked.add("next");
            }
        });
    }

    @Test
    public void firstPageReplacesAndNextPageAppends() {
        // A stale item, to show that a first page replaces the list instead of appending to it.
        adapter.addItems(Arrays.asList("old.png"), true);

        recyclerView.refresh();
        adapter.addItems(Arrays.asList("a.png", "b.png"), true);
        // The first argument says whether more pages follow; true keeps loading open for the next
        // page.
        recyclerView.onOk(true, null);
        recyclerView.loadMore();
        adapter.addItems(Arrays.asList("c.png"), false);
        recyclerView.onOk(false, null);

        assertEquals(Arrays.asList("first", "next"), asked);
        assertEquals(Arrays.asList("a.png", "b.png", "c.png"), adapter.getItems());
        // onOk(false) after the last page sets the footer to NO_MORE.
        assertEquals(HMBaseAdapter.MoreState.NO_MORE, adapter.moreState);
        assertEquals(View.GONE, emptyLayout.getVisibility());
    }

    @Test
    public void emptyFirstPageShowsTheEmptyView() {
        recyclerView.refresh();
        adapter.addItems(new ArrayList<>(), true);
        // An empty first page shows the empty view with the given text, and the error view stays
        // hidden.
        recyclerView.onOk(false, "暂无截图");

        assertEquals(View.VISIBLE, emptyLayout.getVisibility());
        assertEquals(View.VISIBLE, emptyLayout.findViewById(R.id.hm_empty_view).getVisibility());
        assertEquals(View.GONE, emptyLayout.findViewById(R.id.hm_error_view).getVisibility());
        assertEquals("暂无截图", ((TextView) emptyLayout.findViewById(R.id.hm_empty_text)).getText().toString());
    }

    @Test
    public void errorShowsRetryAndRetryReloadsTheFirstPage() {
        recyclerView.refresh();
        // A failing first page shows the error view with the error message.
        recyclerView.onNg(-1, "网络错误");

        assertEquals(View.VISIBLE, emptyLayout.findViewById(R.id.hm_error_view).getVisibility());
        assertEquals("网络错误", ((TextView) emptyLayout.findViewById(R.id.hm_error_text)).getText().toString());

        // Retry asks for the first page again, shows the progress view, and keeps the list loading
        // until the next onOk or onNg.
        emptyLayout.findViewById(R.id.hm_error_retry).performClick();

        assertEquals(Arrays.asList("first", "first"), asked);
        assertEquals(View.VISIBLE, emptyLayout.findViewById(R.id.hm_empty_progress).getVisibility());
        assertTrue(recyclerView.isLoading());

        adapter.addItems(Arrays.asList("a.png"), true);
        recyclerView.onOk(true, null);
        assertEquals(View.GONE, emptyLayout.getVisibility());
    }

    @Test
    public void errorOnANextPageKeepsTheItemsAndMarksTheFooter() {
        // The first page is answered without refresh(), only to have items before the failing
        // page.
        adapter.addItems(Arrays.asList("a.png"), true);
        recyclerView.onOk(true, null);

        recyclerView.loadMore();
        // A failing later page leaves the loaded items and the hidden empty layout alone; only the
        // footer changes to ERROR.
        recyclerView.onNg(-1, "网络错误");

        assertEquals(Arrays.asList("a.png"), adapter.getItems());
        assertEquals(HMBaseAdapter.MoreState.ERROR, adapter.moreState);
        assertEquals(View.GONE, emptyLayout.getVisibility());
    }
}
