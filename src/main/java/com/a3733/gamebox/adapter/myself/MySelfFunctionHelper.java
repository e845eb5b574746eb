package com.a3733.gamebox.adapter.myself;

import android.text.TextUtils;

import com.a3733.gamebox.bean.BeanMySelfFunction;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.account.PreferenceStore;
import json.JsonUtil;

/**
 * “我的”页功能格子：保存的顺序（用户可拖动排序）存于 PreferenceStore 的 JSON。
 */
public class MySelfFunctionHelper {

    /** The saved functions in their saved order; empty when nothing (or nothing readable) is saved. */
    public static List<BeanMySelfFunction> getFunctions() {
        String json = PreferenceStore.getInstance().getMySelfFunctionList();
        if (!TextUtils.isEmpty(json)) {
            try {
                // Gson throws a RuntimeException on a malformed saved string. That case is treated
                // as nothing saved.
                List<BeanMySelfFunction> list = JsonUtil.getGson().fromJson(json,
                        new TypeToken<List<BeanMySelfFunction>>() {
                        }.getType());
                // Gson returns null for the JSON text null.
                if (list != null) {
                    return list;
                }
            } catch (RuntimeException ignored) {
            }
        }
        return new ArrayList<>();
    }

    public static void saveFunctions(List<BeanMySelfFunction> list) {
        // A null list is saved as an empty JSON array.
        PreferenceStore.getInstance().setMySelfFunctionList(JsonUtil.toJson(list == null ? new ArrayList<>() : list));
    }

    /** True when the server's functions differ from the saved ones other than in order. */
    public static boolean needsUpdate(List<BeanMySelfFunction> serverList) {
        // Compared as sets, so order and repeats are ignored. For example, server [A, B] against
        // saved [B, A] needs no update.
        return !keys(serverList).equals(keys(getFunctions()));
    }

    private static Set<String> keys(List<BeanMySelfFunction> list) {
        Set<String> keys = new HashSet<>();
        if (list != null) {
            for (BeanMySelfFunction f : list) {
                // A function is identified by its action, title, url and login flag. A null field
                // joins as the text null.
                keys.add(f.getAction() + "|" + f.getTitle() + "|" + f.getUrl() + "|" + f.is_need_login());
            }
        }
        return keys;
    }
}
