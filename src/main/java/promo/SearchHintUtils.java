package promo;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import app.account.IndexConfig;

import com.a3733.gamebox.bean.DefaultSearchBean;

/** The search box hint of the home page. */
public class SearchHintUtils {

    /** The first search word the server configured, or null when there is none. */
    public static String getSearchHint(Context context) {
        // context is unused. The list must not be null, because iterating over null throws. Null
        // entries and blank keywords are skipped.
        List<DefaultSearchBean> list = IndexConfig.getInstance().getSearchList();
        for (DefaultSearchBean bean : list) {
            if (bean != null && !TextUtils.isEmpty(bean.getKeyword())) {
                return bean.getKeyword();
            }
        }
        return null;
    }
}
