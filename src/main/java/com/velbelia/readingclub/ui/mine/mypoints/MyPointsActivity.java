/*
 * Shows the user's point balance and a paged list of point records, with pull-to-refresh and
 * load-more. initUI builds the list adapter with two row layouts and wires the rule icon. initData
 * then starts a refresh and fetches the balance. onRefresh and onLoadMore set page and requestMode
 * before calling loadPoints, and its response goes through renderPage, which replaces or appends
 * rows according to requestMode. finishLoading then stops the matching indicator. page,
 * requestMode, loadedCount and totalCount are shared across these callbacks, so each request
 * depends on the values the previous callbacks left behind.
 */
package com.velbelia.readingclub.ui.mine.mypoints;

import android.content.res.ColorStateList;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velbelia.baselibrary.common.ActivityNavigator;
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
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.PointsListBinding;
import com.velbelia.readingclub.binding.PointsRecordAddressBinding;
import com.velbelia.readingclub.binding.PointsRecordItemBinding;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.data.entity.PointsRecordEntity;
import com.velbelia.readingclub.data.entity.RichTextEntity;
import com.velbelia.readingclub.data.entity.score.PointsEntity;
import com.velbelia.readingclub.ui.mine.PackActivity;
import com.velbelia.readingclub.ui.mine.charge.MemberSuccessActivity;
import com.velbelia.readingclub.ui.mine.pointsmall.PointsMallActivity;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

public class MyPointsActivity extends BaseActivity<PointsListBinding> implements XRecyclerView.LoadingListener {

    /**
     * loadedCount is the number of records received since the last refresh; renderPage compares it
     * with totalCount.
     */
    private int loadedCount = 0,
                totalCount = 0;
    // 101 刷新，100 加载更多
    protected int requestMode = -1;
    /**
     * Page index sent to listPointsRecords, starting at 0 on refresh. A failed load-more rolls it
     * back: at page 2, onLoadMore makes it 3, a failure returns it to 2, and the next load-more
     * asks for page 3 again.
     */
    int page = 0;
    private BaseRViewAdapter adapter;


    /**
     * Fetches a rich-text remark and opens the shared webview screen with its title and content.
     * Display type 3 is passed in the bundle.
     */
    private void openRuleWebview(int type) {
        ApiClient.create(ReadingClubApi.class).getRemark(10)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onFailure(ApiException exception) {
                        showError(exception.getErrorMessage());
                    }

                    public void handleResult(BaseData<RichTextEntity> data) {
                        // A non-zero judged error code shows the server message instead of opening
                        // the page.
                        if (data.getErrcodeJugde() == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("webview_title", data.getData().getTitle());
                            bundle.putInt("webview_type", 3);
                            bundle.putString("webview_content", data.getData().getContent());
                            ActivityNavigator.start(getContext(), BaseWebviewActivity.class, bundle);
                        } else {
                            showError(data.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    @Override
                    public void onNext(Object o) {
                        // The observer is untyped, so each emission is cast to BaseData here and
                        // routed to handleResult.
                        handleResult((BaseData) o);
                    }
                });
    }

    /**
     * Sets the load-more state from the running totals first, then applies the rows. Load-more
     * stays enabled while totalCount is above loadedCount; otherwise the list is marked as having
     * no more data.
     */
    private void renderPage(PageEntity<PointsRecordEntity> entity) {
        List<PointsRecordEntity> list = entity.getList();
        totalCount = entity.getTotal_pages();
        loadedCount += list.size();
        if (totalCount > loadedCount) {
            //可以继续加载更多
            xRecyclerView.setLoadingMoreEnabled(true);
        } else {
            xRecyclerView.setLoadingMoreEnabled(true);
            xRecyclerView.setNoMore(true);
        }

        // A refresh (101) clears the adapter and sets the new page, and a load-more (100) appends
        // at the current end. Any other mode, such as the initial -1, leaves the rows unchanged.
        if (requestMode == 101) {
            adapter.clear();
            adapter.setData(list);
        } else if (requestMode == 100) {
            adapter.insert(adapter.getItemCount(), list);
        }
    }

    /**
     * Requests one page of 10 records and shows progress while it runs. The rollback of page on
     * failure applies only to load-more, because a refresh always restarts at page 0.
     */
    private void loadPoints(int page) {
        showProgress("");
        ApiClient.create(ReadingClubApi.class).listPointsRecords(page, 10)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onFailure(ApiException exception) {
                        showError(exception.getErrorMessage());
                        if (requestMode == 100) {
                            MyPointsActivity.this.page--;
                        }
                        // In RxJava a stream ends with either an error or completion, never both,
                        // so the indicator is stopped here as well as in onComplete.
                        finishLoading();
                    }

                    public void handleResult(BaseData<PageEntity<PointsRecordEntity>> data) {
                        // A response missing its data is treated like an error code: it shows the
                        // message and undoes the page increment.
                        if (data.getData() != null && data.getErrcodeJugde() == 0) {
                            renderPage(data.getData());
                        } else {
                            if (requestMode == 100) {
                                MyPointsActivity.this.page--;
                            }
                            showError(data.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                        finishLoading();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((BaseData) o);
                    }
                });
    }

    private void loadScore() {
        showProgress("");
        // Fetches the balance and writes it into tvPoints as "已有N积分". On failure or an error code
        // it shows the message and leaves the text as it was.
        ApiClient.create(ReadingClubApi.class).getUserScore("")
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onFailure(ApiException exception) {
                        showError(exception.getErrorMessage());
                    }

                    public void handleResult(BaseData<PointsEntity> data) {
                        if (data.getErrcodeJugde() == 0 && data.getData() != null) {
                            int score = data.getData().getScore();
                            mBinding.tvPoints.setText("已有" + String.valueOf(score) + "积分");
                        } else {
                            showError(data.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((BaseData) o);
                    }
                });
    }

    /**
     * Ends the spinner that matches the request in flight; while requestMode is still -1, neither
     * is touched.
     */
    private void finishLoading() {
        if (requestMode == 101) {
            xRecyclerView.refreshComplete();
        } else if (requestMode == 100) {
            xRecyclerView.loadMoreComplete();
        }
    }

    @Override
    public void onRefresh() {
        // Resets the counters before the request so renderPage counts records from zero for the
        // new list.
        loadedCount = 0;
        page = 0;
        totalCount = 0;
        requestMode = 101;
        loadPoints(page);
    }

    @Override
    public void onLoadMore() {
        // Advances page before the request; loadPoints undoes this if the request fails.
        page++;
        requestMode = 100;
        loadPoints(page);
    }

    @Override
    public void doClick(View v) {
        super.doClick(v);
        switch (v.getId()) {
            // Opens the points mall screen.
            case R.id.tv_setting:
                ActivityNavigator.start(getContext(), PointsMallActivity.class);
                break;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_points;
    }

    @Override
    protected void initData() {
        // refresh() on XRecyclerView calls back into onRefresh through the listener set in initUI,
        // which loads page 0. The balance request runs alongside it. Both rely on xRecyclerView
        // and adapter having been assigned in initUI.
        xRecyclerView.refresh();
        loadScore();
    }

    @Override
    protected void initUI() {
        getTvTitle().setText("我的积分");
        getRightSetting().setText("商城");
        xRecyclerView = mBinding.recycler;
        xRecyclerView.setLoadingListener(this);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        xRecyclerView.setAdapter(adapter = new BaseRViewAdapter<PointsRecordEntity, BaseViewHolder>(getContext()) {

            @Override
            public int layoutResId(int viewType) {
                // View type 1 selects the pack row layout; every other type uses the plain row
                // layout.
                return viewType == 1 ? R.layout.item_points_list_pack : R.layout.item_points_list;
            }

            @Override
            public int getItemViewType(int position) {
                // A record with no relation id and reason "4" gets type 1; all other records get
                // type 0.
                if (getItem(position).getRelation_id() == null && getItem(position).getReason().equals("4")) {
                    return 1;
                } else {
                    return 0;
                }
            }

            @Override
            public BaseViewHolder holderInstance(ViewDataBinding binding) {
                return new BaseViewHolder(binding) {
                    // Captured from the layout the first time this holder binds. A credit row can
                    // then restore the original color after the holder was reused for a debit row,
                    // which is painted black.
                    private ColorStateList defaultAmountColors;

                    @Override
                    public void bindData(Object item) {
                        super.bindData(item);
                        // The two branches run the same labelling and amount logic and differ only
                        // in the binding class they cast to.
                        if (getBinding() instanceof PointsRecordAddressBinding) {
                            PointsRecordAddressBinding itemBinding = (PointsRecordAddressBinding) getBinding();
                            PointsRecordEntity entity = getItem(position);

                            String label = "";
                            // Reason codes map to labels: "0" and "3" each have their own label,
                            // "1" and "2" share one, and "4" has its own. An unrecognised code
                            // renders as "[]".
                            if (entity.getReason().equals("0")) {
                                label = "签到";
                            } else if (entity.getReason().equals("1") || entity.getReason().equals("2")) {
                                label = "兑换物件";
                            } else if (entity.getReason().equals("3")) {
                                label = "邀请好友";
                            } else if (entity.getReason().equals("4")) {
                                label = "邀请好友加礼包";
                            }
                            itemBinding.contentText.setText("[" + label + "]");

                            if (defaultAmountColors == null) {
                                defaultAmountColors = itemBinding.amountText.getTextColors();
                            }
                            // Type "0" is a credit shown with "+" in the default color, and "1" is
                            // a debit shown with "-" in black. Any other type leaves the amount
                            // text untouched.
                            if (entity.getType().equals("0")) {
                                itemBinding.amountText.setText("+" + entity.getScore());
                                itemBinding.amountText.setTextColor(defaultAmountColors);
                            } else if (entity.getType().equals("1")) {
                                itemBinding.amountText.setText("-" + entity.getScore());
                                itemBinding.amountText.setTextColor(Color.parseColor("#000000"));
                            }
                        } else if (getBinding() instanceof PointsRecordItemBinding) {
                            PointsRecordItemBinding itemBinding = (PointsRecordItemBinding) getBinding();
                            PointsRecordEntity entity = getItem(position);

                            String label = "";
                            if (entity.getReason().equals("0")) {
                                label = "签到";
                            } else if (entity.getReason().equals("1") || entity.getReason().equals("2")) {
                                label = "兑换物件";
                            } else if (entity.getReason().equals("3")) {
                                label = "邀请好友";
                            } else if (entity.getReason().equals("4")) {
                                label = "邀请好友加礼包";
                            }
                            itemBinding.contentText.setText("[" + label + "]");

                            if (defaultAmountColors == null) {
                                defaultAmountColors = itemBinding.amountText.getTextColors();
                            }
                            if (entity.getType().equals("0")) {
                                itemBinding.amountText.setText("+" + entity.getScore());
                                itemBinding.amountText.setTextColor(defaultAmountColors);
                            } else if (entity.getType().equals("1")) {
                                itemBinding.amountText.setText("-" + entity.getScore());
                                itemBinding.amountText.setTextColor(Color.parseColor("#000000"));
                            }
                        }
                    }

                    @Override
                    public void doClick(View v) {
                        super.doClick(v);
                        // Rows bound with PointsRecordAddressBinding open MemberSuccessActivity
                        // with the record id as points_id. Other rows open PackActivity only when
                        // the reason is "4".
                        if (getBinding() instanceof PointsRecordAddressBinding) {
                            Bundle bundle = new Bundle();
                            bundle.putString("points_id", getItem(position).getId());
                            ActivityNavigator.start(MyPointsActivity.this.getContext(), MemberSuccessActivity.class, bundle);
                        } else {
                            if (getItem(position).getReason().equals("4")) {
                                ActivityNavigator.start(MyPointsActivity.this.getContext(), PackActivity.class);
                            }
                        }
                    }
                };
            }
        });

        // The icon opens the rules page fetched by openRuleWebview.
        mBinding.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRuleWebview(1);
            }
        });
    }


}
