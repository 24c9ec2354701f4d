package com.velbelia.readingclub.data.record;

import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.readingclub.data.api.CourseApi;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 * Book statistics sent without waiting for or showing the result; the requests are dropped when
 * the activity is destroyed.
 */
public final class BookRecordHelper {

    private BookRecordHelper() {
    }

    /**
     * Counts one page view of the book (statistics/book-statistics/book-pv).
     */
    public static void saveBrowseRecord(int bookId, BaseActivity activity) {
        ApiClient.create(CourseApi.class).recordBookPv(bookId)
                .compose(RxSchedulers.<BaseData<Boolean>>applySchedulers())
                .compose(activity.<BaseData<Boolean>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<Boolean>>() {
                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Counts the reader as one visitor of the book (statistics/book-statistics/book-uv).
     */
    public static void saveReadRecord(int bookId, BaseActivity activity) {
        ApiClient.create(CourseApi.class).recordBookUv(bookId)
                .compose(RxSchedulers.<BaseData<Boolean>>applySchedulers())
                .compose(activity.<BaseData<Boolean>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<Boolean>>() {
                    @Override
                    public void onComplete() {
                    }
                });
    }
}
