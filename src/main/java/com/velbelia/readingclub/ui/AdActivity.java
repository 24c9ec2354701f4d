/*
 * Shows an ad from ActivityHolder.activity's main push for five seconds. initData loads the cover
 * and starts an RxJava interval on a background thread. Its ticks reach countdownHandler, which
 * refreshes the skip label, and the last tick finishes the screen. Tapping the label cancels the
 * interval and closes at once, and tapping the image opens the target named by the push type.
 * Without a main push neither the interval nor the image load starts, so only the skip label
 * closes the screen.
 */
package com.velbelia.readingclub.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.common.image.ImageLoader;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.baselibrary.ui.BaseWebviewActivity;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.SplashAdBinding;
import com.velbelia.readingclub.service.ActivityHolder;
import com.velbelia.readingclub.ui.course.ClassDetailsActivity;
import com.velbelia.readingclub.ui.read.bookbrowser.BookBrowseActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class AdActivity extends BaseActivity<SplashAdBinding> {

    /**
     * Built during field initialisation, so it is bound to the looper of the thread creating the
     * activity. The interval's worker thread posts here, and the label text is set on that
     * looper's thread. msg.what carries the seconds left.
     */
    private Handler countdownHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            mBinding.tvAdTime.setText(String.format("跳过 %s秒", msg.what));
            return false;
        }
    });

    private Disposable disposable;


    @Override
    protected int getContentView() {
        return R.layout.activity_ad;
    }

    @Override
    protected void initData() {
        // With no main push nothing starts, so cancelCountdown later finds a null disposable.
        if (ActivityHolder.activity == null||ActivityHolder.activity.getMain_push()==null) {
            return;
        }
        startCountdown();
        ImageLoader.loadCircle(this, ActivityHolder.activity.getMain_push().getCover(), mBinding
                .ivAd, R.drawable.baselib_bg_default_pic);
    }

    @Override
    protected void initUI() {
        mBinding.tvAdTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelCountdown();
                finish();
            }
        });

        mBinding.ivAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle;
                // 跳转
                Class cls = null;
                if (ActivityHolder.activity == null || ActivityHolder.activity.getMain_push() == null) {
                    return;
                }
                // Type "1" opens a book by its string id. Type "2" opens a class whose data_id
                // must parse as an int, otherwise parseInt throws NumberFormatException. Type "9"
                // opens a web view of the push URL. Any other type returns and the ad stays open.
                if (ActivityHolder.activity.getMain_push().getType()
                        .equals("1")) {
                    cls = BookBrowseActivity.class;
                    bundle = new Bundle();
                    bundle.putString("book_id", ActivityHolder.activity.getMain_push().getData_id());
                    bundle.putInt("book_from",0);
                } else if (ActivityHolder.activity.getMain_push().getType()
                        .equals("2")) {
                    cls = ClassDetailsActivity.class;
                    bundle = new Bundle();
                    bundle.putInt("class_id", Integer.parseInt(ActivityHolder.activity.getMain_push().getData_id()));
                    bundle.putInt("class_from", 2);
                } else if (ActivityHolder.activity.getMain_push().getType()
                        .equals("9")) {
                    cls = BaseWebviewActivity.class;
                    bundle = new Bundle();
                    bundle.putString("webview_title","广告详情");
                    bundle.putInt("webview_type",
                            2);
                    bundle.putString("webview_content",
                            ActivityHolder.activity.getMain_push().getUrl());
                }else {
                    return;
                }
                ActivityNavigator.startActivity(AdActivity.this,cls,bundle);
                finish();
            }
        });
    }

    private void startCountdown() {
        // interval(0, 1, SECONDS) emits 0 at once and then one more value each second. Values 0 to
        // 4 send 5, 4, 3, 2 and 1 to the label, and value 5, five seconds in, disposes the stream
        // and finishes.
        Observable.interval(0, 1, TimeUnit.SECONDS).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.newThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Kept so cancelCountdown can stop the interval from the skip label or on the
                // final tick.
                disposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                if (aLong == 5) {
                    cancelCountdown();
                    finish();
                } else {
                    countdownHandler.sendEmptyMessage(Integer.parseInt("" + (5 - aLong)));
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * The disposable is null until the interval subscribes, which never happens when initData
     * returns early.
     */
    private void cancelCountdown() {
        if (disposable != null) disposable.dispose();
    }
}
