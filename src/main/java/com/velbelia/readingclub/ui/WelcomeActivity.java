/*
 * Shows a full-screen first-run guide. initUI builds four page views and a matching row of dots, a
 * ViewPager shows the pages, and its page listener keeps currentPage and the dot highlight in
 * step. Reaching the last page shows a notice and starts a thread that waits two seconds before
 * messaging exitHandler. The skip button on earlier pages and the enter button on the last page
 * open MainActivity at once. guideImages is used only for its length, which sets the page count
 * and the last-page index.
 */
package com.velbelia.readingclub.ui;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.GoToAppBinding;
import com.velbelia.readingclub.binding.GuideBinding;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */

public class WelcomeActivity extends BaseActivity<GuideBinding> {

    /**
     * Its four entries must match the four views in guideViews. More entries would make
     * instantiateItem index past the list, and fewer would hide pages while their dots remain.
     */
    private static final int[] guideImages = {R.mipmap.icon_find_item_default, R.mipmap
            .icon_find_item_default, R.mipmap.icon_find_item_default, R.mipmap
                                                     .icon_find_item_default};

    private List<View> guideViews;
    private List<View> dotViews = new ArrayList<>();
    /**
     * Index of the selected page, written by onPageSelected and read by exitHandler. It starts at
     * 0, the pager's first page.
     */
    private int currentPage;

    /**
     * 停留在最后一页时进入主页的handler
     */
    private Handler exitHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only what 0 that arrives while still on the last page opens MainActivity. If the
            // user swiped back during the two-second wait, or the guide is already closing (the
            // enter button, or an earlier wait), the message is ignored.
            if (msg.what == 0 && currentPage == guideImages.length - 1 && !isFinishing()) {
                Log.e("gggggg", "" + msg.obj);
                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
            return false;
        }
    });

    @Override
    protected int getContentView() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both window calls come before super.onCreate because a window feature can only be
        // requested before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initUI() {
        guideViews = new ArrayList<>();
        // Pages 1 to 3 come from item_guide, each with a different picture. Page 4 uses
        // view_guide_4 through its binding, whose badgeCount variable receives the drawable id.
        View view = LayoutInflater.from(this).inflate(R.layout.item_guide, null);
        ((ImageView) view.findViewById(R.id.iv_guide_pic)).setImageResource(R.drawable.bg_guide_pic1);
        guideViews.add(view);
        view = LayoutInflater.from(this).inflate(R.layout.item_guide, null);
        ((ImageView) view.findViewById(R.id.iv_guide_pic)).setImageResource(R.drawable.ic_splash);
        guideViews.add(view);
        view = LayoutInflater.from(this).inflate(R.layout.item_guide, null);
        ((ImageView) view.findViewById(R.id.iv_guide_pic)).setImageResource(R.drawable.bg_guide_pic2);
        guideViews.add(view);
        GoToAppBinding goToAppBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.view_guide_4,
                null, false);
        goToAppBinding.setBadgeCount(R.drawable.bg_guide_pic3);
        guideViews.add(goToAppBinding.getRoot());

        // Adds one dot per page, 10dp square with 10dp side margins. Only the first starts
        // highlighted, matching the pager's initial page 0.
        for (int i = 0; i < guideViews.size(); i++) {
            View dotView = new View(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dp2px(10), DensityUtil.dp2px
                    (10));
            dotView.setBackgroundResource(i == 0 ?
                    R.drawable.bg_view_remind_round : R.drawable.bg_view_remind_round_unselect);
            lp.setMargins(DensityUtil.dp2px(10), 0, DensityUtil.dp2px
                    (10), 0);
            dotView.setLayoutParams(lp);
            dotView.setPadding(DensityUtil.dp2px(5), 0, DensityUtil.dp2px(5), 0);
            dotViews.add(dotView);
            mBinding.llDotsContent.addView(dotView);
        }

        mBinding.guidePicContent.setAdapter(new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public int getCount() {
                return guideImages.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The prebuilt view is attached again each time the pager needs the page.
                // destroyItem only detaches it, so the same view and its listener are reused.
                container.addView(guideViews.get(position));
                View v = guideViews.get(position);
                // The last page carries the enter button tv_go_to_app, and every other page the
                // skip button tv_jump; both open MainActivity and finish the guide.
                if (position == (guideViews.size() - 1)) {
                    v.findViewById(R.id.tv_go_to_app).setOnClickListener(new View.OnClickListener
                            () {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                }else v.findViewById(R.id.tv_jump).setOnClickListener(new View.OnClickListener
                        () {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(guideViews.get(position));
            }
        });
        mBinding.guidePicContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                currentPage = i;
                Log.e("gggggggg1", "" + i);
                // Highlights the dot at the selected index and clears the rest.
                for (int j = 0; j < dotViews.size(); j++) {
                    dotViews.get(j).setBackgroundResource(i == j ?
                            R.drawable.bg_view_remind_round : R.drawable
                            .bg_view_remind_round_unselect);
                }
                // The wait runs on a plain thread so the UI thread is not blocked. exitHandler,
                // created on the UI thread, receives the message there, and that is where
                // MainActivity is started.
                if (i == guideImages.length - 1) {
                    showError("即将进入晨光书苑");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // An interruption skips the message, so the guide then waits for a
                                // button tap.
                                Thread.sleep(2000);
                                Message message = new Message();
                                message.what = 0;
                                exitHandler.sendMessage(message);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

}
