package com.a3733.gamebox.ui.account;

import android.app.Activity;
import android.widget.ArrayAdapter;

import com.a3733.cwbgamebox.ui.base.BaseVBActivity;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanCountry;
import com.a3733.gamebox.databinding.ActivityCountryCodeBinding;

import util.ActivityUtil;

/**
 * Picks the country or region of a phone number; the listener given to start gets the choice.
 */
public class CountryCodeActivity extends BaseVBActivity<ActivityCountryCodeBinding> {

    public interface OnCountrySelectListener {
        void onSelect(BeanCountry country);
    }

    /**
     * The listener is static so start can hand it over before launch. A later start replaces it,
     * and onDestroy clears it so the caller is not held after this screen.
     */
    public static OnCountrySelectListener listener;

    public static void start(Activity activity, OnCountrySelectListener onSelectListener) {
        listener = onSelectListener;
        ActivityUtil.startActivity(activity, CountryCodeActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_country_code;
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitleText("选择国家和地区");
    }

    @Override
    public void init() {
        String[] names = getResources().getStringArray(R.array.country_names);
        // Names and codes are read as parallel arrays. Codes must have at least as many entries as
        // names, since row i uses codes[i].
        int[] codes = getResources().getIntArray(R.array.country_codes);
        String[] rows = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            // For example, a name with code 86 shows as the name followed by "  +86".
            rows[i] = names[i] + "  +" + codes[i];
        }
        binding.lvCountry.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        binding.lvCountry.setOnItemClickListener((parent, view, position, id) -> {
            BeanCountry country = new BeanCountry();
            country.setName(names[position]);
            country.setCountryCode(codes[position]);
            // The screen closes even when no listener is set.
            if (listener != null) {
                listener.onSelect(country);
            }
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        listener = null;
        super.onDestroy();
    }
}
