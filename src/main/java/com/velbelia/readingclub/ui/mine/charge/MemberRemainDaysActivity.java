/*
 * Shows the member page: used/total days for role "1" on a progress bar, remark 3 as rich text, a
 * renewal entry whose visibility comes from the home-index flag, and a gift panel driven by the
 * member-gift status. initUI starts the activity-state and rich-text loads. initData and onResume
 * both load the remaining days, and onResume also reloads the gift status, so the page refreshes
 * after returning from the address screen. dpToPx is public and static so the leader page can
 * reuse it.
 */
package com.velbelia.readingclub.ui.mine.charge;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.common.WebViewSettings;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.OrderDetailBinding;
import com.velbelia.readingclub.data.api.MineApi;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.data.entity.MemberPackDetailEntity;
import com.velbelia.readingclub.data.entity.RemainEntity;
import com.velbelia.readingclub.data.entity.RichTextEntity;
import com.velbelia.readingclub.data.entity.mine.ActivityBean;
import com.velbelia.readingclub.ui.mine.pointsmall.ExpressRecordActivity;
import com.velbelia.readingclub.utils.HtmlUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class MemberRemainDaysActivity extends BaseActivity<OrderDetailBinding> {

    WebView webView;

    /**
     * Converts dp to pixels with the display density; adding 0.5 before the cast rounds to the
     * nearest pixel instead of truncating, so 30dp at density 2.75 gives 82.5 + 0.5 = 83.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
    /**
     * Same flow as on the leader page but for remark 3: errors are ignored, and a non-zero errcode
     * hides the web view.
     */
    private void loadRichText(){
        ApiClient.create(ReadingClubApi.class)
                .getRemark(3)
                .compose(RxSchedulers.<BaseData<RichTextEntity>>ioMain())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<RichTextEntity>>() {
                    @Override
                    protected void onError(ApiException e) {
                    }

                    @Override
                    public void onNext(BaseData<RichTextEntity> model) {
                        if(model.getErrcodeJugde() == 0){
                            webView.loadDataWithBaseURL(null, HtmlUtils.toHtml(model.getData().getContent()), "text/html", "UTF-8", null);
                        }else {
                            webView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The bar scales itself from max and progress, so no pixel math is needed here, unlike on the
     * leader page.
     */
    private void showRemainDays(RemainEntity remainEntity) {
        mBinding.redRemainBar.setMax(remainEntity.getTotal_time());// 总长度
        mBinding.redRemainBar.setProgress(remainEntity.getUsed_time()); //进度
        // Renders, for example, "10天/30天".
        mBinding.tvContent.setText(remainEntity.getUsed_time()+"天/"+remainEntity.getTotal_time()+"天");
    }

    /**
     * Requests the detail for role "1" and shows the progress indicator until the request
     * completes.
     */
    private void loadRemainDays(String id) {
        showProgress("");
        ApiClient.create(ReadingClubApi.class)
                .getRoleDetail("1")
                .compose(RxSchedulers.<BaseData<RemainEntity>>ioMain())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<RemainEntity>>() {
                    @Override
                    protected void onError(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData<RemainEntity> model) {
                        if(model.getErrcodeJugde() == 0){
                            RemainEntity remainEntity = model.getData();
                            showRemainDays(remainEntity);
                        }else {
                            showError(model.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }
    /**
     * Unlike the leader page, this applies the renewal flag whether or not any intent extra is
     * present.
     */
    private void loadActivityState() {
        ApiClient.create(MineApi.class)
                .getHomeIndex("")
                .compose(RxSchedulers.<BaseData<ActivityBean>>ioMain())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<ActivityBean>>() {
                    @Override
                    protected void onError(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData<ActivityBean> model) {
                        if(model.getErrcodeJugde() == 0){
                            ActivityBean activityBean = model.getData();
                            // Only the flag "0" hides llChargeMember; any other value shows it.
                            if(activityBean.getActive().getXuqi_flag().equals("0")){
                                mBinding.llChargeMember.setVisibility(View.GONE);
                            }else{
                                mBinding.llChargeMember.setVisibility(View.VISIBLE);
                            }

                        }else {
                            showError(model.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }
    @Override
    public void doClick(View v) {
        super.doClick(v);
        // Opens FixedClubMemberActivity in renewal mode through the "xufei" extra.
        if(v.getId() == R.id.ll_charge_member){
            Bundle bundle = new Bundle();
            bundle.putString("xufei","xufei");
            ActivityNavigator.start(getContext(), FixedClubMemberActivity.class,bundle);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_member_remain_days;
    }

    @Override
    protected void initData() {
        loadRemainDays("1");
    }

    @Override
    protected void initUI() {
        getTvTitle().setText("会员");

        webView = mBinding.webView;
        WebViewSettings.apply(webView);
        loadActivityState();
        loadRichText();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the days and the gift panel reflect changes made on screens
        // opened from here.
        loadRemainDays("1");
        loadGiftStatus();

    }

    /**
     * A gift_status of "2" shows and fills in the shipment details; "1" hides them and shows the
     * tip that leads to the address screen. A non-zero errcode hides contentLayout. Other statuses
     * leave the views unchanged.
     */
    private void loadGiftStatus() {
        // Every call shows the indicator, which onComplete hides.
        showProgress("");
        ApiClient.create(ReadingClubApi.class)
                .getMemberGift("")
                .compose(RxSchedulers.<BaseData<MemberPackDetailEntity>>ioMain())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<MemberPackDetailEntity>>() {
                    @Override
                    protected void onError(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData<MemberPackDetailEntity> model) {
                        if(model.getErrcodeJugde() == 0){
                            final MemberPackDetailEntity data = model.getData();
                            // Both statuses are compared as strings, so a value such as "02"
                            // matches neither branch.
                            if(data.getGift_status().equals("2")){
                                mBinding.contentLayout.setVisibility(View.VISIBLE);
                                // create_time is shown exactly as the server sends it.
                                mBinding.tvTime.setText(model.getData().getCreate_time() );
                                mBinding.tvNamePhone.setText(data.getReceiver()+ " "+data.getTelephone());
                                mBinding.tvExpress.setText("物流信息：" + data.getLogistics_no());
                                mBinding.tvAddress.setText("收货地址：" + data.getInfo());

                                // A null status leaves both the tvStatus text and its click
                                // handler unset.
                                if(data.getStatus() != null) {
                                    // Status "1" means pending shipment, "2" means track logistics
                                    // and "3" means pending review; any other value leaves the
                                    // previous text.
                                    if(data.getStatus().equals("1")){
                                        mBinding.tvStatus.setText("待发货");
                                    }else if (data.getStatus().equals("2")){
                                        mBinding.tvStatus.setText("查看物流");
                                    }else if (data.getStatus().equals("3")){
                                        mBinding.tvStatus.setText("待评价");
                                    }
                                    // The listener captures the final data and checks its status
                                    // again on each tap; only status "2" navigates, passing the
                                    // logistics number under "no".
                                    mBinding.tvStatus.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if(data.getStatus().equals("1")){

                                            }else if (data.getStatus().equals("2")){
                                                Bundle bundle = new Bundle();
                                                bundle.putString("no",data.getLogistics_no());
                                                ActivityNavigator.start(getContext(), ExpressRecordActivity.class, bundle);
                                            }else if (data.getStatus().equals("3")){

                                            }
                                        }
                                    });
                                }
                            }
                            else if (data.getGift_status().equals("1")) {
                                // Hides the details and shows the tip that leads to the address
                                // form.
                                mBinding.contentLayout.setVisibility(View.GONE);
                                mBinding.tvTip.setVisibility(View.VISIBLE);
                                mBinding.tvTip.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // No extras are passed, so MemSuccessActivity receives no
                                        // "id" and its recordId is null.
                                        ActivityNavigator.start(getContext(), MemSuccessActivity.class);
                                    }
                                });
                            }

                        }else {
                            // An error code hides the gift details completely.
                            mBinding.contentLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

}
