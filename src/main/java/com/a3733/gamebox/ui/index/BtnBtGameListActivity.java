package com.a3733.gamebox.ui.index;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import util.ActivityUtil;

import app.api.GameApi;

import com.a3733.gamebox.bean.BeanGameCate;

/**
 * The games of one class (classId), narrowed to a category when one is given: by its id, or by its
 * title when it has none (a tag).
 */
public class BtnBtGameListActivity extends BaseGameListActivity {

    public static final String EXTRA_CLASS_ID = "class_id";
    public static final String EXTRA_CATE = "cate";

    public String classId;
    public BeanGameCate cate;

    public static void start(Activity activity, String classId, String title) {
        // With no category, the whole class is listed.
        start(activity, classId, title, null);
    }

    public static void start(Activity activity, String classId, String title, BeanGameCate cate) {
        // cate may be null, and it is read back as null.
        ActivityUtil.startActivity(activity, newIntent(activity, BtnBtGameListActivity.class, classId, title)
                .putExtra(EXTRA_CATE, cate));
    }

    /**
     * Shared with subclasses so they can start their own screen with the same extras.
     */
    protected static Intent newIntent(Activity activity, Class<?> cls, String classId, String title) {
        return new Intent(activity, cls).putExtra(EXTRA_CLASS_ID, classId).putExtra(EXTRA_TITLE, title);
    }

    @Override
    protected void parseIntent() {
        classId = getIntent().getStringExtra(EXTRA_CLASS_ID);
        cate = (BeanGameCate) getIntent().getSerializableExtra(EXTRA_CATE);
    }

    @Override
    protected void loadPage(int page) {
        // A category with an id narrows the list by that id.
        String typeId = cate == null ? null : cate.getId();
        // A category with an empty id narrows by its title as a keyword instead. Only one of the
        // two is ever set.
        String keyword = cate != null && TextUtils.isEmpty(typeId) ? cate.getTitle() : null;
        GameApi.getInstance().getIndexGamesByFilter(classId, typeId, null, page, keyword, this, gameListCallback());
    }
}
