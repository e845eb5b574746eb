/*
 * Lets the user pick a birthday on three wheels for year, month and day, and saves it through
 * GameApi.changeUserEx. Whenever the year or month wheel moves, updateDayItems rebuilds the day
 * list for that month and keeps the chosen day in range. setDate maps a stored timestamp onto the
 * wheels using the same year indexing as initData.
 */
package com.a3733.gamebox.widget.dialog;

import android.app.Activity;
import android.widget.Button;

import util.DateUtil;
import util.LoadingDialogUtil;
import util.ToastUtil;

import butterknife.BindView;

import app.api.ApiCallback;
import app.api.GameApi;

import cn.luhaoming.libraries.widget.WheelView;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanUserEx;
import com.a3733.gamebox.bean.JBeanUserEx;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 设置生日对话框
 */
public class SetBirthdayDialog extends BaseDialog {

    @BindView(R.id.wvYear)
    WheelView wvYear;
    @BindView(R.id.wvMonth)
    WheelView wvMonth;
    @BindView(R.id.wvDay)
    WheelView wvDay;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(R.id.btnCommit)
    Button btnCommit;


	public SetBirthdayDialog(Activity activity) {
		super(activity);
	}

	@Override
	public int getLayoutId() {
		return R.layout.dialog_set_birthday;
	}

	@Override
	public String getTitle() {
		return activity.getString(R.string.birthday_settings);
	}

    /**
     * Number of entries on the year wheel; setDate and the default selection both index into that
     * list using it.
     */
    public static final int YEAR_RANGE = 50;
    private List<String> years = null;
    private List<String> months = null;
    private List<String> days = null;

    @Override
    public void initData() {
        years = new ArrayList<>();
        months = new ArrayList<>();
        days = new ArrayList<>();

        int current = currentYear();
        // The list starts 51 years back, so with YEAR_RANGE 50 the last entry is two years before
        // the current one. One loop fills all three lists, cut off at 12 months and 31 days.
        int yearStart = current - YEAR_RANGE - 1;
        for (int i = 0; i < YEAR_RANGE; i++) {
            years.add("" + (yearStart + i));
            if (i < 12) {
                months.add("" + (i + 1));
            }
            if (i < 31) {
                days.add("" + (i + 1));
            }
        }

        wvYear.setItems(years);
        // Index 33 of a list starting 51 years back is the year 18 before the current one.
        wvYear.setSeletion(YEAR_RANGE - 17);

        wvMonth.setItems(months);

        wvDay.setItems(days);

    }

	@Override
	public void initListener() {
		RxView.clicks(btnCancel)
				.throttleFirst(1000, TimeUnit.MILLISECONDS)
				.subscribe(new Consumer<Object>() {
					@Override
					public void accept(Object o) throws Exception {
						dismiss();
					}
				});

        RxView.clicks(btnCommit)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        saveBirthday();
                    }
                });

        wvYear.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onItemSelected(int position, String s) {
                updateDayItems();
            }
        });

        wvMonth.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onItemSelected(int position, String s) {
                updateDayItems();
            }
        });
	}

    private void saveBirthday() {
        LoadingDialogUtil.show(activity);
        // Values are joined as shown on the wheels, without zero padding: month 3 and day 7 end in
        // "-3-7".
        String date = wvYear.getSeletedItem() + "-" + wvMonth.getSeletedItem() + "-" + wvDay.getSeletedItem();
		BeanUserEx user = new BeanUserEx();
		user.setBirthday(date);
		GameApi.getInstance().changeUserEx(user, activity, new ApiCallback<JBeanUserEx>() {
            @Override
            public void onOk(JBeanUserEx jd) {
                LoadingDialogUtil.dismiss();
                ToastUtil.show(activity, jd.getMsg());
                dismiss();
            }

            @Override
            public void onNg(int code, String msg) {
                // On failure the dialog still closes, with no message.
                LoadingDialogUtil.dismiss();
                dismiss();
            }
        });
    }

    private int currentYear() {
        String yearStr = DateUtil.today("yyyy");
		return Integer.parseInt(yearStr);
    }

    private List<String> buildNumberList(int n) {
		List<String> list = new ArrayList<>();
		for (int i = 1; i <= n; i++) {
			list.add("" + i);
        }
		return list;
    }

    /**
     * February gets 29 days when the year divides by 4, else 28. Months 1, 3, 5, 7, 8, 10 and 12
     * get 31, and the rest get 30. The old day index is clamped: day 31 (index 30) moved to
     * February of a year not divisible by 4 becomes index 27, day 28.
     */
    private void updateDayItems() {
		int month = Integer.parseInt(wvMonth.getSeletedItem());
        int year = Integer.parseInt(wvYear.getSeletedItem());
        int index = wvDay.getSeletedIndex();
        if (month == 2) {
            if (year % 4 != 0) {
                if (index > 27) {
                    index = 27;
                }
                wvDay.setItems(buildNumberList(28));
            } else {
                if (index > 28) {
                    index = 28;
                }
                wvDay.setItems(buildNumberList(29));
            }
        } else {
            if (month == 1 || month == 3 || month == 5 || month == 10 || month == 12 || month == 7 || month == 8) {
                wvDay.setItems(buildNumberList(31));
            } else {
                if (index > 29) {
                    index = 29;
                }
                wvDay.setItems(buildNumberList(30));
            }
        }
        wvDay.setSeletion(index);
	}

	/**
	 * Takes a timestamp as a string. Null and 0 leave the wheels unchanged, and a non-numeric
	 * string makes parseLong throw. The formatted date must split on '-' into year, month and day.
	 * The year index is year minus (current year minus 51), clamped to 0..49, so a birth year 30
	 * years back gives 21. updateDayItems runs last so the day list fits the restored month.
	 */
	public void setDate(String yearMonthDay) {
        if (yearMonthDay == null)
            return;

        long timestamp = Long.parseLong(yearMonthDay);
        if (timestamp == 0)
            return;

        String ymd = DateUtil.format(timestamp, DateUtil.DATE_PATTERN);

		String[] ymdSplits = ymd.split("-");
        int year = Integer.parseInt(ymdSplits[0]);
        int month = Integer.parseInt(ymdSplits[1]);
        int day = Integer.parseInt(ymdSplits[2]);

        int index = (year + YEAR_RANGE - currentYear() + 1);

        if (index < 0) {
            index = 0;
        }

        if (index > YEAR_RANGE - 1) {
            index = YEAR_RANGE - 1;
        }

        wvYear.setSeletion(index);
        wvMonth.setSeletion(month - 1);
        wvDay.setSeletion(day - 1);

        updateDayItems();
    }
}
