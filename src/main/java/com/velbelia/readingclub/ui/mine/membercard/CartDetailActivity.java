/*
 * Shows one member card's code, number and allocation state, with a rich-text description loaded
 * into a WebView. The card comes from the intent extra "card". updateStatus paints the status
 * button and, for an unallocated card, wires it to allocateCard. Clicks reaching doClick open the
 * share dialog. Choosing a platform there shares a web page for this card with the activity as the
 * share listener, and a completed share also calls allocateCard.
 */
package com.velbelia.readingclub.ui.mine.membercard;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.WebView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.velbelia.baselibrary.data.local.UserManager;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.ActivityCardDetailsBinding;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.data.entity.RichTextEntity;
import com.velbelia.readingclub.data.entity.ShareTypeEntity;
import com.velbelia.readingclub.data.entity.membercard.MemberCardEntity;
import com.velbelia.readingclub.ui.ShareDialog;
import com.velbelia.readingclub.utils.HtmlUtils;
import com.velbelia.readingclub.utils.ShareHelper;
import com.velbelia.readingclub.utils.WebUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;

public class CartDetailActivity extends BaseActivity<ActivityCardDetailsBinding> implements PlatformActionListener{
    /**
     * Created on first use and reused afterwards; the share callbacks dismiss it.
     */
    private ShareDialog shareDialog;
    /**
     * Set from the intent in initUI; showShareDialog returns early while it is null.
     */
    private MemberCardEntity card;
    WebView webView;

    private void showAllocated()
    {
        mBinding.statusButton.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.bg_gradient_red_no_corner));
        mBinding.statusButton.setText("已分配");
    }

    /**
     * is_use "1" takes precedence and returns early, so a used card is shown as used whatever its
     * status. Otherwise status "1" shows allocated, and status "0" shows unallocated with a click
     * that allocates. Any other status leaves the button as the layout defines it.
     */
    private void updateStatus(MemberCardEntity entity)
    {
        if(entity.getIs_use().equals("1"))
        {
            mBinding.statusButton.setBackground(new ColorDrawable(Color.parseColor("#555555")));
            mBinding.statusButton.setText("已使用");
            return;
        }

        if(entity.getStatus().equals("1"))
        {
            mBinding.statusButton.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.bg_gradient_red_no_corner));

            mBinding.statusButton.setText("已分配");
        }

        if(entity.getStatus().equals("0"))
        {
            mBinding.statusButton.setBackground(new ColorDrawable(Color.parseColor("#69459C")));
            mBinding.statusButton.setText("未分配");
            mBinding.statusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    allocateCard();

                }
            });

        }

    }

    private void showShareDialog( ){

        if(card == null)
        {
            return;
        }

        if (shareDialog == null ){
            shareDialog = new ShareDialog(getContext());
        }

        if (!shareDialog.isShowing()){
            shareDialog.showAtBottom();
        }

        // The listener is set again on every call, replacing the previous one on the reused
        // dialog.
        shareDialog.setOnShareListener(new ShareDialog.OnShareListener() {
            @Override
            public void onShareTypeSelected(ShareTypeEntity entity) {
                showProgress("");

                if (UserManager.getUserInfo() != null) {
                    UserManager.getUserInfo().getNickname();
                }

                shareDialog.setShowPoster(false);
                // The shared link carries the card's vip code and id as query parameters.
                String webUrl= "http://share.example/#/memberCard?code="+card.getVip_code()+"&id="+card.getId();

                String platfromName;
                // Maps the dialog's share type codes to ShareSDK platform names; an unknown code
                // returns without sharing.
                switch (entity.getShareType()) {
                    case 1002:
                        platfromName = Wechat.NAME;
                        break;
                    case 1003:
                        platfromName = WechatMoments.NAME;
                        break;
                    case 1001:
                        platfromName = QQ.NAME;
                        break;
                    case 1000:
                        platfromName = SinaWeibo.NAME;
                        break;
                    default:
                        return;
                }

                // This activity is passed as the PlatformActionListener, whose callbacks are
                // implemented at the end of the class.
                ShareHelper.shareWebPage(platfromName, "三享读书","会员卡来了",null,webUrl,CartDetailActivity.this);

            }
        });
    }

    private void loadDetailText()
    {

        // getRemark(3) fetches the rich text shown under the card. A network error is ignored, and
        // onComplete does nothing.
        ApiClient.create(ReadingClubApi.class)
                .getRemark(3)
                .compose(RxSchedulers.ioMain())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver(){
                    @Override
                    protected void onError(ApiException e) {

                    }

                    public void onSuccess(BaseData<RichTextEntity> data) {
                        if(data.getErrcodeJugde()==0)
                        {
                            RichTextEntity entity = data.getData();
                            // The content is wrapped by HtmlUtils and loaded as UTF-8 HTML with no
                            // base URL.
                            webView.loadDataWithBaseURL(null, HtmlUtils.wrapHtml(entity.getContent()), "text/html", "UTF-8", null);
                        }else {
                            // A non-zero error code hides the WebView instead of showing an error.
                            webView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(Object o) {
                        onSuccess((BaseData) o);
                    }
                });
    }

    private void allocateCard()
    {

        showProgress("");
        // Integer.parseInt throws NumberFormatException if the card id is not a plain integer.
        ApiClient.create(ReadingClubApi.class)
                .signVipCard(Integer.parseInt(card.getId()))
                .compose(RxSchedulers.ioMain())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver(){
                    @Override
                    protected void onError(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    public void onSuccess(BaseData data) {
                        if(data.getErrcodeJugde()==0)
                        {
                            mBinding.statusButton.setText("已分配");
                            mBinding.statusButton.setBackground(ContextCompat.getDrawable(CartDetailActivity.this.getContext(),R.drawable.bg_gradient_red_no_corner));
                            // An empty click listener replaces the allocate listener, so tapping
                            // the button again sends no further request.
                            mBinding.statusButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                            showAllocated();
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    @Override
                    public void onNext(Object o) {
                        onSuccess((BaseData) o);
                    }
                });
    }

    /**
     * Every click delivered here opens the share dialog, whatever view v is.
     */
    @Override
    public void doClick(View v) {
        super.doClick(v);
        showShareDialog();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_card_details;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initUI() {
        webView = mBinding.webView;
        WebUtils.configure(webView);
        loadDetailText();
        getTvTitle().setText("会员卡详情");

        // Precondition: the intent must carry a MemberCardEntity under "card"; the next lines
        // dereference it without a null check.
        card = (MemberCardEntity) getIntent().getSerializableExtra("card");

        mBinding.code.setText("会员码:"+card.getVip_code());

        mBinding.number.setText("编号:"+card.getId());

        getRightImage().setVisibility(View.VISIBLE);

        mBinding.giftIcon.setVisibility(View.GONE);

        // Sets the status button and, for an unallocated card, its allocate click listener.
        updateStatus(card);

        getRightImage().setImageResource(R.mipmap.ic_share_growth);

    }

    @Override
    public void onCancel(Platform platform, int i) {
        hideProgress();
        showError("您取消了分享");
        shareDialog.dismiss();
    }

    /**
     * A finished share also allocates the card, through the same request as the status button.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        hideProgress();
        shareDialog.dismiss();
        showError("感谢您的分享");
        allocateCard();
    }

    /**
     * Only the progress is hidden; the dialog stays open and no message is shown.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

        hideProgress();
    }


}
