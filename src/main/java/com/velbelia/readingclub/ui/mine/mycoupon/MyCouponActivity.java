/*
 * Shows the user's coupons in a pull-to-refresh, load-more list with two modes, chosen by the
 * "page_type" extra. Mode 1 lists all coupons. Mode 2 lists coupons usable for the "price" extra
 * and lets the user tick one. initUI reads the extras and sets up the list, and initData sends the
 * first request and builds the adapter. onRefresh and onLoadMore reset or advance pageIndex and
 * loadMode before requesting again. Both request methods feed showCoupons, which updates the
 * counters and replaces or appends rows. On back, the chosen amount and id go to the caller with
 * result code 2.
 */
package com.velbelia.readingclub.ui.mine.mycoupon;

import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.common.LogUtils;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.data.event.TabSwitchEvent;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.baselibrary.ui.BaseRViewAdapter;
import com.velbelia.baselibrary.ui.BaseViewHolder;
import com.velbelia.baselibrary.ui.BaseWebviewActivity;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.CouponItemBinding;
import com.velbelia.readingclub.binding.DownloadFragmentBinding;
import com.velbelia.readingclub.data.api.MineApi;
import com.velbelia.readingclub.data.entity.mine.MyCouponEntity;
import com.trello.rxlifecycle2.android.ActivityEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的优惠券
 */
public class MyCouponActivity extends BaseActivity<DownloadFragmentBinding> implements XRecyclerView.LoadingListener {

    //页索引
    private int pageIndex = 0;
    //每页显示优惠券的个数
    private int pageSize = 10;
    //总共有多少优惠券
    private int total = 0;
    //已加载的优惠券个数
    private int loadedCount = 0;

    // 0下拉刷新 1上拉加载更多
    private int loadMode = 0;

    // 1全部优惠券 2 选择优惠券
    private int pageType;

    //选择课程的价格
    private String price;

    // 记录选择的优惠券
    private String selectedId = "-1";
    /**
     * Together with selectedId, "-1" means no coupon has been picked. Both values are returned
     * from onBackPressed as coupon_price and coupon_id, even when still "-1".
     */
    private String selectedAmount = "-1";

    /**
     * Created in initData; both request paths write into it through showCoupons.
     */
    private BaseRViewAdapter<MyCouponEntity.ListBean, BaseViewHolder> couponAdapter;

    /**
     * total is parsed without a check, so a null or non-numeric total throws. A null list throws
     * at size().
     */
    private void showCoupons(MyCouponEntity entity) {
        total = Integer.parseInt(entity.getTotal());

        loadedCount += entity.getList().size();


        // Load-more stays enabled in both branches. Once loadedCount reaches total,
        // setNoMore(true) switches the footer to its no-more state. For example, with total 12 and
        // page size 10, the first page leaves 10 < 12, and the second brings loadedCount to 12,
        // which ends paging.
        if (total > loadedCount) {
            mBinding.recyclerView.setLoadingMoreEnabled(true);
        } else {
            mBinding.recyclerView.setLoadingMoreEnabled(true);
            mBinding.recyclerView.setNoMore(true);
        }

        // Refresh replaces all rows, and load-more appends after the last existing row.
        if (loadMode == 0) {
            couponAdapter.clear();
            couponAdapter.setData(entity.getList());
        } else if (loadMode == 1) {
            couponAdapter.insert(couponAdapter.getItemCount(), entity.getList());
        }

        // The empty layout is shown only when no coupon rows exist at all, not when one page comes
        // back empty.
        if (couponAdapter.getItemCount() <= 0) {
            showEmptyView();
        }
    }


    /**
     * Fetches every coupon for page type 1. The subscription ends when the activity is destroyed.
     */
    private void requestCoupons() {
        ApiClient.create(MineApi.class).getMyCoupons(pageSize + "", pageIndex + "")
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                       @Override
                       protected void onFailure(ApiException e) {
                           // A failure stops the indicator and shows no message.
                           if (loadMode == 1) pageIndex--;
                           finishLoading();
                       }

                       public void handleData(BaseData<MyCouponEntity> result) {
                           if (result.getErrcode() == 0) {
                               showCoupons(result.getData());
                           } else {
                               // onLoadMore has already incremented pageIndex, so it is at least 1
                               // here. Decrementing it makes the next scroll retry the same page,
                               // for example 1 back to 0.
                               if (loadMode == 1) pageIndex--;
                               showError(result.getErrmsg());
                           }
                       }

                       @Override
                       public void onComplete() {
                           finishLoading();
                       }

                       @Override
                       public void onNext(Object o) {
                           handleData((BaseData) o);
                       } });
    }


    /**
     * Same flow as requestCoupons, but sends the price from the intent, so the server returns only
     * coupons valid for it.
     */
    private void requestAvailableCoupons() {
        ApiClient.create(MineApi.class).getUsableCoupons(price, pageSize + "", pageIndex + "")
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                       @Override
                       protected void onFailure(ApiException e) {
                           // As in requestCoupons, a failure only rolls back the page and stops
                           // the indicator.
                           if (loadMode == 1) pageIndex--;
                           finishLoading();
                       }

                       public void handleData(BaseData<MyCouponEntity> result) {
                           if (result.getErrcode() == 0) {
                               showCoupons(result.getData());
                           } else {
                               if (loadMode == 1) pageIndex--;
                               showError(result.getErrmsg());
                           }
                       }

                       @Override
                       public void onComplete() {
                           finishLoading();
                       }

                       @Override
                       public void onNext(Object o) {
                           handleData((BaseData) o);
                       } });
    }

    /**
     * Hides the list and the empty layout's action button, leaving only the hint.
     */
    private void showEmptyView() {
        LogUtils.debug("显示空数据布局");
        mBinding.recyclerView.setVisibility(View.GONE);
        mBinding.emptyLayout.tvEmptyAction.setVisibility(View.GONE);
        mBinding.emptyLayout.tvEmptyHint.setText("暂无获得优惠券");
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_coupon;
    }

    @Override
    protected void initUI() {
        // page_type defaults to 1 when absent. price is read only in selection mode.
        if(getIntent() != null) {
            pageType = getIntent().getIntExtra("page_type", 1);
            if(pageType == 2) {
                price = getIntent().getStringExtra("price");
            }
        }

        // Any page type other than 1 gets the selection title.
        getTvTitle().setText(pageType==1?"我的优惠券":"选择优惠券");
        getRightImage().setVisibility(View.VISIBLE);
        getRightImage().setImageResource(R.drawable.ic_coupon_question);
        // The help icon opens the web view screen with a fixed title, web view type 2 and a fixed
        // page address.
        getRightImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("webview_title","优惠券说明");
                bundle.putInt("webview_type",2);
                bundle.putString("webview_content","https://web.coupon-app.example/coupons.html");
                ActivityNavigator.startActivity(MyCouponActivity.this,BaseWebviewActivity.class,bundle);
            }
        });
        // Load-more starts disabled, and showCoupons turns it on once the first response arrives.
        mBinding.recyclerView.setPullRefreshEnabled(true);
        mBinding.recyclerView.setLoadingMoreEnabled(false);
        mBinding.recyclerView.setLoadingListener(this);
        mBinding.recyclerView.setRefreshProgressStyle(7);
        mBinding.recyclerView.setLoadingMoreProgressStyle(7);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected void initData() {
        // Any page type other than 1 uses the price-filtered request.
        if (pageType == 1) {
            requestCoupons();
        } else {
            requestAvailableCoupons();
        }

        couponAdapter = new BaseRViewAdapter<MyCouponEntity.ListBean, BaseViewHolder>(getContext()) {
            @Override
            public BaseViewHolder holderInstance(final ViewDataBinding viewBinding) {
                return new BaseViewHolder(viewBinding) {
                    @Override
                    public void bindData(Object item) {
                        final CouponItemBinding itemBinding = (CouponItemBinding) viewBinding;
                            final MyCouponEntity.ListBean bean = items.get(position);
                        // Status 0 gives an active button and normal colours. Any other status
                        // greys the row and labels it expired.
                        if (bean.getStatus() == 0) {
                            itemBinding.btnUse.setEnabled(true);
                            itemBinding.btnUse.setText("立即使用");
                            itemBinding.tvAmount.setTextColor(getResources().getColor(R.color.red_ED));
                            itemBinding.tvTitle.setTextColor(getResources().getColor(R.color.black));
                            itemBinding.tvSubtitle.setTextColor(getResources().getColor(R.color.gray_B2));
                            itemBinding.tvDate.setTextColor(getResources().getColor(R.color.gray_B2));
                        } else {
                            itemBinding.btnUse.setEnabled(false);
                            itemBinding.btnUse.setText("已过期");
                            itemBinding.tvAmount.setTextColor(getResources().getColor(R.color.gray_C2));
                            itemBinding.tvTitle.setTextColor(getResources().getColor(R.color.gray_99));
                            itemBinding.tvSubtitle.setTextColor(getResources().getColor(R.color.gray_99));
                            itemBinding.tvDate.setTextColor(getResources().getColor(R.color.gray_99));
                        }
                        // This check runs after the status check, so a used coupon shows as used
                        // even when its status is 0. A null is_used throws at equals.
                        if(bean.getIs_used().equals("1")) {
                            itemBinding.btnUse.setEnabled(false);
                            itemBinding.btnUse.setText("已使用");
                            itemBinding.tvAmount.setTextColor(getResources().getColor(R.color.gray_C2));
                            itemBinding.tvTitle.setTextColor(getResources().getColor(R.color.gray_99));
                            itemBinding.tvSubtitle.setTextColor(getResources().getColor(R.color.gray_99));
                            itemBinding.tvDate.setTextColor(getResources().getColor(R.color.gray_99));
                        }

                        itemBinding.tvAmount.setText(bean.getAmount() + "元");
                        // Each date has its dashes replaced with dots, and the two dates are
                        // joined by a dash, so YYYY-MM-DD and YYYY-MM-DD become
                        // YYYY.MM.DD-YYYY.MM.DD.
                        itemBinding.tvDate.setText(bean.getStart_date().replace("-", ".") + "-" + bean.getEnd_date().replace("-", "."));

                        // Mode 1 shows the use button. Other modes show the check icon, ticked
                        // only for the row whose id matches selectedId. The "-1" guard stops a
                        // coupon whose id is "-1" from appearing ticked.
                        if (pageType == 1) {
                            itemBinding.btnUse.setVisibility(View.VISIBLE);
                            itemBinding.ivCheck.setVisibility(View.GONE);
                        } else {
                            itemBinding.btnUse.setVisibility(View.GONE);
                            itemBinding.ivCheck.setVisibility(View.VISIBLE);
                            if (!selectedId.equals("-1") && selectedId.equals(bean.getId())) {
                                itemBinding.ivCheck.setImageResource(R.drawable.bg_checkbox_select);
                            } else {
                                itemBinding.ivCheck.setImageResource(R.drawable.bg_checkbox_unselect);
                            }
                        }

                        // The click records the coupon's id and amount and ticks the icon at once.
                        // notifyDataSetChanged then rebinds every row, so the previously ticked
                        // row reverts to unselected and only one coupon stays selected.
                        itemBinding.ivCheck.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectedId = bean.getId();
                                selectedAmount = bean.getAmount();
                                itemBinding.ivCheck.setImageResource(R.drawable.bg_checkbox_select);
                                notifyDataSetChanged();
                            }
                        });

                        itemBinding.btnUse.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 切换到课程页
                                EventBus.getDefault().post(new TabSwitchEvent(R.id.rb_course));
                                // This finish() goes around onBackPressed, so no selection result
                                // is set on this path.
                                finish();
                            }
                        });

                        super.bindData(item);
                    }

                    @Override
                    public void doClick(View v) {
                        super.doClick(v);
                    }
                };
            }

            @Override
            public int layoutResId(int viewType) {
                return R.layout.item_my_coupon;
            }
        };

        mBinding.recyclerView.setAdapter(couponAdapter);
    }


    /**
     * loadMode decides which indicator to stop: 0 ends the pull-refresh, and 1 ends the load-more
     * footer.
     */
    private void finishLoading() {
        if (loadMode == 0) {
            mBinding.recyclerView.refreshComplete();
        } else if (loadMode == 1) {
            mBinding.recyclerView.loadMoreComplete();
        }
    }

    @Override
    public void onRefresh() {
        // All counters reset so that loadedCount counts again from the first page and total is
        // replaced by the next response.
        pageIndex = 0;
        total = 0;
        loadedCount = 0;
        loadMode = 0;
        if (pageType == 1) {
            requestCoupons();
        } else {
            requestAvailableCoupons();
        }
    }

    @Override
    public void onLoadMore() {
        // loadMode must be 1 before the request, because the failure callbacks only roll back
        // pageIndex in that mode.
        loadMode = 1;
        ++pageIndex;
        if (pageType == 1) {
            requestCoupons();
        } else {
            requestAvailableCoupons();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("coupon_price", selectedAmount);
        intent.putExtra("coupon_id", selectedId);
        // Result code 2 carries the selection to the caller. If nothing was picked, both extras
        // are "-1".
        setResult(2, intent);
        super.onBackPressed();
    }
}
