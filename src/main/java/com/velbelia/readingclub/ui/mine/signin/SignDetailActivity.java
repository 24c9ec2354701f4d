/*
 * Shows one month of the user's sign-in record on a calendar and lets the user move between
 * months. initUI sets up the calendar view, the month title and a month-change listener. initData
 * then requests the month the calendar shows first. It reads calendarView, which initUI assigns,
 * so initUI must run first. Each month change stores the new year and month in the fields and
 * calls loadMonth. A response is applied only if it matches those fields: the signed and unsigned
 * day counts are shown, and each signed day is marked as a scheme on the calendar.
 */
package com.velbelia.readingclub.ui.mine.signin;

import android.graphics.Color;
import android.util.LruCache;
import android.view.View;

import com.haibin.calendarview.CalendarView;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.SignInCalendarBinding;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.data.entity.SignDetailEntity;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.Map;

public class SignDetailActivity extends BaseActivity<SignInCalendarBinding> {

    CalendarView calendarView;
    int year, month;
    private LruCache<String, SignDetailEntity> entityCache = new LruCache<>(4);
    /**
     * Last sign-in record accepted for the displayed month; set only when a response passes the
     * month check and has error code 0.
     */
    SignDetailEntity detailEntity;

    /**
     * 构建标记标签的日历格式
     */
    private com.haibin.calendarview.Calendar createScheme(int year, int month, int day, String text) {
        // Builds a library Calendar for one date, carrying the scheme color and the given text;
        // markSchemes passes the day string as the text.
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(Color.parseColor("#db4239"));
        calendar.setScheme(text);
        return calendar;
    }

    /**
     * Requests the sign log for one month and applies it through showSummary. Progress is hidden
     * on completion, but this method never shows it. The year and month parameters are final so
     * the observer can compare them with the fields when the response arrives.
     */
    private void loadMonth(final int year, final int month) {

        // The API call takes the month before the year, the reverse of this method's parameter
        // order.
        ApiClient.create(ReadingClubApi.class)
                .getSignLog(month, year)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<SignDetailEntity>>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override
                    public void onSuccess(final BaseData<SignDetailEntity> bannerEntityBaseData) {
                        // A response for a month that is no longer displayed is ignored.
                        if (year != SignDetailActivity.this.year || month != SignDetailActivity.this.month) {
                            return;
                        }
                        // Error code 0 counts as success; any other code shows the server's
                        // message, and the calendar keeps its current marks.
                        if (bannerEntityBaseData.getErrcodeJugde() == 0) {
                            detailEntity = bannerEntityBaseData.getData();
                            showSummary(detailEntity);
                        } else {
                            showError(bannerEntityBaseData.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });

    }

    private void markSchemes(int year, int month, SignDetailEntity entity) {
        // Marks are collected into a map keyed by each Calendar's toString, so two items with
        // equal toString values end up as a single entry.
        Map<String, com.haibin.calendarview.Calendar> map = new HashMap<>();

        if (entity.getList() != null && entity.getList().size() > 0) {
            for (SignDetailEntity.ListBean item : entity.getList()) {
                // Each day string must parse as an integer, or parseInt throws
                // NumberFormatException. For example, day "5" gives a scheme on day 5 of the given
                // year and month, with the text "5".
                map.put(createScheme(year, month, Integer.parseInt(item.getDay()), item.getDay()).toString(),
                        createScheme(year, month, Integer.parseInt(item.getDay()), item.getDay()));
            }
        }
        // Called even when the list is null or empty, so every accepted response hands the
        // calendar a scheme map, possibly an empty one.
        calendarView.setSchemeDate(map);
    }

    private void showSummary(SignDetailEntity entity) {
        mBinding.tv1.setText(entity.getSigned_day() + "天");
        mBinding.tv2.setText(entity.getNot_sign_day() + "天");
        // The fields hold the same year and month as the response here, because onSuccess returns
        // early for any other month.
        markSchemes(year, month, entity);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_sign_detail;
    }

    @Override
    protected void initData() {
        loadMonth(calendarView.getCurYear(), calendarView.getCurMonth());
    }


    @Override
    protected void initUI() {
        // Must be assigned before initData, which reads the current year and month from this view.
        calendarView = findViewById(R.id.calendarView);

        //设置日期范围
        calendarView.setRange(2018, 1, 1, calendarView.getCurYear(), calendarView.getCurMonth(),
                calendarView.getCurDay());
        // These fields hold the month currently displayed and are updated by the listener below.
        year = calendarView.getCurYear();
        month = calendarView.getCurMonth();
        getTvTitle().setText("我的签到");


        // Title format: year y and month m display as "y年m月".
        mBinding.tvDate.setText(calendarView.getCurYear() + "年" + calendarView.getCurMonth() + "月");

        //月份改变监听事件
        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                mBinding.tvDate.setText(year + "年" + month + "月");
                // Fields are updated before loadMonth so that its response check accepts this
                // month and drops replies for months scrolled past.
                SignDetailActivity.this.year = year;
                SignDetailActivity.this.month = month;
                loadMonth(year, month);
            }
        });

        // Scrolling fires the month-change listener, and that listener does the title update and
        // the reload.
        mBinding.ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //上个月
                calendarView.scrollToPre();
            }
        });
        mBinding.ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //下个月
                calendarView.scrollToNext();
            }
        });
    }


}
