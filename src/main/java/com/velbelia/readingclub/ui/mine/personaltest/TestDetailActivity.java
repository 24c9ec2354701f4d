/*
 * Shows a personal test's info page in a WebView and controls when the test can be started. On
 * entry, the screen asks the server whether the user has an email, and the start button does
 * nothing until that check succeeds. Without an email, a dialog sends the user to
 * ChangeEmailActivity, and the check runs again on return. With an email, an is_pay value of "0"
 * opens a payment popup. Any other is_pay value is used directly as the id for the content
 * request. After a smart-coin order succeeds, its returned value feeds that same content request.
 * On a successful content reply, this screen finishes and hands the content to
 * BaseWebviewActivity.
 */
package com.velbelia.readingclub.ui.mine.personaltest;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.common.WebViewSettings;
import com.velbelia.baselibrary.data.local.UserManager;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.baselibrary.ui.BaseWebviewActivity;
import com.velbelia.baselibrary.widget.TitleConfirmDialog;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.WebPageBinding;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.data.entity.TestEntity;
import com.velbelia.readingclub.ui.mine.setting.ChangeEmailActivity;
import com.velbelia.readingclub.wxapi.WxPayEvent;
import com.trello.rxlifecycle2.android.ActivityEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TestDetailActivity extends BaseActivity<WebPageBinding> {
  String detailId = "";
  TestEntity testEntity;
  WebView webView;
  String orderId;
  public final int PAY_NONE = 3;
  public final int PAY_SMART_COIN = 4;
  /**
   * Holds 0 while no payment method is chosen, or one of the PAY_ constants. Opening the popup
   * sets it to PAY_SMART_COIN, and dismissing the popup sets it back to 0.
   */
  private int selectedPayType = 0;
  public final int PAY_WECHAT = 5;
  public final int PAY_ALIPAY = 6;
  private com.tencent.mm.opensdk.openapi.IWXAPI wxApi;
  //测评名称
  private String productName;
  //测评价格
  private String price;
  /**
   * The string sent to createEvaluationOrder. It is set to "3" in initUI and again whenever the
   * smart-coin radio button is tapped.
   */
  private String payType;
  private String payRemark = "";
  @Override
  protected int getContentView() {
    return R.layout.activity_test_detail;
  }

  @Override
  protected void initData() {

  }

  /**
   * Calls the hasEmail endpoint and passes the reply to handlePayStatus. The request is bound to
   * the DESTROY lifecycle event, so a reply that arrives after the activity is destroyed is
   * dropped.
   */
  private void loadPayStatus() {
    ApiClient.create(ReadingClubApi.class)
        .hasEmail("")
        .compose(RxSchedulers.applySchedulers())
        .compose(bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(new BaseObserver() {
          @Override
          protected void onFailure(ApiException error) {
            showError(error.getErrorMessage());
          }

          @Override
          public void onNext(Object o) {
            handlePayStatus((BaseData<Boolean>) o);
          }

          @Override
          public void onComplete() {
            hideProgress();
          }
        });
  }

  /**
   * Only meaningful once userInfoLoaded is true. Before that, it keeps its default or reset value
   * of false.
   */
  private boolean emailBound = false;
  private void handlePayStatus(BaseData<Boolean> data) {
    // An error code of 0 counts as success. Any other code leaves userInfoLoaded false, so the
    // start button keeps ignoring taps until a later check succeeds.
    if (data.getErrcodeJugde() == 0) {
      emailBound = data.getData();
      userInfoLoaded = true;
    } else {
      showError(data.getErrmsg());
    }
  }

  @Override
  protected void initUI() {
    // Started first so the email answer can arrive while the rest of the screen is set up. The
    // start button stays inert until it does.
    loadPayStatus();
    testEntity = (TestEntity) getIntent().getSerializableExtra("entity");
    // Registration is required for onWxPaySuccess to receive events. It is paired with unregister
    // in onDestroy.
    EventBus.getDefault().register(this);
    wxApi = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(getContext(), null);
    wxApi.registerApp("YOUR_WECHAT_APP_ID");
    mBinding.btnStart.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

      }
    });
    detailId = getIntent().getStringExtra("id");
    webView = mBinding.webView;
    webView.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // showDetail sets the title from the entity name synchronously, before the page finishes
        // loading. The page's own title is therefore used only when that name was empty.
        if (TextUtils.isEmpty(getTvTitle().getText())) {
          getTvTitle().setText(title);
        }
      }
    });
    WebViewSettings.setup(mBinding.webView);

    // Must run after webView is assigned and configured, because it loads the info URL into that
    // view.
    showDetail(testEntity);
    payType = "3";
    mBinding.btnStart.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Taps are ignored until loadPayStatus has succeeded. This avoids acting on an email state
        // that is not yet known.
        if (!userInfoLoaded) {
          return;
        }
        if (!emailBound) {
          new TitleConfirmDialog(getContext())
              .setTitle("提示")
              .setConfirmText("确定")
              .setContent("个人测评需要先填写邮箱才能参与奥！")
              .setOnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  // Makes onResume repeat the email check when the user comes back from
                  // ChangeEmailActivity.
                  needEmailChange = true;
                  ActivityNavigator.start(getContext(), ChangeEmailActivity.class);
                  needEmailChange = true;
                }
              })
              .show();
          return;
        }
        // Any value other than "0" is passed to loadWebContent, which parses it with
        // Integer.parseInt, so it must be a decimal integer string.
        if (testEntity.getIs_pay().equals("0")) {
          showPayPopup();
        } else  {
          loadWebContent(testEntity.getIs_pay());
        }

      }
    });
  }

  /**
   * Also caches the name and price that showPayPopup needs. The popup refuses to open if either is
   * null.
   */
  private void showDetail(TestEntity entity) {
    getTvTitle().setText(entity.getName());
    productName = entity.getName();
    price = entity.getPrice();
    webView.loadUrl(entity.getInfo_url());
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }


  //加载评测页面
  private void loadWebContent(String id) {

    // The id is parsed with Integer.parseInt, so a non-numeric value throws NumberFormatException
    // before any request is made.
    ApiClient.create(ReadingClubApi.class)
        .getEvaluationUrl(Integer.parseInt(id))
        .compose(RxSchedulers.applySchedulers())
        .compose(bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(new BaseObserver() {
          @Override
          protected void onFailure(ApiException error) {
            showError(error.getErrorMessage());
          }

          @Override
          public void onNext(Object o) {
            handleWebContent((BaseData<String>) o);
          }

          @Override
          public void onComplete() {

          }
        });
  }

  /**
   * On success, this screen finishes and then starts BaseWebviewActivity with the returned
   * content, so the test screen does not stay on the back stack. Other error codes do nothing
   * here.
   */
  private void handleWebContent(BaseData<String> data) {
    if (data.getErrcodeJugde() == 0) {
      Bundle bundle = new Bundle();
      bundle.putInt("webview_type", 2);
      bundle.putString("webview_content", data.getData());
      finish();
      ActivityNavigator.start(getContext(), BaseWebviewActivity.class, bundle);
    }
  }


  /**
   * Opens a bottom popup with the test name, price and the user's smart-coin balance, with smart
   * coin preselected. While the popup is shown, the activity window is dimmed to alpha 0.5. The
   * dismiss listener restores full opacity and clears the selection, so each opening starts fresh.
   */
  private void showPayPopup() {
    if (productName == null || price == null) return;
    selectedPayType = PAY_SMART_COIN;
    View view = getActivity().getLayoutInflater().inflate(R.layout.window_pay_test, null);
    final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    window.setContentView(view);
    final RadioButton rb_smartcoin = (RadioButton) view.findViewById(R.id.rb_smart_cion);
    // Lets a tap anywhere on the row act like a tap on the radio button, by forwarding it through
    // performClick.
    view.findViewById(R.id.fl3).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        rb_smartcoin.performClick();
      }
    });
    TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
    TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
    TextView tv_smart_coint_count = (TextView) view.findViewById(R.id.smart_cion_count);
    tv_name.setText(productName);
    tv_price.setText("￥" + price);
    tv_smart_coint_count.setText("剩余智慧币" + UserManager.getInstance().getSmart_balance());
    view.findViewById(R.id.fl3).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        rb_smartcoin.performClick();
      }
    });
    view.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        window.dismiss();
      }
    });
    view.findViewById(R.id.rb_smart_cion).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        selectedPayType = PAY_SMART_COIN;
        payType = "3";
      }
    });
    view.findViewById(R.id.tv_configure_pay).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (selectedPayType == 0) {
          showError("请选择支付方式");
          return;
        }
        if (selectedPayType == PAY_SMART_COIN) {
          // The balance and price strings are both parsed as doubles. For example, a balance of
          // 12.5 against a price of 10 pays, while 8 against 10 shows the insufficient-balance
          // error. The popup is dismissed in both cases.
          if (Double.parseDouble(UserManager.getInstance().getSmart_balance()) >= Double.parseDouble(price)) {
            payWithSmartCoin();
          } else {
            showError("智慧币余额不足");
          }
          window.dismiss();
        }
      }
    });
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      window.setElevation(5.0f);
    }
    // Set before showing, so the popup takes focus while it is on screen.
    window.setFocusable(true);
    window.showAtLocation(mBinding.layoutRoot, Gravity.BOTTOM, 0, 0);
    final WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
    attributes.alpha = 0.5f;
    getActivity().getWindow().setAttributes(attributes);
    // Undoes the dimming applied above and resets selectedPayType to 0.
    window.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
        attributes.alpha = 1f;
        getActivity().getWindow().setAttributes(attributes);
        selectedPayType = 0;
      }
    });
  }

  //用智慧币支付
  private void payWithSmartCoin() {
    // Creates an order for the test id read from the intent extra "id", using the current payType.
    // The progress shown here is hidden in onComplete.
    showProgress("");
    ApiClient.create(ReadingClubApi.class).createEvaluationOrder(Integer.parseInt(detailId), payType)
        .compose(RxSchedulers.applySchedulers())
        .compose(bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(new BaseObserver() {
          @Override
          protected void onFailure(ApiException error) {
            showError(error.getErrorMessage());
          }

          @Override
          public void onNext(Object o) {
            handlePayResult((BaseData<String>) o);
          }

          @Override
          public void onComplete() {
            hideProgress();
          }
        });
  }

  /**
   * The string returned on success becomes the id for getEvaluationUrl, so it must be numeric.
   */
  private void handlePayResult(BaseData<String> baseData) {
    if (baseData.getErrcodeJugde() == 0) {
      //加载答题页面
      loadWebContent(baseData.getData());
    } else {
      //支付失败
      showError(baseData.getErrmsg());
    }
  }





  //微信支付结果通知
  @Subscribe
  public void onWxPaySuccess(WxPayEvent wxPayEvent) {
    // Only error codes 0, -1 and -2 produce a reaction. Any other code is ignored.
    if (wxPayEvent.getErrCode() == 0) {
       loadWebContent(orderId);
    }
    if (wxPayEvent.getErrCode() == -1) {
      showError("支付失败，请稍后再试");
    }
    if (wxPayEvent.getErrCode() == -2) {
      showError("您取消了支付");
    }
  }

  /**
   * The start button reads userInfoLoaded together with emailBound. needEmailChange is set by the
   * email dialog and read in onResume.
   */
  private boolean userInfoLoaded = false;
  private boolean needEmailChange = false;
  @Override
  protected void onResume() {
    super.onResume();
    // Both flags are cleared before re-checking, so the start button is blocked until the new
    // answer arrives. needEmailChange stays true once set, so every later resume repeats the
    // check.
    if (needEmailChange) {
      emailBound = false;
      userInfoLoaded = false;
      loadPayStatus();
    }
  }
}
