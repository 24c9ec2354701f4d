/*
 * Lists the user's physical gift packs in a pull-to-refresh, load-more list and lets each row act
 * on its delivery status. initData and onRefresh load page 0 and onLoadMore loads the next page,
 * five items each. loadPacks sends the request, and renderPage or endLoadWithoutPage consume its
 * result; both branch on loadMode, which callers set before calling loadPacks. pageIndex and
 * loadedCount carry the list position between these calls, while row buttons call remindShipment
 * or confirmReceive, or open ExpressRecordActivity, chosen by the button's label.
 */
package com.velbelia.readingclub.ui.mine;

import android.content.res.ColorStateList;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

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
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.PackItemBinding;
import com.velbelia.readingclub.binding.RecyclerViewBinding;
import com.velbelia.readingclub.data.api.MallApi;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.data.entity.MemberPackDetailEntity;
import com.velbelia.readingclub.ui.mine.pointsmall.ExpressRecordActivity;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

public class PackActivity extends BaseActivity<RecyclerViewBinding> implements XRecyclerView.LoadingListener {


    @Override
    protected int getContentView() {
        return R.layout.activity_pack;
    }

    /**
     * Assigned inline in initUI; renderPage writes into it, so initUI must have run before any
     * page is rendered.
     */
    BaseRViewAdapter packAdapter;
    /**
     * True while a remind request is pending; each of the three remind callbacks clears it.
     */
    boolean isLoading = false;

    @Override
    protected void initData() {
        showProgress("获取中");
        // Set before loadPacks so that the reply replaces the list instead of being appended.
        loadMode = MODE_REFRESH;
        loadPacks(0,5);
        loadedCount = 0;
    }

    @Override
    protected void initUI() {
        getTvTitle().setText("实物大礼包");
        xRecyclerView = mBinding.rvList;
        xRecyclerView.setLoadingListener(this);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        xRecyclerView.setAdapter(packAdapter = new BaseRViewAdapter<MemberPackDetailEntity, BaseViewHolder>(getContext()) {
            @Override
            public int layoutResId(int viewType) {
                return R.layout.item_pack;
            }

            @Override
            public BaseViewHolder holderInstance(ViewDataBinding binding) {
                return new BaseViewHolder(binding) {
                    // Default colour and background of the second button, captured from the layout
                    // on first bind. Every later bind restores them first, because a recycled
                    // holder may still carry the grey style that status 3 applies.
                    private ColorStateList defaultSecondColors;
                    private Drawable defaultSecondBackground;
                    @Override
                    public void bindData(Object object) {
                        super.bindData(object);
                        final PackItemBinding mBinding = (PackItemBinding) getBinding();
                        final MemberPackDetailEntity entity = getItem(position);
                        if(defaultSecondColors == null){
                            defaultSecondColors = mBinding.secondClickable.getTextColors();
                            defaultSecondBackground = mBinding.secondClickable.getBackground();
                        }
                        mBinding.secondClickable.setTextColor(defaultSecondColors);
                        mBinding.secondClickable.setBackground(defaultSecondBackground);
                        // Status is compared as a string: 1 hides the first button and offers a
                        // reminder, 2 shows both logistics and confirm, and 3 shows logistics
                        // only, on the greyed second button. A status outside these three leaves
                        // the texts the recycled views already hold, and a null status throws
                        // NullPointerException here.
                        if(entity.getStatus().equals("1")){
                            mBinding.statusText.setText("未发货");
                            mBinding.firstClickable.setVisibility(View.GONE);
                            mBinding.secondClickable.setText("提醒发货");
                        }
                        if(entity.getStatus().equals("2")){
                            mBinding.statusText.setText("待收货");
                            mBinding.firstClickable.setVisibility(View.VISIBLE);
                            mBinding.firstClickable.setText("查看物流");
                            mBinding.secondClickable.setText("确认收货");
                        }
                        if(entity.getStatus().equals("3")){
                            mBinding.statusText.setText("已收货");
                            mBinding.firstClickable.setVisibility(View.GONE);
                            mBinding.secondClickable.setText("查看物流");
                            mBinding.secondClickable.setTextColor(Color.parseColor("#a9a9a9"));
                            mBinding.secondClickable.setBackground(android.support.v4.content.ContextCompat.getDrawable(PackActivity.this.getContext(),R.drawable.tv_bg_grey_stroke));
                        }
                    }

                    @Override
                    public void doClick(View view) {
                        // The action is picked by the clicked label, not by which button was
                        // pressed, so 查看物流 works from the first button (status 2) or the second
                        // (status 3). Integer.parseInt throws NumberFormatException if the item id
                        // is not a decimal integer.
                        TextView clickView = (TextView) view;
                       if(clickView.getText().equals("提醒发货")){
                           remindShipment(Integer.parseInt(getItem(position).getId()));
                       }
                        if(clickView.getText().equals("查看物流")){
                            Bundle bundle = new Bundle();
                            bundle.putString("no",getItem(position).getLogistics_no());
                            ActivityNavigator.start(PackActivity.this.getContext(), ExpressRecordActivity.class, bundle);
                        }
                        if(clickView.getText().equals("确认收货")){
                            confirmReceive(Integer.parseInt(getItem(position).getId()));
                        }
                    }
                };
            }
        });
    }

    /**
     * On success shows the confirmation through showError and refreshes the list so the row's
     * changed status can be reloaded; progress is hidden in onComplete.
     */
    private void confirmReceive(int gift_id) {
        showProgress("");
        ApiClient.create(MallApi.class).confirmReceipt(gift_id).compose(RxSchedulers.applySchedulers()).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onFailure(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    public void onResult(BaseData baseData) {
                        if(baseData.getErrcodeJugde() == 0){
                            showError("确认成功");
                            xRecyclerView.refresh();
                        }else {
                            showError(baseData.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    @Override
                    public void onNext(Object o) {
                        onResult((BaseData) o);
                    }
                });
    }

    private void remindShipment(int gift_id){
        // ignore repeated taps while a reminder request is pending
        if(isLoading){
            return;
        }
        isLoading = true;
        ApiClient.create(MallApi.class).remindOrder(gift_id).compose(RxSchedulers.applySchedulers()).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onFailure(ApiException e) {
                        isLoading = false;
                        showError(e.getErrorMessage());
                    }

                    public void onResult(BaseData baseData) {
                        if(baseData.getErrcodeJugde() == 0){
                            showError("提醒发货成功");
                        }else {
                            showError(baseData.getErrmsg());
                        }
                        isLoading = false;
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                        isLoading = false;
                    }

                    @Override
                    public void onNext(Object o) {
                        onResult((BaseData) o);
                    }
                });
    }

    /**
     * Values of loadMode that tell renderPage and endLoadWithoutPage whether the last request was
     * a refresh or a page append; the initial 0 matches neither.
     */
    private static int MODE_REFRESH = 100;
    private static int MODE_LOAD_MORE = 101;

    private int loadMode = 0;
    /**
     * Rows received since the last refresh. It is the insert position for appended pages and is
     * compared with the total to stop load-more.
     */
    private int loadedCount = 0;

    /**
     * Refresh replaces the adapter data and load-more inserts at loadedCount; both then add the
     * page size and turn off load-more once loadedCount equals getTotal_pages. Example: refresh
     * gets 5 rows, so loadedCount is 5; if getTotal_pages is 7 and the next page brings 2, they
     * are inserted at position 5, loadedCount becomes 7, and load-more is disabled.
     */
    private void renderPage(PageEntity<MemberPackDetailEntity> pageEntity){

        List<MemberPackDetailEntity> items = pageEntity.getList();
        int totalCount = pageEntity.getTotal_pages();

        if(loadMode == MODE_REFRESH){
            packAdapter.setData(items);
            packAdapter.notifyDataSetChanged();
            loadedCount +=items.size();
            if(loadedCount == totalCount){
                xRecyclerView.setLoadingMoreEnabled(false);
            }
            xRecyclerView.refreshComplete();
        }
        if(loadMode == MODE_LOAD_MORE){
            packAdapter.insert(loadedCount,items);
            packAdapter.notifyDataSetChanged();
            loadedCount +=items.size();
            if(loadedCount == totalCount){
                xRecyclerView.setLoadingMoreEnabled(false);
            }
            xRecyclerView.loadMoreComplete();
        }
    }

    @Override
    public void onRefresh() {
        // Re-enables load-more that renderPage may have turned off, then restarts from page 0;
        // loadedCount is zeroed so the first page is counted from scratch.
        xRecyclerView.setLoadingMoreEnabled(true);
        pageIndex = 0;
        loadMode = MODE_REFRESH;
        loadPacks(0,5);
        loadedCount = 0;
    }

    @Override
    public void onLoadMore() {
        // pageIndex is advanced before the request, and endLoadWithoutPage steps it back if the
        // page fails. Example: after page 0 loads, pageIndex becomes 1; a failed reply returns it
        // to 0, so the next scroll requests page 1 again.
        pageIndex+=1;
        loadMode = MODE_LOAD_MORE;
        loadPacks(pageIndex,5);
    }

    /**
     * Requests one page of GIFT-type items by page index and page size. Success goes to
     * renderPage, while an error code or failure goes to endLoadWithoutPage; progress is hidden on
     * completion.
     */
    private void loadPacks(int page,int pageCount){
        showProgress("");
        ApiClient.create(ReadingClubApi.class).listGifts(page, pageCount,"GIFT").compose(RxSchedulers.applySchedulers()).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onFailure(ApiException e) {
                        showError(e.getErrorMessage());
                        endLoadWithoutPage();
                    }

                    public void onResult(BaseData<PageEntity<MemberPackDetailEntity>> baseData) {
                        if(baseData.getErrcodeJugde() == 0){
                            renderPage(baseData.getData());
                        }else {
                            showError(baseData.getErrmsg());
                            endLoadWithoutPage();
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    @Override
                    public void onNext(Object o) {
                        onResult((BaseData) o);
                    }
                });
    }

    /**
     * Zero-based page last requested; shared by onRefresh, onLoadMore and endLoadWithoutPage.
     */
    int pageIndex = 0;

    /**
     * Stops whichever spinner loadMode names when no page will be rendered. Only load-more rolls
     * back pageIndex, since refresh always restarts at 0.
     */
    private void endLoadWithoutPage(){
        if(loadMode == MODE_REFRESH){
            xRecyclerView.refreshComplete();
        }
        if(loadMode == MODE_LOAD_MORE){
            pageIndex -= 1;
            xRecyclerView.loadMoreComplete();
        }
    }
}
