/*
 * Runs the sign-in page: it shows points, the streak, the list of sign-in days, a banner, the
 * remind switch, a rules popup and sharing. initUI starts loading the rules text and the banners,
 * wires the click handlers and builds a seven-column list. initData loads the share link, then
 * calls addSign, whose response fills the page through showSignList. Shared state connects the
 * asynchronous requests to later user actions. shareUrl gates sharing. richTextContent and
 * contentLoaded feed the popup. ignoreRemindChange stops the switch's first programmatic change
 * from being sent back to the server. The activity is its own share-result listener: those
 * callbacks end the progress started when a share type is chosen, and they dismiss the dialog.
 */
package com.velbelia.readingclub.ui.mine.signin;

import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.common.StatusBarUtils;
import com.velbelia.baselibrary.common.WebViewSettings;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.local.UserManager;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.data.entity.PageEntity;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.baselibrary.ui.BaseRViewAdapter;
import com.velbelia.baselibrary.ui.BaseViewHolder;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.PointsBinding;
import com.velbelia.readingclub.binding.SignScoreBinding;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.data.entity.RichTextEntity;
import com.velbelia.readingclub.data.entity.ShareTypeEntity;
import com.velbelia.readingclub.data.entity.SignBannerEntity;
import com.velbelia.readingclub.data.entity.sign.SignListEntity;
import com.velbelia.readingclub.ui.common.BannerImageHolder;
import com.velbelia.readingclub.ui.ShareDialog.OnShareListener;
import com.velbelia.readingclub.ui.mine.charge.MemberRemainDaysActivity;
import com.velbelia.readingclub.ui.mine.mygrowth.ShareDialog;
import com.velbelia.readingclub.ui.mine.pointsmall.PointsMallActivity;
import com.velbelia.readingclub.utils.HtmlUtils;
import com.velbelia.readingclub.utils.ShareHelper;
import com.suke.widget.SwitchButton;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Activity - 签到 */
public class SignInActivity extends BaseActivity<PointsBinding> implements PlatformActionListener {

    ConvenientBanner banner;
    BaseRViewAdapter<SignListEntity.SignBean, BaseViewHolder> adapter;
    ShareDialog shareDialog;
    /**
     * Stays empty until loadShareUrl succeeds; while it is empty, shareSign returns without doing
     * anything.
     */
    String shareUrl = "";
    /**
     * Rules HTML from loadRichText; showSignPopup reads it only when contentLoaded is true.
     */
    String richTextContent = "";
    /**
     * Starts true so the first switch change is dropped without calling updateSignRemind. That
     * change comes from showSignList checking the switch when the server reports reminders on. In
     * the off case, showSignList clears the flag itself, so the user's next toggle reaches the
     * server.
     */
    boolean ignoreRemindChange = true;

    @Override
    protected int getContentView() {
        return R.layout.activity_sign_in;
    }

    @Override
    protected void initData() {
        // Both requests call showProgress, and each hides it in onComplete.
        loadShareUrl();
        loadSignList();
    }

    @Override
    protected void initUI() {
        // Loaded up front so the text is usually ready before the user opens the rules popup; if
        // it is not ready, the popup opens blank.
        loadRichText();
        // The banner field is assigned before the request starts, because loadBanners' onSuccess
        // writes the pages into it.
        banner = mBinding.banner;
        loadBanners();
        mBinding.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mBinding.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareSign();
            }
        });
        mBinding.tvInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSignPopup();
            }
        });

        StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT);

        mBinding.switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Consumes the flag once; every later change, user or programmatic, triggers
                // updateSignRemind.
                if (ignoreRemindChange) {
                    ignoreRemindChange = false;
                    return;
                }
                updateSignRemind();

            }
        });
        mBinding.tvMall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.start(getContext(), PointsMallActivity.class);
            }
        });

        xRecyclerView = mBinding.rvSignUp;

        // Refresh and load-more are off because the list comes whole from a single addSign
        // response.
        xRecyclerView.setPullRefreshEnabled(false);
        xRecyclerView.setLoadingMoreEnabled(false);
        // Seven cells per row, so each row of the grid holds seven sign-in items.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 7);
        xRecyclerView.setLayoutManager(layoutManager);
        adapter = new BaseRViewAdapter<SignListEntity.SignBean, BaseViewHolder>(getContext()) {
            @Override
            public BaseViewHolder holderInstance(ViewDataBinding dataBinding) {
                return new BaseViewHolder(dataBinding) {
                    @Override
                    public void doClick(View view) {
                        super.doClick(view);
                    }

                    @Override
                    public void bindData(Object data) {
                        super.bindData(data);
                        SignScoreBinding bind = (SignScoreBinding) getBinding();
                        // The item is looked up by the holder's position in the adapter's data,
                        // the list passed to setData in showSignList.
                        SignListEntity.SignBean item = getItem(position);
                        bind.signText.setText(item.getDays() + "天");
                        // Items whose is_sign is not 1 get grey day text, grey score text, an
                        // empty-circle icon and a light connector. Items with is_sign equal to 1
                        // keep the layout's default styling.
                        if (item.getIs_sign() != 1)
                            bind.signText.setTextColor(Color.parseColor("#a9a9a9"));

                        String scores = item.getScore();
                        bind.scoreText.setText("+" + scores);
                        if (item.getIs_sign() != 1)
                            bind.scoreText.setTextColor(Color.parseColor("#a9a9a9"));
                        if (item.getIs_sign() != 1) {
                            bind.iconView.setImageDrawable(ContextCompat.getDrawable(getContext(),
                                    R.mipmap.ic_empty_circle));
                        }
                        if (item.getIs_sign() != 1)
                            bind.lineView.setBackground(new ColorDrawable(Color.parseColor("#f2f2f2")));

                        // Greys the connector after the last signed item when the next item is
                        // unsigned, so the line's default color stops there. For example, with
                        // flags 1,1,0, position 1 gets a light line and position 0 keeps its
                        // default. The first condition keeps getItem(position + 1) inside the
                        // list.
                        if (position != getItemCount() - 1 && getItem(position).getIs_sign() == 1
                                && getItem(position + 1).getIs_sign() != 1) {
                            bind.lineView.setBackground(new ColorDrawable(Color.parseColor("#f2f2f2")));
                        }

                        // The final cell has nothing after it, so its connector is hidden.
                        if (position == getItemCount() - 1) {
                            bind.lineView.setVisibility(View.GONE);
                        }

                    }
                };
            }

            @Override
            public int layoutResId(int viewType) {
                return R.layout.item_sign_list;
            }
        };
        xRecyclerView.setAdapter(adapter);
    }


    /**
     * Fetches the rules text shown in the sign-in popup. It succeeds only when the error code is 0
     * and the content is non-empty. Any other case shows the server's message, including code 0
     * with empty content. Only the completion callback hides progress; this method never shows it.
     */
    private void loadRichText() {
        ApiClient.create(ReadingClubApi.class)
                .getRemark(4)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<RichTextEntity>>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override
                    public void onSuccess(final BaseData<RichTextEntity> richTextEntityBaseData) {
                        if (richTextEntityBaseData.getErrcodeJugde() == 0
                                && !TextUtils.isEmpty(richTextEntityBaseData.getData().getContent())) {
                            // Set together with the content, so the popup loads HTML only after a
                            // non-empty text has arrived.
                            contentLoaded = true;
                            richTextContent = richTextEntityBaseData.getData().getContent();
                        } else {
                            showError(richTextEntityBaseData.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });

    }

    /**
     * Fills the header counts, the bonus hint with the server's max score, the grid and the remind
     * switch from one addSign response.
     */
    private void showSignList(SignListEntity entity) {
        mBinding.tvPoints.setText(String.valueOf(entity.getScore()));
        mBinding.tvDay.setText(entity.getContinuity_day());
        List<SignListEntity.SignBean> list = entity.getSign();
        mBinding.tvInfo.setText("连续签到7日后每日得" + entity.getMax_score() + "分");

        // A null list leaves whatever the adapter already holds.
        if (list != null) {
            adapter.setData(list);
            adapter.notifyDataSetChanged();
        }
        // Checking the switch fires its listener, and ignoreRemindChange absorbs that first
        // change. When reminders are off, the flag is cleared here instead.
        if (entity.getSign_remind() == 1) {
            mBinding.switchButton.setChecked(true);
        } else {
            mBinding.switchButton.setChecked(false);
            ignoreRemindChange = false;
        }
    }

    /**
     * Opens a full-width popup 200dp tall at the bottom of rlRoot. It holds a WebView with the
     * rules, and the activity window is dimmed while it is open. The cancel icon dismisses it, and
     * the dismiss listener restores the window's opacity.
     */
    private void showSignPopup() {
        View v = getActivity().getLayoutInflater().inflate(R.layout.window_sign_in, null);
        final PopupWindow popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
                MemberRemainDaysActivity.dpToPx(getContext(), 200.0F));
        popupWindow.setContentView(v);
        v.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        WebView webView = (WebView) v.findViewById(R.id.wv);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        WebViewSettings.configure(webView);
        // If the rules have not loaded, the WebView stays empty. Otherwise the content is wrapped
        // by HtmlUtils.toHtml and loaded with a null base URL as UTF-8 text/html.
        if (contentLoaded)
            webView.loadDataWithBaseURL(null, HtmlUtils.toHtml(richTextContent), "text/html", "UTF-8", null);
        //兼容5.0阴影
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(5.0f);
        }
        // Focusable, so the popup takes input focus.
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(mBinding.rlRoot, Gravity.BOTTOM, 0, 0);
        // Dims the whole activity window to half opacity; onDismiss below sets it back to 1.
        WindowManager.LayoutParams wlBackground = getActivity().getWindow().getAttributes();
        wlBackground.alpha = 0.5f;
        getActivity().getWindow().setAttributes(wlBackground);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams wlBackground = getActivity().getWindow().getAttributes();
                wlBackground.alpha = 1f;
                getActivity().getWindow().setAttributes(wlBackground);
            }
        });
    }

    /**
     * Shows progress and loads the banner images. On code 0 with a non-empty list, the image URLs
     * are handed to the banner in order, each page drawn by a BannerImageHolder. An empty list
     * leaves the banner untouched. A non-zero code shows the server's message.
     */
    private void loadBanners() {
        showProgress("");
        ApiClient.create(ReadingClubApi.class)
                .listBanners(2)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<PageEntity<SignBannerEntity>>>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override
                    public void onSuccess(final BaseData<PageEntity<SignBannerEntity>> bannerEntityBaseData) {
                        if (bannerEntityBaseData.getErrcodeJugde() == 0) {
                            if (bannerEntityBaseData.getData().getList().isEmpty()) return;
                            List<String> urls = new ArrayList<>();
                            for (SignBannerEntity item : bannerEntityBaseData.getData().getList()) {
                                urls.add(item.getImg_url());
                            }
                            banner.setPages(new CBViewHolderCreator<BannerImageHolder>() {
                                @Override
                                public BannerImageHolder createHolder() {
                                    return new BannerImageHolder();
                                }
                            }, urls);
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

    /**
     * Does nothing until the share link has loaded. The dialog is created on first use and reused
     * after that, so it keeps the URL it was built with. Each call turns the poster option off,
     * shows the dialog only if it is not already showing, and sets the share-type listener again.
     */
    private void shareSign() {
        if (TextUtils.isEmpty(shareUrl)) return;
        if (shareDialog == null) {
            shareDialog = new ShareDialog(getContext(), shareUrl);
        }
        shareDialog.setShowPoster(false);
        if (!shareDialog.isShowing()) {
            shareDialog.showAtBottom();
        }
        shareDialog.setOnShareTypeClickListener(new OnShareListener() {
            @Override
            public void onShareTypeSelected(ShareTypeEntity type) {
                // Progress shown here is hidden by the platform callbacks onComplete, onError and
                // onCancel at the end of this class.
                showProgress("");
                if (UserManager.getUser() != null)
                    UserManager.getUser().getNickname();

                String url = shareUrl;
                // Type codes map to platforms: 1000 to SinaWeibo, 1001 to QQ, 1002 to Wechat, and
                // 1003 to WechatMoments. Every share sends the same shareUrl and passes this
                // activity as the result listener.
                switch (type.getShareType()) {
                    case 1000:
                        ShareHelper.shareImage(SinaWeibo.NAME, shareUrl, SignInActivity.this);
                        break;
                    case 1002:
                        ShareHelper.shareImage(Wechat.NAME, shareUrl, SignInActivity.this);
                        break;
                    case 1003:
                        ShareHelper.shareImage(WechatMoments.NAME, shareUrl, SignInActivity.this);
                        break;
                    case 1001:

                        ShareHelper.shareImage(QQ.NAME, shareUrl, SignInActivity.this);
                        break;
                }

            }
        });
    }

    /**
     * Reached only from a switch change that passes the ignoreRemindChange check. The request
     * carries an empty string and not the switch state. On code 0 it just hides progress; any
     * other code shows the server's message.
     */
    private void updateSignRemind() {
        ApiClient.create(ReadingClubApi.class)
                .setSignRemind("")
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override
                    public void onSuccess(final BaseData bannerEntityBaseData) {
                        if (bannerEntityBaseData.getErrcodeJugde() == 0) {
                            hideProgress();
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

    /**
     * Stores the returned string as shareUrl on code 0, which enables shareSign. A failure leaves
     * it empty, so the share button does nothing.
     */
    private void loadShareUrl() {
        showProgress("");
        ApiClient.create(ReadingClubApi.class)
                .shareSign("")
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<String>>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override
                    public void onSuccess(final BaseData<String> bannerEntityBaseData) {
                        if (bannerEntityBaseData.getErrcodeJugde() == 0) {
                            shareUrl = bannerEntityBaseData.getData();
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

    /**
     * Calls addSign and renders its response as the page's sign data. A code 0 with null data
     * changes nothing on screen.
     */
    private void loadSignList() {
        showProgress("");
        ApiClient.create(ReadingClubApi.class)
                .addSign("")
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<SignListEntity>>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override
                    public void onSuccess(final BaseData<SignListEntity> bannerEntityBaseData) {
                        if (bannerEntityBaseData.getErrcodeJugde() == 0) {
                            if (bannerEntityBaseData.getData() != null) {
                                SignListEntity sign = bannerEntityBaseData.getData();
                                showSignList(sign);
                            }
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

    /**
     * The two id checks are independent: tv_my_sign opens the monthly sign-in calendar and iv_back
     * closes this page.
     */
    @Override
    public void doClick(View view) {
        super.doClick(view);
        if (view.getId() == R.id.tv_my_sign) {
            ActivityNavigator.start(getContext(), SignDetailActivity.class);
        }
        if (view.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }

    /**
     * False until loadRichText receives non-empty content; showSignPopup checks it before loading
     * HTML.
     */
    boolean contentLoaded = false;

    /**
     * Share succeeded: progress is hidden, a thank-you message is shown through showError, and the
     * dialog is dismissed. shareDialog is set by then, because sharing starts from it.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        hideProgress();
        showError("感谢您的分享");
        shareDialog.dismiss();
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        hideProgress();
        shareDialog.dismiss();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // Share cancelled: progress is hidden, a cancel message is shown and the dialog is
        // dismissed.
        hideProgress();
        showError("您取消了分享");
        shareDialog.dismiss();
    }
}
