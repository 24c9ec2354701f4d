/*
 * Screen for buying a fixed-term reading-club membership. It loads the plan list, a rich-text
 * notice and the cached balance, and lets the user pick one plan and a purchase route. It then
 * pays by balance, Alipay or WeChat, or redeems a member code. selectedPlanId, purchaseType and
 * selectedPayMethod are the shared state: list taps and radio buttons write them, and doClick and
 * the pay dialog read them to choose which order request to send. Alipay results come back from a
 * worker thread through payHandler, WeChat results arrive as a WxPayEvent on the event bus, and
 * balance results come straight from the request; each successful payment path ends in
 * loadUserInfo.
 */
package com.velbelia.readingclub.ui.mine.charge;

import android.annotation.SuppressLint;
import android.databinding.ViewDataBinding;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.velbelia.baselibrary.common.ToastUtil;
import com.velbelia.baselibrary.common.WebViewSettings;
import com.velbelia.baselibrary.data.local.UserManager;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.data.entity.UserDataEntity;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.baselibrary.ui.BaseRViewAdapter;
import com.velbelia.baselibrary.ui.BaseViewHolder;
import com.velbelia.baselibrary.widget.ConfirmDialog;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.MemberPriceItemBinding;
import com.velbelia.readingclub.binding.PayBinding;
import com.velbelia.readingclub.data.alipay.AlipayAuthResult;
import com.velbelia.readingclub.data.alipay.AlipayResult;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.data.entity.RichTextEntity;
import com.velbelia.readingclub.data.entity.membercard.MemberPriceEntity;
import com.velbelia.readingclub.data.wxpay.WXpayEntity;
import com.velbelia.readingclub.utils.HtmlUtils;
import com.velbelia.readingclub.wxapi.WxPayEvent;
import com.trello.rxlifecycle2.android.ActivityEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;
import java.util.Map;

/**
 * 固定会员充值
 */

public class FixedClubMemberActivity extends BaseActivity<PayBinding>
        implements RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Purchase routes stored in purchaseType: 3 is the online route, which then opens the
     * pay-method dialog, and 4 is the balance route; doClick compares against these two values.
     */
    public final int typeInstant = 3;//在线支付
    public final int typeSmartCoin = 4;//余额支付
    /**
     * Starts at 0, which matches neither route, until initUI checks rbInstant and the check
     * listeners set it to typeInstant.
     */
    private int purchaseType;
    /**
     * 0 means no method is chosen. The dialog radio buttons set it to payAlipay or payWechat, and
     * the dismiss listeners of both popups set it back to 0.
     */
    private int selectedPayMethod = 0;
    public final int payAlipay = 5;
    public final int payWechat = 6;
    /**
     * Created and registered in initUI; requestWxPayOrder and sendWxPayRequest dereference it, so
     * they can only run after initUI.
     */
    private com.tencent.mm.opensdk.openapi.IWXAPI wxApi;
    /**
     * Empty means no plan is chosen yet, and doClick refuses to go on while it is empty. It is set
     * when row 0 first binds and on each tap on a different plan.
     */
    private String selectedPlanId = "";
    WebView webView;
    /**
     * Built in initPlanList; the row click handlers and refreshAdapter reach the adapter through
     * this field.
     */
    BaseRViewAdapter<MemberPriceEntity,BaseViewHolder> memberAdapter;
    RecyclerView recyclerView;
    @Override
    public void doClick(View v) {
        super.doClick(v);
        // This check runs before the id switch, so any click routed here shows the plan error
        // while no plan is chosen, not only a click on the join button.
        if (TextUtils.isEmpty(selectedPlanId)) {
            showError("请选择购买计划");
            return;
        }
        switch (v.getId()){
            //立即开通
            case R.id.bt_go_join:
                // On the online route no order is sent yet; the plan id is read again only when
                // the pay dialog's confirm button is pressed.
                if(purchaseType == typeInstant){
                    showPaySchemaDialog();
                }
                // On the balance route a confirm dialog guards the charge. Only its confirm button
                // calls purchaseWithSmartCoin, using selectedPlanId as it stands at that moment.
                if(purchaseType == typeSmartCoin){
                    new ConfirmDialog(getContext())
                            .setConfirmText("确定")
                            .setCancelText("取消")
                            .setContent("确认开通会员吗")
                            .setOnConfirmClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    purchaseWithSmartCoin(selectedPlanId);
                                }
                            })
                            .show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_fixed_club_member;
    }

    @Override
    protected void initData() {
        // Only whether the extra is present matters; its value is never read. When present, the
        // title, label and button switch to the renewal wording.
        if (getIntent().getStringExtra("xufei")!=null){
            getTvTitle().setText("续费会员");
            mBinding.tvLabel.setText("续费三享读书会员");
            mBinding.btGoJoin.setText("续费会员");
        }
        // The balance shown comes from the cached user at the time the screen opens.
        mBinding.tvLabelBalance.setText("余额： ¥"+ UserManager.getUser().getSmart_balance());
    }

    @Override
    protected void initUI() {
        // The list is built first so the adapter already exists when loadMemberPlans' response
        // calls setData on it.
        initPlanList();
        webView = mBinding.webView;
        WebViewSettings.applySettings(webView);
        loadRichText();
        // Registration lets onWxPaySuccess receive WeChat results. It is paired with unregister in
        // onDestroy, so the bus stops delivering to a destroyed screen.
        EventBus.getDefault().register(this);
        // Set unconditionally, so whichever of this line and the renewal title in initData runs
        // later decides the title shown.
        getTvTitle().setText("开通会员");
        // Both the group and each button report changes. Both write the same purchaseType value
        // for the same id, so the order in which they fire does not matter.
        mBinding.rgPaySchemas.setOnCheckedChangeListener(this);
        mBinding.rbInstant.setOnCheckedChangeListener(this);
        mBinding.rbSmartCoin.setOnCheckedChangeListener(this);
        // Checking rbInstant after the listeners are attached sets purchaseType to typeInstant,
        // which makes online payment the default route.
        mBinding.rbInstant.setChecked(true);
        wxApi = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(getContext(), null);
        wxApi.registerApp("WECHAT_APP_ID");

        //会员码输入
        mBinding.ivCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMemberCodeDialog();
            }
        });
    }
    @Override
    protected void onDestroy() {
        // Balances the register call in initUI. Unregistering before super.onDestroy stops events
        // from reaching a screen that is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by PayTask.payV2, passed along unchanged by
                    // startAlipayPay.
                    AlipayResult alipayResult = new AlipayResult((Map<String, String>) msg.obj);
                    String memo = alipayResult.getMemo();
                    String resultStatus = alipayResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On success it waits 200 ms, then loadUserInfo refreshes the cached user.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadUserInfo();
                            }
                        },200);
                    } else {
                        Toast.makeText(getContext(),"支付失败",Toast.LENGTH_SHORT).show();
                        // The two messages use different delays. The memo error appears at about
                        // 1000 ms and the status error at about 2000 ms, even though the status
                        // one is posted first.
                        payHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showError(resultStatus + "错误信息");
                            }
                        }, 2000);
                        payHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showError(memo + "错误");
                            }
                        }, 1000);
                    }
                    break;
                }
                // Same result-map pattern for an authorization result. It only shows a toast with
                // the auth code and changes no state; startAlipayPay sends only SDK_PAY_FLAG.
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AlipayAuthResult authResult = new AlipayAuthResult((Map<String, String>) msg.obj, true);

                    String resultStatus = authResult.getResultStatus();

                    // resultStatus 为“9000”且result_code 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(getActivity(),
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(getActivity(),
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * Values of msg.what that tell payHandler which kind of Alipay result map msg.obj holds.
     */
    private static final int SDK_AUTH_FLAG = 2;
    private static final int SDK_PAY_FLAG = 1;


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking one radio button also fires an unchecked event on the other. Returning early on
        // unchecked keeps only the newly chosen button's route.
        if(!isChecked){
            return;
        }
        switch (buttonView.getId()){
            case R.id.rb_instant:
                purchaseType = typeInstant;
                break;
            case R.id.rb_smart_cion:
                purchaseType = typeSmartCoin;
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids other than the two route buttons leave purchaseType as it was.
        switch (checkedId) {
            case R.id.rb_instant:
                purchaseType = typeInstant;
                break;
            case R.id.rb_smart_cion:
                purchaseType = typeSmartCoin;
                break;
            default:
                break;
        }
    }
    private void refreshAdapter(){
        // The Handler is made on the calling thread, which is the main thread when row clicks call
        // this. notifyDataSetChanged therefore runs on a later turn of that thread instead of
        // inside the click handler.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                memberAdapter.notifyDataSetChanged();
            }
        },1);

    }
    private void initPlanList() {
        recyclerView = mBinding.recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Holders come from holderInstance. bindData reads the plan for its position and wires
        // both the row and its checkbox to the shared selection.
        recyclerView.setAdapter(memberAdapter = new BaseRViewAdapter<MemberPriceEntity, BaseViewHolder>(getContext()) {
            @Override
            public BaseViewHolder holderInstance(ViewDataBinding binding) {
                return new BaseViewHolder(binding) {
                    @Override
                    public void bindData(Object o) {
                        super.bindData(o);
                        // plan is final, so the click listeners below keep the plan of this
                        // binding rather than that of a later reuse of the holder.
                        final MemberPriceEntity plan = getItem(position);
                        MemberPriceItemBinding itemBinding = (MemberPriceItemBinding) getBinding();
                        // Unit codes "0" to "5" map to the day, week, month, quarter, one-year and
                        // permanent labels; for example, unit "3" shows the quarter label. Any
                        // other code leaves whatever text the view already had.
                        if(plan.getUnit().equals("0")){
                            itemBinding.mTvPlan.setText("天会员");
                        }
                        if(plan.getUnit().equals("1")){
                            itemBinding.mTvPlan.setText("周会员");
                        }
                        if(plan.getUnit().equals("2")){
                            itemBinding.mTvPlan.setText("月会员");
                        }
                        if(plan.getUnit().equals("3")){
                            itemBinding.mTvPlan.setText("季度会员");
                        }
                        if(plan.getUnit().equals("4")){
                            itemBinding.mTvPlan.setText("一年期会员");
                        }
                        if(plan.getUnit().equals("5")){
                            itemBinding.mTvPlan.setText("永久会员");
                        }
                        // The first plan is the default only until a plan is chosen; a later
                        // redraw must not take the choice back.
                        if (TextUtils.isEmpty(selectedPlanId)) items.get(0).setChecked(true);
                        // Only row 0 can take the default. When it is the checked item, its
                        // checkbox is ticked and its id becomes selectedPlanId, which also stops
                        // the default from being applied again.
                        if(position==0 && items.get(0).isChecked()){
                            itemBinding.mCheckBox.setChecked(true);
                            selectedPlanId = items.get(0).getId();
                        }

                        itemBinding.mRootLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                               // A tap on the plan already chosen does nothing. Otherwise every
                               // other plan is unchecked, this one is checked, the list is redrawn
                               // and its id is stored. Example with plans A, B, C and A chosen:
                               // tapping C leaves only C checked and selectedPlanId equal to C's
                               // id. When row 0 rebinds, A is not rechecked because selectedPlanId
                               // is no longer empty.
                               if (!plan.isChecked()){
                                   if (plan.isChecked()){

                                   }else {
                                       // equals decides which entries count as other plans;
                                       // unchecking all of them except this plan leaves exactly
                                       // one plan checked.
                                       for (MemberPriceEntity entity:memberAdapter.getItems()){
                                           if (!plan.equals(entity)){
                                               entity.setChecked(false);
                                           }
                                       }
                                       plan.setChecked(true);
                                       refreshAdapter();
                                       selectedPlanId = plan.getId();
                                       // Only the row tap marks the checkbox as selected; the
                                       // checkbox's own click below does not.
                                       itemBinding.mCheckBox.setSelected(true);
                                   }
                               }
                            }
                        });

                        itemBinding.mCheckBox.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Repeats the row tap's selection steps, so tapping either the row
                                // or the checkbox chooses the plan.
                                if (!plan.isChecked()){
                                    if (plan.isChecked()){

                                    }else {
                                        for (MemberPriceEntity entity:memberAdapter.getItems()){
                                            if (!plan.equals(entity)){
                                                entity.setChecked(false);
                                            }
                                        }
                                        plan.setChecked(true);
                                        refreshAdapter();
                                        selectedPlanId = plan.getId();
                                    }
                                }
                            }
                        });
                    }
                };
            }

            @Override
            public int layoutResId(int i) {
                return R.layout.item_member_plan_list;
            }
        });
        // Runs after setAdapter, so the response always finds an attached adapter to fill.
        loadMemberPlans();
    }

    private void loadMemberPlans() {
        // The progress indicator is hidden on both completion and error.
        showProgress("");
        ApiClient.create(ReadingClubApi.class)
                .listRolePlans(1)
                .compose(RxSchedulers.<BaseData<List<MemberPriceEntity>>>ioToMain())
                .compose(this.<BaseData<List<MemberPriceEntity>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<List<MemberPriceEntity>>>() {
                    @Override
                    public void handleData(BaseData<List<MemberPriceEntity>> data) {
                        // An empty list is not passed to setData, so the adapter keeps its
                        // previous items and no row binds to pick a default. selectedPlanId then
                        // stays empty and doClick keeps refusing.
                        if (data.getErrcodeJugde() == 0) {
                            if (!data.getData().isEmpty()) {
                                memberAdapter.setData(data.getData());
                            }
                        }else {
                            // Server-side errors show errmsg, while transport errors only hide the
                            // progress indicator.
                            showError(data.getErrmsg());
                        }
                    }

                    @Override
                    protected void onError(ApiException err) {
                        hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    /**
     * code：所选会员计划 id
     */
    private void requestWxPayOrder(String code) {
        // When wxApi.isWXAppInstalled() returns false, no order is requested and no progress is shown.
        if(!wxApi.isWXAppInstalled()){
            showError("请先安装微信客户端");
            return;
        }
        showProgress("");
        // Asks the server for a WeChat prepay order for the chosen plan id.
        ApiClient.create(ReadingClubApi.class)
                .buyMember(code,"0")
                .compose(RxSchedulers.<BaseData<WXpayEntity>>ioToMain())
                .compose(this.<BaseData<WXpayEntity>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<WXpayEntity>>() {
                    @Override
                    public void handleData(BaseData<WXpayEntity> data) {
                        if (data.getErrcodeJugde() == 0) {
                            WXpayEntity wxPayEntity = data.getData();
                            // Every field of the server's order goes to sendWxPayRequest
                            // unchanged; the screen builds no signature itself.
                            sendWxPayRequest(wxPayEntity.getPartnerid(),wxPayEntity.getPrepayid(),wxPayEntity.getPackagevalue(),wxPayEntity.getNoncestr(),wxPayEntity.getTimestamp(),wxPayEntity.getSign(),wxPayEntity.getAppid());

                        }else {
                            showError(data.getErrmsg());
                        }
                    }

                    @Override
                    protected void onError(ApiException err) {
                        showError(err.getErrorMessage());
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }
    /**
     * Requests an Alipay order string for the plan and passes it to startAlipayPay. It uses the
     * same endpoint as purchaseWithSmartCoin with a different second argument.
     */
    private void requestAlipayOrder(String planId) {
        showProgress("");
        ApiClient.create(ReadingClubApi.class)
                .buyMemberResult(planId,"1")
                .compose(RxSchedulers.<BaseData<String>>ioToMain())
                .compose(this.<BaseData<String>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<String>>() {
                    @Override
                    public void handleData(BaseData<String> data) {
                        if(data.getErrcodeJugde()==0){
                            String payInfo = data.getData();
                           startAlipayPay(payInfo);
                        }else {
                            showError(data.getErrmsg());
                        }

                    }

                    @Override
                    protected void onError(ApiException err) {
                        showError(err.getErrorMessage());
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }


    /**
     * Balance payment needs no third-party app. On success the cached user is refreshed.
     */
    private void purchaseWithSmartCoin(String planId) {
        showProgress("");

        ApiClient.create(ReadingClubApi.class)
                .buyMemberResult(planId,"3")
                .compose(RxSchedulers.<BaseData<String>>ioToMain())
                .compose(this.<BaseData<String>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<String>>() {
                    @Override
                    public void handleData(BaseData<String> data) {
                        if(data.getErrcodeJugde()==0){
                            //支付成功
                            loadUserInfo();
                        }else {
                            showError(data.getErrmsg());
                        }
                    }

                    @Override
                    protected void onError(ApiException err) {
                        showError(err.getErrorMessage());
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    /**
     * Runs once a purchase has gone through: on success the nested user object replaces the cached
     * one and 1001 is handed back, so the opening page refreshes its rows. The balance label set
     * in initData is not rewritten here.
     */
    private void loadUserInfo() {
        showProgress("");
        ApiClient.create(ReadingClubApi.class)
                .getUserDetail(1)
                .compose(RxSchedulers.<BaseData<UserDataEntity>>ioToMain())
                .compose(this.<BaseData<UserDataEntity>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<UserDataEntity>>() {
                    @Override
                    public void handleData(BaseData<UserDataEntity> data) {
                        // There are three outcomes: a null response is ignored, a nonzero code
                        // shows a long toast, and a zero code with no payload shows errmsg through
                        // showError.
                        if(data != null){
                            if (data.getErrcodeJugde() == 0) {
                                if (data.getData() != null) {
                                    //刷新数据
                                    UserManager.saveUser(data.getData().getData());
                                    setResult(1001);
                                } else {
                                    showError(data.getErrmsg());
                                }
                            }else {
                                ToastUtil.showLong(data.getErrmsg());
                            }
                        }

                    }

                    @Override
                    protected void onError(ApiException err) {
                        showError(err.getErrorMessage());
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    private void startAlipayPay(final String payInfo) {
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // PayTask is given the activity so the SDK can open its payment screens over it.
                PayTask alipay = new PayTask(getActivity());
                // payV2 blocks until the payment ends, which is why it runs on payThread and not
                // on the main thread.
                Map<String, String> result = alipay.payV2(payInfo, true);
                // 必须异步调用

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Handing the map to payHandler moves result handling back to the thread that owns
                // the handler.
                payHandler.sendMessage(msg);
            }
        };

        // A new thread is started for each payment and ends once the result message is sent.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }



    private void loadRichText() {
        // Shows no progress indicator and ignores transport errors, which leave the web view as it
        // was.
        ApiClient.create(ReadingClubApi.class)
                .getRemark(3)
                .compose(RxSchedulers.<BaseData<RichTextEntity>>ioToMain())
                .compose(this.<BaseData<RichTextEntity>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<RichTextEntity>>() {
                    @Override
                    public void handleData(BaseData<RichTextEntity> data) {
                        if (data.getErrcodeJugde() == 0) {
                            // The server content is wrapped by HtmlUtils.wrapHtml and loaded as
                            // inline UTF-8 HTML with no base URL.
                            webView.loadDataWithBaseURL(null, HtmlUtils.wrapHtml(data.getData().getContent()), "text/html", "UTF-8", null);

                        } else {
                            // A nonzero code hides the web view entirely.
                            webView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void onError(ApiException err) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }



    /**
     * 构造微信支付请求并发起支付
     */
    private void sendWxPayRequest(String partnerId,String prepayId,String packageValue,String nonceStr,String timeStamp,String sign,String appId) {
        // sendReq hands these server-provided values to the installed WeChat client;
        // onWxPaySuccess handles the WxPayEvent that carries the outcome.
        com.tencent.mm.opensdk.modelpay.PayReq payReq = new com.tencent.mm.opensdk.modelpay.PayReq();
        payReq.appId = appId;
        // 商户号
        payReq.partnerId = partnerId;
        // 预支付订单
        payReq.prepayId = prepayId;
        payReq.packageValue = packageValue;
        payReq.nonceStr = nonceStr;
        payReq.timeStamp = timeStamp;
        // 签名
        payReq.sign = sign;
        wxApi.sendReq(payReq);
    }


    /**
     * No thread mode is given, so EventBus delivers the event on the thread that posts it.
     */
    @Subscribe
    public void onWxPaySuccess(WxPayEvent event) {
        // Code 0 is success, -1 is failure and -2 is a user cancel; any other code is ignored. On
        // success it waits 200 ms before refreshing the user.
        if (event.getCode()==0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadUserInfo();
                }
            },200);
        }
        if (event.getCode()==-1){
            showError("支付失败，请稍后再试");
        }
        if (event.getCode()==-2){
            showError("您取消了支付");
        }
    }
    private void showPaySchemaDialog() {
        // Inflated with a null parent, so the size comes from the PopupWindow constructor: full
        // width and wrapped height.
        View popWindow = getActivity().getLayoutInflater().inflate(R.layout.dialog_pay_schemas, null);
        final PopupWindow popupWindow = new PopupWindow(popWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popWindow);
        // These radio buttons only record the method; nothing is requested until the confirm
        // button is pressed.
        popWindow.findViewById(R.id.rb_ali).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPayMethod = payAlipay;
            }
        });

        popWindow.findViewById(R.id.rb_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPayMethod = payWechat;
            }
        });

        final RadioButton alibutton = (RadioButton) popWindow.findViewById(R.id.rb_ali);
        final RadioButton wxbutton = (RadioButton) popWindow.findViewById(R.id.rb_wx);

        // fl1 forwards to the WeChat button and fl2 to the Alipay button, so tapping either
        // surrounding area picks its method just as a direct tap would.
        popWindow.findViewById(R.id.fl1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxbutton.performClick();
            }
        });
        popWindow.findViewById(R.id.fl2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alibutton.performClick();
            }
        });

        popWindow.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popWindow.findViewById(R.id.rb_ali).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPayMethod = payAlipay;
            }
        });

        //确认支付
        popWindow.findViewById(R.id.tv_configure_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 means neither method was tapped since this dialog opened, because dismiss
                // resets the field. The order request reads selectedPlanId before the dialog
                // closes.
                if (selectedPayMethod == 0) {
                    showError("请选择支付方式");
                } else {
                    switch (selectedPayMethod){
                        case payAlipay:
                            requestAlipayOrder(selectedPlanId);
                            break;
                        case payWechat:
                            requestWxPayOrder(selectedPlanId);
                            break;
                        default:
                            return;
                    }
                    // Dismissing here runs the dismiss listener, which restores the window alpha
                    // and resets the method for the next dialog.
                    popupWindow.dismiss();
                }
            }
        });


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(5.0f);
        }
        // Focusable, so the popup takes input focus and the Back key goes to it.
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(mBinding.rlRoot, Gravity.BOTTOM, 0, 0);

        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Dims the whole activity window to half opacity while the popup is open. The dismiss
        // listener restores 1.0, so every way of closing must go through dismiss.
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1.0f;
                getActivity().getWindow().setAttributes(lp);
                // Reset so that reopening the dialog starts with no method chosen.
                selectedPayMethod = 0;
            }

        });
    }
    /*输入会员码*/
    private void showMemberCodeDialog() {
        //会员码输入窗体
        View popWindow = getActivity().getLayoutInflater().inflate(R.layout.window_member_code, null);
        // Same pattern as the pay dialog: anchored at the bottom, with the window dimmed and then
        // restored on dismiss.
        final PopupWindow popupWindow = new PopupWindow(popWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popWindow);
        //返回
        popWindow.findViewById(R.id.iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popWindow.findViewById(R.id.bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input keeps the dialog open and shows an error. Otherwise the code is sent
                // and the dialog closes at once, without waiting for the response.
                if (TextUtils.isEmpty(((EditText)popWindow.findViewById(R.id.et)).getText().toString())) {
                    showError("请输入会员码");
                } else {
                    EditText editText = (EditText) popWindow.findViewById(R.id.et);
                    redeemMemberCode(editText.getText().toString());
                    popupWindow.dismiss();
                }
            }
        });


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(5.0f);
        }
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(mBinding.rlRoot, Gravity.BOTTOM, 0, 0);

        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1.0f;
                getActivity().getWindow().setAttributes(lp);
                // Also clears the pay method, even though this dialog never sets it.
                selectedPayMethod = 0;
            }

        });
    }
    //使用会员码
    private void redeemMemberCode(String code) {
        showProgress("");
        // On success it shows nothing and refreshes neither the user nor the list. Failures show
        // the server or transport message.
        ApiClient.create(ReadingClubApi.class)
                .useVipCard(code)
                .compose(RxSchedulers.<BaseData>ioToMain())
                .compose(this.<BaseData>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData>() {
                    @Override
                    public void handleData(BaseData data) {
                        if(data.getErrcodeJugde()==0){
                            //使用成功

                            return;
                        }else {
                            showError(data.getErrmsg());
                            return;
                        }

                    }

                    @Override
                    protected void onError(ApiException err) {
                        showError(err.getErrorMessage());
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

}
