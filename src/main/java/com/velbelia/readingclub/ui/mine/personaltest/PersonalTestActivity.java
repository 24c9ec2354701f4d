/*
 * Shows a pageable list of personal tests and routes each row's buttons to a detail screen, a
 * report web view or a purchase popup. On start it measures the screen to size the cover images
 * and asks the server whether the user has an e-mail; entering a test is blocked until that answer
 * arrives and is true. The XRecyclerView listener drives paging: onRefresh and onLoadMore set
 * loadMode and pageIndex, loadPage fetches pages of 10, and applyPage replaces or appends rows
 * using loadedCount. Entering an unpaid test stores its id, name and price in fields that
 * showPayPopup and requestPayment read later. A successful order ends in openReport, which opens
 * the returned address in BaseWebviewActivity.
 */
package com.velbelia.readingclub.ui.mine.personaltest;

import android.databinding.ViewDataBinding;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.data.local.UserManager;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.data.entity.PageEntity;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.baselibrary.ui.BaseRViewAdapter;
import com.velbelia.baselibrary.ui.BaseViewHolder;
import com.velbelia.baselibrary.ui.BaseWebviewActivity;
import com.velbelia.baselibrary.widget.TitleConfirmDialog;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.RecyclerViewWithRootBinding;
import com.velbelia.readingclub.binding.TestItemBinding;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.data.entity.TestEntity;
import com.velbelia.readingclub.ui.mine.setting.ChangeEmailActivity;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

public class PersonalTestActivity extends BaseActivity<RecyclerViewWithRootBinding> implements XRecyclerView.LoadingListener {

    /**
     * Pay flag of the last entered paid test, passed on to openReport.
     */
    String payStatus;
    /**
     * Name of the last entered test; openReport reads it as the web view title only when its
     * response arrives.
     */
    String testTitle;
    /**
     * Values stored in loadMode so that applyPage and the failure path know whether rows replace
     * the list or follow it.
     */
    private static int MODE_REFRESH = 100;
    private static int MODE_LOAD_MORE = 101;
    private BaseRViewAdapter<TestEntity, BaseViewHolder> adapter;
    /**
     * 0 until the first onRefresh or onLoadMore sets it; while it is 0, applyPage changes nothing.
     */
    private int loadMode = 0;
    /**
     * Rows in the adapter from the current refresh cycle; it is also the insert position for the
     * next page.
     */
    private int loadedCount = 0;
    /**
     * Id of the test being bought; requestPayment parses it with Integer.parseInt, so by then it
     * must hold a decimal integer.
     */
    String testId = "";
    private String testName;
    /**
     * Selected payment method, where 0 means none; showPayPopup and the smart-coin button set it
     * to typeSeven, and dismissing the popup puts it back to 0.
     */
    private int payType = 0;

    /**
     * Price of the entered test as text; shown in the popup and parsed with Double.parseDouble
     * when paying.
     */
    private String price;
    /**
     * Filled in initData from DisplayMetrics and read by the cover size getters on every bind.
     */
    private int screenWidth;
    private float screenDensity;
    public final int typeFive = 5;
    public final int typeSix = 6;
    public final int typeSeven = 7;
    /**
     * Channel code sent with createEvaluationOrder; the smart-coin button sets it to this same
     * value.
     */
    private String payChannel = "3";
    /**
     * 0-based page last requested; onLoadMore raises it before the call and a failed load-more
     * lowers it back.
     */
    int pageIndex;
    private String cachedValue = "";

    /**
     * Screen width less 30 dp in pixels. Example: 1080 px at density 3 gives 1080 - 90 = 990.
     */
    public int getItemWidth() {
        return (int) (screenWidth - 30 * screenDensity);
    }

    /**
     * Keeps a 990:420 aspect ratio, with integer division rounding down; a 990 px width gives 420
     * px.
     */
    public int getItemHeight() {
        return getItemWidth() * 420 / 990;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_personal_test;
    }

    @Override
    protected void initData() {

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        screenWidth = dm.widthPixels;
        screenDensity = dm.density;

        loadEmailStatus();
    }

    @Override
    protected void initUI() {
        getTvTitle().setText("个人测评");

        // The list from the binding is kept in xRecyclerView, which the paging callbacks and
        // onResume use.
        xRecyclerView = mBinding.rvList;
        // Same value as typeSeven.
        payType = 7;

        // Registers this activity so that pulling down calls onRefresh and reaching the end calls
        // onLoadMore.
        xRecyclerView.setLoadingListener(this);

        xRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Every row uses one layout; the holder sizes the cover and dispatches clicks by view id
        // to three actions.
        xRecyclerView.setAdapter(adapter = new BaseRViewAdapter<TestEntity, BaseViewHolder>(getContext()) {
            @Override
            public int layoutResId(int viewType) {
                return R.layout.item_personal_test;
            }

            @Override
            public BaseViewHolder holderInstance(ViewDataBinding binding) {
                return new BaseViewHolder(binding) {
                    @Override
                    public void bindData(Object entity) {
                        super.bindData(entity);


                        // Cover size comes from the screen, not from the image: with the 990 px
                        // example width, each cover is 990 by 420.
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((TestItemBinding) getBinding()).coverImage.getLayoutParams();
                        layoutParams.height = getItemHeight();
                        layoutParams.width = getItemWidth();

                    }

                    @Override
                    public void doClick(View v) {
                        super.doClick(v);
                        switch (v.getId()) {
                            case R.id.tv_detail:
                                // Passes both the id and the whole entity; putSerializable
                                // compiles here because TestEntity is Serializable.
                                Bundle bundle = new Bundle();
                                bundle.putString("id", getItem(position).getId());
                                bundle.putSerializable("entity", getItem(position));
                                ActivityNavigator.startActivity(getContext(), TestDetailActivity.class, bundle);
                                break;
                            case R.id.tv_enter:

                                // Taps are ignored until loadEmailStatus has succeeded, so nothing
                                // happens while the check is pending or after it has failed.
                                if (!userInfoLoaded) {
                                    return;
                                }

                                // Without a bound e-mail, the dialog asks the user to fill one in,
                                // leads to ChangeEmailActivity and sets needReload so onResume
                                // checks the status again on return.
                                if (!emailBound) {
                                    TitleConfirmDialog dialog = new TitleConfirmDialog(getContext());
                                    dialog.setTitle("提示")
                                            .setConfirmText("确定")
                                            .setContent("个人测评需要先填写邮箱才能参与奥！")
                                            .setOnConfirmClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    needReload = true;
                                                    ActivityNavigator.startActivity(getContext(), ChangeEmailActivity.class);
                                                    needReload = true;
                                                }
                                            })

                                            .show();
                                    return;
                                }
                                // These fields carry the tapped row to showPayPopup,
                                // requestPayment and openReport, which run later and read them
                                // instead of taking arguments.
                                price = getItem(position).getPrice();

                                testTitle = getItem(position).getName();
                                testName = getItem(position).getName();
                                testId = getItem(position).getId();
                                // An is_pay of "0" leads to the payment popup; any other value
                                // goes to openReport, which parses it as the number for
                                // getEvaluationUrl.
                                if (getItem(position).getIs_pay().equals("0")) {
                                    showPayPopup();
                                } else {
                                    payStatus = getItem(position).getIs_pay();
                                    testTitle = getItem(position).getName();
                                    openReport(payStatus);
                                }

                                break;
                            case R.id.tv_report:
                                // Checks the report with the row's liangbiao value, then opens
                                // report_url in a web view if the server answers true.
                                openReportUrl(getItem(position).getLiangbiao(), getItem(position).getReport_url(), getItem(position).getName());
                                break;
                        }
                    }
                };
            }
        });
    }

    /**
     * Requests one page and lets the observer finish whichever spinner loadMode names;
     * bindUntilEvent ends the stream when the activity reaches DESTROY.
     */
    private void loadPage(int pageIndex, int pageSize) {
        ApiClient.create(ReadingClubApi.class)
                .listTests(pageIndex, pageSize)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<PageEntity<TestEntity>>>() {
                    @Override
                    protected void onFailure(ApiException error) {
                        showError(error.getErrorMessage());
                        // A failed load-more undoes the increment from onLoadMore, so the next
                        // attempt asks for the same page again.
                        if (loadMode == MODE_LOAD_MORE) {
                            PersonalTestActivity.this.pageIndex--;
                            xRecyclerView.loadMoreComplete();
                        } else {
                            xRecyclerView.refreshComplete();
                        }
                    }

                    @Override
                    public void onNext(BaseData<PageEntity<TestEntity>> result) {

                        // A non-zero code only shows the message; applyPage is not called, so the
                        // rows stay as they were.
                        if (result.getErrcodeJugde() == 0) {
                            PageEntity<TestEntity> test = result.getData();
                            applyPage(test);
                        } else {
                            showError(result.getErrmsg());
                        }
                    }


                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    /**
     * Uses loadMode to choose between replacing and appending. Load-more is turned off when
     * loadedCount equals getTotal_pages(): with that value at 25 and pages of 10, 10 and 5,
     * loadedCount goes 10, 20, 25 and only the last page disables it.
     */
    private void applyPage(PageEntity<TestEntity> pageEntity) {
        List<TestEntity> csdotoList = pageEntity.getList();

        int totalCount = pageEntity.getTotal_pages();


        if (loadMode == MODE_REFRESH) {
            // Refresh replaces all rows, so loadedCount restarts at the size of this page.
            adapter.setData(csdotoList);
            adapter.notifyDataSetChanged();
            loadedCount = csdotoList.size();

            if (loadedCount == totalCount) {
                xRecyclerView.setLoadingMoreEnabled(false);

            }

            xRecyclerView.refreshComplete();
        }
        if (loadMode == MODE_LOAD_MORE) {
            // New rows go in after the loaded ones; with 20 loaded, a page of 5 is inserted at
            // position 20 and loadedCount becomes 25.
            adapter.insert(loadedCount, csdotoList);
            adapter.notifyDataSetChanged();
            loadedCount += csdotoList.size();
            if (loadedCount == totalCount) {
                xRecyclerView.setLoadingMoreEnabled(false);
            }

            xRecyclerView.loadMoreComplete();
        }
    }

    /**
     * payStatus must be a decimal integer string, or Integer.parseInt throws
     * NumberFormatException. Failures and non-zero codes are shown as errors.
     */
    private void openReport(String payStatus) {


        // Called with a row's is_pay value or with the string returned by createEvaluationOrder.
        ApiClient.create(ReadingClubApi.class)
                .getEvaluationUrl(Integer.parseInt(payStatus))
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<String>>() {
                    @Override
                    protected void onFailure(ApiException error) {
                        showError(error.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData<String> result) {

                        if (result.getErrcodeJugde() == 0) {
                            String reportUrl = result.getData();

                            Bundle bundle = new Bundle();
                            bundle.putInt("webview_type", 2);
                            bundle.putString("webview_content", reportUrl);
                            // testTitle is read when the answer arrives, so it names whichever row
                            // set it last.
                            bundle.putString("webview_title", testTitle);

                            ActivityNavigator.startActivity(getContext(), BaseWebviewActivity.class, bundle);
                        } else {
                            showError(result.getErrmsg());
                        }
                    }

                    // openReport shows no progress of its own, so there is nothing to hide here.
                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * url goes to getReport for a true or false check; reportUrl is the page actually opened, with
     * the current uid appended as a query.
     */
    private void openReportUrl(String url, String reportUrl, String name) {
        ApiClient.create(ReadingClubApi.class).getReport(url)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<Boolean>>() {
                    @Override
                    protected void onFailure(ApiException error) {
                        showError(error.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData<Boolean> result) {
                        if (result.getErrcodeJugde() == 0) {
                            boolean isBindEmail = result.getData();

                            if (isBindEmail) {
                                // Example: reportUrl "r" and uid 42 give "r?uid=42".
                                String url = reportUrl + "?uid=" + UserManager.getInstance().getUid();
                                Bundle bundle = new Bundle();
                                bundle.putInt("webview_type", 2);
                                bundle.putString("webview_content", url);
                                bundle.putString("webview_title", name);
                                ActivityNavigator.startActivity(getContext(), BaseWebviewActivity.class, bundle);

                            } else {
                                // A false result is reported as a missing e-mail, and no page
                                // opens.
                                showError("您还没有邮箱");
                            }
                        } else {
                            showError(result.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private String reportUrlPrefix = "https://report.example/#/report?uid=";

    /**
     * Creates an order for testId over payChannel and, on success, passes the returned string
     * straight to openReport, which parses it as an integer.
     */
    private void requestPayment() {
        // Shown before the call and hidden in onComplete.
        showProgress("");
        ApiClient.create(ReadingClubApi.class)
                .createEvaluationOrder(Integer.parseInt(testId), payChannel)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<String>>() {
                    @Override
                    protected void onFailure(ApiException error) {
                        showError(error.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData<String> result) {
                        if (result.getErrcodeJugde() == 0) {

                            openReport(result.getData());
                        } else {
                            showError(result.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    /**
     * Builds a bottom popup for the test chosen through tv_enter and dims the activity while it is
     * open. Smart coin is the only method handled: payType starts at typeSeven, the confirm button
     * checks the balance, and dismissing resets payType to 0 and the window alpha to 1.
     */
    private void showPayPopup() {

        LayoutInflater inflater = getActivity().getLayoutInflater();
        payType = typeSeven;

        View contentView = inflater.inflate(R.layout.window_pay_test, null);
        final PopupWindow window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        window.setContentView(contentView);

        // Selecting smart coin sets both the channel code and payType.
        contentView.findViewById(R.id.rb_smart_cion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payChannel = "3";
                payType = typeSeven;
            }
        });


        TextView tvName = contentView.findViewById(R.id.tv_name);

        TextView tvPrice = contentView.findViewById(R.id.tv_price);

        TextView smartCount = contentView.findViewById(R.id.smart_cion_count);

        tvName.setText(testName);
        tvPrice.setText("￥" + price);
        smartCount.setText("剩余智慧币" + UserManager.getInstance().getSmart_balance());

        final RadioButton radioSmartCoin = contentView.findViewById(R.id.rb_smart_cion);
        // Tapping the fl3 area forwards to the radio button through performClick, so the radio
        // button's listener runs as well.
        contentView.findViewById(R.id.fl3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioSmartCoin.performClick();
            }
        });
        contentView.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });

        contentView.findViewById(R.id.tv_configure_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payType == 0) {
                    showError("请选择支付方式");
                    return;
                }

                // Only typeSeven is handled; any other non-zero payType does nothing.
                switch (payType) {

                    case typeSeven:

                        // Both the stored balance and the price must parse as decimals, or
                        // Double.parseDouble throws. Example: balance "12.5" against price "9.9"
                        // starts the order; "9" against "9.9" shows the insufficient-balance
                        // message.
                        if (Double.parseDouble(UserManager.getInstance().getSmart_balance()) >= Double.parseDouble(price)) {
                            requestPayment();
                            // Dismissing also resets payType and the dimming through the dismiss
                            // listener below.
                            window.dismiss();
                        } else {
                            showError("智慧币余额不足");
                        }
                        break;
                }
            }
        });

        // 设置好参数之后再show
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setElevation(5.0f);
        }
        // A focusable popup takes input focus, so the back key closes it.
        window.setFocusable(true);
        window.showAtLocation(mBinding.rootLayout, Gravity.BOTTOM, 0, 0);

        // Alpha 0.5 on the activity window dims the screen behind the popup; the dismiss listener
        // puts it back to 1.
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 0.5f;

        getActivity().getWindow().setAttributes(params);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1f;

                getActivity().getWindow().setAttributes(params);
                // Clears the selection so the next popup starts from the value that showPayPopup
                // sets.
                payType = 0;
            }
        });

    }

    /**
     * userInfoLoaded becomes true only after a successful e-mail check; emailBound holds that
     * check's answer.
     */
    private boolean userInfoLoaded, emailBound;
    // Set once the user was sent to fill in an e-mail; the status is reloaded on resume
    private boolean needReload = false;

    /**
     * On success it records the server's answer. On a failure or a non-zero code both flags keep
     * their values, so after onResume has cleared them, taps on enter stay ignored.
     */
    private void loadEmailStatus() {

        ApiClient.create(ReadingClubApi.class).hasEmail("")
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<Boolean>>() {

                    @Override
                    protected void onFailure(ApiException error) {
                        showError(error.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData<Boolean> result) {
                        if (result.getErrcodeJugde() == 0) {
                            emailBound = result.getData();
                            userInfoLoaded = true;
                        } else {
                            showError(result.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {

                        hideProgress();
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Re-enabled here because applyPage may have turned it off at the last page.
        xRecyclerView.setLoadingMoreEnabled(true);
        pageIndex = 0;
        loadMode = MODE_REFRESH;
        // Pages are 0-based and always 10 rows.
        loadPage(0, 10);
        loadedCount = 0;
    }

    @Override
    public void onLoadMore() {
        // After a refresh of page 0, successive calls ask for pages 1, 2 and so on.
        pageIndex++;
        loadMode = MODE_LOAD_MORE;
        loadPage(pageIndex, 10);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set after the user was sent to ChangeEmailActivity; clearing both flags blocks enter
        // taps until the fresh status arrives.
        if (needReload) {
            emailBound = false;
            userInfoLoaded = false;
            loadEmailStatus();
        }

        // Runs on every resume, including the first; XRecyclerView calls onRefresh through the
        // listener, so the list reloads from page 0 each time the screen returns.
        xRecyclerView.refresh();

    }
}
