/*
 * Checkout screen that buys either a course (buy_type 100, the default) or a single program (101)
 * with the reader's coin balance. initData picks the mode from the intent: a course is fetched by
 * ID and shown by showClassInfo, while a program arrives as a serialized entity. Both modes then
 * load the user's details so that updatePayButton can compare the price, less any coupon, with the
 * balance and enable or disable the pay button. Member status picks vip_price over price
 * throughout. A coupon is chosen in MyCouponActivity and returns through onActivityResult, and
 * confirming in the dialog starts purchaseClass or enrollCourse.
 */
package com.velbelia.readingclub.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.common.LogUtils;
import com.velbelia.baselibrary.common.PercentFormatter;
import com.velbelia.baselibrary.common.ToastUtil;
import com.velbelia.baselibrary.common.image.ImageLoader;
import com.velbelia.baselibrary.data.local.UserManager;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.data.entity.UserDataEntity;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.ClassPayBinding;
import com.velbelia.readingclub.data.api.CourseApi;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.data.entity.knowledgemarket.ClassInfoEntity;
import com.velbelia.readingclub.data.entity.knowledgemarket.ClassProgramDetailsEntity;
import com.velbelia.readingclub.ui.find.dialog.ClearSearchHistoryDialog;
import com.velbelia.readingclub.ui.mine.account.FixedAccountActivity;
import com.velbelia.readingclub.ui.mine.mycoupon.MyCouponActivity;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class ClassSubscribeActivity extends BaseActivity<ClassPayBinding> {
    /**
     * Course ID string from the extras; loadClassInfo parses it as an int.
     */
    private String classInfoId = null;
    /**
     * Null until the course detail has loaded, and it stays null in program mode; doClick and
     * updatePayButton check it.
     */
    private ClassInfoEntity classInfo;
    private ClearSearchHistoryDialog confirmDialog;
    /**
     * Whole-coin discount of the chosen coupon, 0 when none; it is subtracted from the price
     * before comparing with the balance.
     */
    private int couponPrice;
    /**
     * "0" means no coupon; purchaseClass sends it unchanged to buyCourse.
     */
    private String couponId = "0";

    /**
     * 100 buys a course and 101 a program; with no extras it stays 0 and initData loads nothing.
     */
    private int buyType;
    private ClassProgramDetailsEntity programDetails;


    @Override
    protected int getContentView() {
        return R.layout.activity_class_subscribe;
    }

    @Override
    protected void initData() {

        // With extras but no buy_type key, getInt falls back to 100, the course mode.
        if (getIntent()!=null&&getIntent().getExtras()!=null){
            buyType = getIntent().getExtras().getInt("buy_type", 100);
        }

        //购买课程
        if (buyType==100){
            if (getIntent()!=null&&getIntent().getExtras()!=null){
                classInfoId = getIntent().getExtras().getString("class_info");
                loadClassInfo();
            }
        }
        //购买节目
        if (buyType==101){
            // Program mode needs the full entity in the extras; its prices feed updatePayButton,
            // and its course_id and id feed enrollCourse.
            programDetails = (ClassProgramDetailsEntity) getIntent().getExtras().getSerializable("program_info");
            ImageLoader.loadRoundedCorners(this,programDetails.getLogo_url(),mBinding.cover,R.mipmap.icon_read_book_default,6);
            mBinding.classNameText.setText(programDetails.getTitle());
            mBinding.classRemarkText.setText(programDetails.getCourse_title());
            // Example: a member with vip_price "12.5" sees the formatted 12.5 followed by the coin
            // unit.
            mBinding.classPayInfoText.setText(PercentFormatter.format(Float.parseFloat(isMember() ? programDetails.getVip_price() : programDetails.getPrice())) + "智慧币");
            loadUserData();
        }
    }
    /**
     * The progress shown here is hidden on error; on success showClassInfo starts loadUserData,
     * whose own callbacks hide it.
     */
    private void loadClassInfo() {
        //读取课程详情
        showProgress("");
        // A null or non-numeric classInfoId makes parseInt throw before any request is sent.
        ApiClient.create(CourseApi.class).getCourseDetail(Integer.parseInt(classInfoId), 0)
                .compose(RxSchedulers.applySchedulers())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<ClassInfoEntity>>() {
                    @Override
                    protected void onError(ApiException ex) {
                        hideProgress();
                        LogUtils.log("ERROR:"+ex.getMessage());

                    }

                    @Override
                    public void onNext(BaseData<ClassInfoEntity> classBaseData) {
                       handleResult(classBaseData);
                    }

                    private void handleResult(BaseData<ClassInfoEntity> classBaseData) {
                        if (classBaseData.getErrcode()==0){
                            showClassInfo(classBaseData.getData());
                        }else {
                            hideProgress();
                            showError(classBaseData.getErrmsg());
                        }
                    }

                    // Progress is left up here because loadUserData, started from showClassInfo,
                    // hides it.
                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    protected void initUI() {
        getBackImage().setImageResource(R.drawable.ic_back_gray);
        getTvTitle().setText("订阅");

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sets the pay button from the user's balance: the course branch runs only when classInfo and
     * the user data are present, and otherwise the program branch runs. The button is enabled when
     * price minus couponPrice is at most the balance; for example vip_price "30", coupon 10 and
     * balance "20" give 20 ≤ 20, so it is enabled.
     */
    private void updatePayButton(UserDataEntity userDataEntity){
        try{
            if (classInfo != null && userDataEntity != null && userDataEntity.getData() != null) {

                LogUtils.log("会员价格：" + classInfo.getVip_price() + "普通价格：" + classInfo.getPrice());
                LogUtils.log("剩余智慧币：" + userDataEntity.getData().getSmart_balance());
                if (buyType == 100) {
                    if (isMember()) {

                        if (Float.parseFloat(classInfo.getVip_price())-couponPrice<=Float.parseFloat(userDataEntity.getData().getSmart_balance())){
                            showPayEnabled(userDataEntity.getData().getSmart_balance(), classInfo.getVip_price());
                        }else {
                            showInsufficientBalance(userDataEntity.getData().getSmart_balance(),classInfo.getVip_price());
                        }


                    } else {

                        if ((Float.parseFloat(classInfo.getPrice())-couponPrice)<=Float.parseFloat(userDataEntity.getData().getSmart_balance())){
                            showPayEnabled(userDataEntity.getData().getSmart_balance(), classInfo.getPrice());
                        }else {
                            showInsufficientBalance(userDataEntity.getData().getSmart_balance(),classInfo.getPrice());
                        }

                    }
                }else {
                    // A course is loaded but the mode is not 100, so paying is disabled.
                    mBinding.classPayText.setEnabled(false);
                    mBinding.classPayText.setBackgroundResource(R.drawable.bg_gradient_gray_no_corner);
                }
            } else {

                // Reached in program mode, where classInfo is null, and in course mode when the
                // user data is missing; the latter falls through to the disabled branch.
                if (buyType == 101) {
                    if (isMember()) {
                        if (Float.parseFloat(programDetails.getVip_price())-couponPrice<=Float.parseFloat(userDataEntity.getData().getSmart_balance())){
                            showPayEnabled(userDataEntity.getData().getSmart_balance(), programDetails.getVip_price());
                        }else {
                            showInsufficientBalance(userDataEntity.getData().getSmart_balance(),programDetails.getVip_price());
                        }
                    } else {
                        if ((Float.parseFloat(programDetails.getPrice())-couponPrice)<=Float.parseFloat(userDataEntity.getData().getSmart_balance())){
                            showPayEnabled(userDataEntity.getData().getSmart_balance(), programDetails.getPrice());
                        }else {
                            showInsufficientBalance(userDataEntity.getData().getSmart_balance(),programDetails.getPrice());
                        }
                    }

                } else {
                    mBinding.classPayText.setEnabled(false);
                    mBinding.classPayText.setBackgroundResource(R.drawable.bg_gradient_gray_no_corner);
                }

            }
        }catch (NumberFormatException e){
            mBinding.classPayText.setEnabled(false);
            mBinding.classPayText.setBackgroundResource(R.drawable.bg_gradient_gray_no_corner);
        }


    }


    /**
     * classInfo is stored first because coursePrice, doClick and updatePayButton all read it.
     */
    private void showClassInfo(ClassInfoEntity classDetail) {
        this.classInfo = classDetail;

        ImageLoader.loadRoundedCorners(this,classDetail.getLogo_url(),mBinding.cover,R.mipmap.icon_read_book_default,6);
        mBinding.classNameText.setText(classDetail.getTitle());
        mBinding.classRemarkText.setText(classDetail.getSubtitle());
        // The header shows what the reader pays: vip_price for members, price for others.
        mBinding.classPayInfoText.setText(PercentFormatter.format(Float.parseFloat(coursePrice())) + "智慧币");

        //加载用户智慧币
        loadUserData();

        // A coupon value of "0" means no usable coupon, so the coupon row is disabled and its
        // arrow hidden.
        if (classDetail.getCoupon().equals("0")) {
            mBinding.haveCouponText.setText("无可用");
            mBinding.haveCouponText.setTextColor(getResources().getColor(R.color.gray_99));
            mBinding.nextIcon.setVisibility(View.GONE);
            mBinding.selectCouponLayout.setEnabled(false);

        } else {
            mBinding.haveCouponText.setText("有可用");
            mBinding.haveCouponText.setTextColor(getResources().getColor(R.color.red_DB));
            mBinding.nextIcon.setVisibility(View.VISIBLE);
            mBinding.selectCouponLayout.setEnabled(true);
        }
    }

    /**
     * The balance is shown as received, without formatting, and the label shows the full amount
     * passed in, without the coupon; if parsing fails the button is still enabled and keeps its
     * old label.
     */
    private void showPayEnabled(String balance , String amount){
        try{
            mBinding.payInfoText.setText( balance+ "智慧币");
            mBinding.classPayText.setText(PercentFormatter.format(Float.parseFloat(amount))+"智慧币/确认支付");
            mBinding.classPayText.setEnabled(true);
            mBinding.classPayText.setBackgroundResource(R.drawable.bg_gradient_red_no_corner);
        }catch (NumberFormatException e){
            mBinding.classPayText.setEnabled(true);
            mBinding.classPayText.setBackgroundResource(R.drawable.bg_gradient_red_no_corner);
        }


    }
    /**
     * Unlike showPayEnabled, this formats the balance and marks it insufficient; a parse failure
     * still disables the button.
     */
    private void showInsufficientBalance(String balance , String amount){
        try{
            mBinding.payInfoText.setText(PercentFormatter.format(Float.parseFloat(balance)) + "智慧币 （不足支付）");
            mBinding.classPayText.setText(PercentFormatter.format(Float.parseFloat(amount)) + "智慧币/确认支付");
            mBinding.classPayText.setEnabled(false);
            mBinding.classPayText.setBackgroundResource(R.drawable.bg_gradient_gray_no_corner);
        }catch (NumberFormatException e){
            mBinding.classPayText.setEnabled(false);
            mBinding.classPayText.setBackgroundResource(R.drawable.bg_gradient_gray_no_corner);
        }

    }

    @Override
    public void doClick(View view) {
        super.doClick(view);
        switch (view.getId()) {
            // The coupon list needs coursePrice, which reads classInfo, so this works only once a
            // course has loaded; in program mode it always shows the wait message.
            case R.id.ll_select_coupon:
                 if (classInfo!=null){
                       //选择优惠券
                     Bundle bundle = new Bundle();
                     bundle.putInt("page_type", 2);
                     // The coupon list gets the price the reader pays; the result returns with
                     // request code 1.
                     bundle.putString("price",coursePrice());
                     ActivityNavigator.navigateForResult(this, MyCouponActivity.class, 1, bundle);
                 }else {
                     showError("请等待数据加载完毕");
                 }

                break;
            case R.id.tv_class_pay:

                showConfirmDialog();

                break;
            case R.id.tv_charge:
                  //进行智慧币充值
                ActivityNavigator.navigateTo(this,FixedAccountActivity.class);
                break;
        }
    }

    /**
     * One dialog instance is reused, and its listener is replaced on every call, so it reads
     * buyType at the moment of confirming.
     */
    private void showConfirmDialog(){
        if (confirmDialog==null){
           confirmDialog = new ClearSearchHistoryDialog(this);
        }
        if (!confirmDialog.isShowing()){
            confirmDialog.show();
        }
        confirmDialog.setSubtitle(false,"");
        confirmDialog.setTitleText("确认购买？",16);
        confirmDialog.setListener(new ClearSearchHistoryDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                //确认购买
                if (buyType==100){
                    purchaseClass();
                }else if (buyType==  101){
                      //系列课购买
                    enrollCourse();
                }

            }
        });
    }

    //系列课购买
    private void enrollCourse() {
        showProgress("");
        // No coupon is sent for a program purchase.
        ApiClient.create(CourseApi.class).buyPeriod(programDetails.getCourse_id(), programDetails.getId(), "3")
                .compose(RxSchedulers.applySchedulers())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData>() {
                    @Override
                    protected void onError(ApiException ex) {
                        hideProgress();
                        showError("请求出错" +ex.getMessage()+"请稍候重试");
                    }

                    @Override
                    public void onNext(BaseData baseData) {
                        handleResult(baseData);
                    }

                    private void handleResult(BaseData baseData) {
                        if (baseData.getErrcode()==0){
                              // Finishes without setResult, unlike purchaseClass, which returns
                              // result code 2.
                              finish();
                        }else {
                            showError(baseData.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    /**
     * True when a user is logged in and either the member or the super-member flag equals 1; with
     * no current user it is false.
     */
    private boolean isMember() {
        if (UserManager.getCurrentUser() != null && (UserManager.getCurrentUser().getIs_member() == 1
                || UserManager.getCurrentUser().getIs_sup_member() == 1)) {
            return true;
        } else {
            return false;
        }
    }

    /** The course price this reader pays: vip_price for members, price for others. */
    private String coursePrice() {
        // Needs classInfo, so it is only valid in course mode after the detail has loaded.
        return isMember() ? classInfo.getVip_price() : classInfo.getPrice();
    }


    //智慧币购买课程
    private void purchaseClass() {
        showProgress("");
        //购买
        ApiClient.create(CourseApi.class).buyCourse( "" + couponId, classInfo.getId(), "3")
                .compose(RxSchedulers.applySchedulers())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData>() {

                    @Override
                    protected void onError(ApiException ex) {
                        hideProgress();
                        showError("请求出错：" + ex.getMessage() + "，请稍后重试");
                    }

                    @Override
                    public void onNext(BaseData classOrderResultEntityBaseData) {
                        handleResult(classOrderResultEntityBaseData);

                    }

                    private void handleResult(BaseData classOrderResultEntityBaseData) {
                        if (classOrderResultEntityBaseData.getErrcode() == 0) {
                            ToastUtil.showText("购买成功");
                            // Result code 2 tells the caller that the purchase succeeded.
                            setResult(2);
                            finish();

                        } else {
                            showError(classOrderResultEntityBaseData.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    /**
     * The returned user data is the only input to updatePayButton in this screen.
     */
    private void loadUserData() {
        showProgress("");
        ApiClient.create(ReadingClubApi.class).getUserDetail(1)
                .compose(RxSchedulers.applySchedulers())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<UserDataEntity>>() {
                    @Override
                    protected void onError(ApiException ex) {
                        hideProgress();
                        showError("数据请求出错：" + ex.getMessage() + "请稍后重试");

                    }

                    @Override
                    public void onNext(BaseData<UserDataEntity> userDataEntityBaseData) {
                        handleResult(userDataEntityBaseData);

                    }

                    private void handleResult(BaseData<UserDataEntity> userDataEntityBaseData) {
                        if (userDataEntityBaseData.getErrcode() == 0) {
                             updatePayButton(userDataEntityBaseData.getData());
                        } else {
                            showError(userDataEntityBaseData.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });

    }

    /**
     * Any returned Intent is treated as a coupon result, since requestCode and resultCode are not
     * checked; only the labels change here, and the enabled state set earlier by updatePayButton
     * stays as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data!=null){

            couponId =  data.getStringExtra("coupon_id");
            // coupon_price must be a whole-number string, or parseInt throws.
            couponPrice = Integer.parseInt(data.getStringExtra("coupon_price"));
            // A coupon_id of "-1" or a price of 0 or less means no coupon, so both fields return
            // to their defaults below.
            if (!couponId.equals("-1")&&couponPrice>0){
                // Example: a member's vip_price "30" and coupon_price "10" label the button with
                // the formatted 20.
                mBinding.classPayText.setText(PercentFormatter.format(Float.parseFloat(coursePrice())-couponPrice)+"智慧币/确认支付");
                mBinding.haveCouponText.setText("-"+couponPrice);
                mBinding.haveCouponText.setTextColor(getResources().getColor(R.color.red_DB));
                mBinding.nextIcon.setVisibility(View.VISIBLE);

            }else {
                couponPrice = 0;
                couponId = "0";
                // Reads classInfo, so this branch assumes course mode with the detail already
                // loaded.
                if (classInfo.getCoupon().equals("0")) {
                    mBinding.haveCouponText.setText("无可用");
                    mBinding.haveCouponText.setTextColor(getResources().getColor(R.color.gray_99));
                    mBinding.nextIcon.setVisibility(View.GONE);

                    mBinding.classPayText.setText(PercentFormatter.format(Float.parseFloat(coursePrice())) + "智慧币/确认支付");

                } else {
                    mBinding.haveCouponText.setText("有可用");
                    mBinding.haveCouponText.setTextColor(getResources().getColor(R.color.red_DB));
                    mBinding.nextIcon.setVisibility(View.VISIBLE);

                    mBinding.classPayText.setText(PercentFormatter.format(Float.parseFloat(coursePrice())) + "智慧币/确认支付");
                }
            }

        }
    }
}
