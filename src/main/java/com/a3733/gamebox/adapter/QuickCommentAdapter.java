/*
 * Supplies a list of short quick-comment strings to a list view, with each row a padded black
 * TextView. The constructor reads a saved list from quick_common.json in the app's files directory
 * through loadQuickList. When that yields null or an empty list, it falls back to seven built-in
 * strings from resources. setData persists a new non-empty list with saveQuickList before showing
 * it, so the next construction reloads the same list.
 */
package com.a3733.gamebox.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import util.DensityUtil;

import app.util.FileUtils;

import util.GsonHolder;

import common.StringUtil;

import com.a3733.gamebox.R;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class QuickCommentAdapter extends BaseAdapter {

    public Context context;
    public List<String> items;
    public String filePath;
    /**
     * Converted from 12dp once per adapter and applied to all four sides of each row that getView
     * creates.
     */
    public int paddingPx = DensityUtil.dp2px(12);

    public QuickCommentAdapter(Activity act) {
        context = act;
        filePath = act.getFilesDir().getAbsolutePath() + "/quick_common.json";
        items = loadQuickList();
        if (items == null || items.isEmpty()) {
            items = new ArrayList<>();
            items.add(act.getString(R.string.came_to_report_for_duty));
            items.add(act.getString(R.string.how_fun_the_game_is));
            items.add(act.getString(R.string.the_game_is_too_difficult_to_play));
            items.add(act.getString(R.string.daily_check_in_comments_can_earn_gold_coins));
            items.add(act.getString(R.string.there_are_fun_mobile_games_online_every_day));
            items.add(act.getString(R.string.the_game_box_is_full_of_talents));
            items.add(act.getString(R.string.be_sure_to_write_the_introduction_carefully));
        }
    }

    /**
     * Reverses saveQuickList: it reads the file, decodes it, then parses it as a JSON array of
     * strings. Any exception, such as the file not existing yet, is printed and turns into null,
     * which the constructor treats like an empty list.
     */
    public final List<String> loadQuickList() {
        try {
            String json = FileUtils.readString(new FileInputStream(filePath));
            // the saved file holds the list in encoded form
            json = StringUtil.decode(json);
            Type type = new TypeToken<List<String>>() {
            }.getType();
            return GsonHolder.getGson().fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;
        // Style is set only on newly created rows; a recycled convertView already carries it, so
        // only its text is replaced.
        if (convertView == null) {
            tv = new TextView(context);
            tv.setTextColor(Color.BLACK);
            tv.setTextSize(15);
            tv.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        } else {
            tv = (TextView) convertView;
        }
        tv.setText(items.get(position));
        return tv;
    }

    /**
     * Null or empty input is ignored, so items never becomes empty through this call. The list is
     * written to disk before it replaces items, and the adapter then holds the caller's own list
     * object.
     */
    public void setData(List<String> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        saveQuickList(items);
        this.items = items;
        notifyDataSetChanged();
    }

    public void saveQuickList(List<String> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // The list is serialized as JSON and encoded in the form loadQuickList expects to decode.
        // An empty list returns early above, so this method never writes a file that would load
        // back as empty.
        String json = GsonHolder.getGson().toJson(list);
        json = StringUtil.encode(json);
        FileUtils.writeString(json, new File(filePath));
    }
}
