/*
 * Shared base for the member card list tabs: it shows a pull-to-refresh list of cards and opens
 * the card detail screen on tap. Subclasses supply loadPage, which must call bindPage with the
 * fetched page. bindPage reads loadMode, set to 100 by onRefresh or 101 by onLoadMore, to decide
 * whether to replace the list or append to it. loadedCount and pageIndex carry the paging state
 * between those calls, and initFilter runs at the start of initUI for any subclass filter UI.
 */
package com.velbelia.readingclub.ui.mine.membercard;

import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.data.entity.PageEntity;
import com.velbelia.baselibrary.ui.BaseFragment;
import com.velbelia.baselibrary.ui.BaseRViewAdapter;
import com.velbelia.baselibrary.ui.BaseViewHolder;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.RedeemCodeItemBinding;
import com.velbelia.readingclub.binding.SortListBinding;
import com.velbelia.readingclub.data.entity.MemberEntity;
import com.velbelia.readingclub.data.entity.membercard.MemberCardEntity;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMemberCardFragment extends BaseFragment<SortListBinding> implements XRecyclerView.LoadingListener {


    /**
     * loadMode tells bindPage how to apply the next response; any value other than 100 or 101
     * makes bindPage do nothing.
     */
    protected BaseRViewAdapter adapter;    public int loadMode = 0;
    /**
     * Running total of cards shown. It is both the insert position for appended pages and the
     * value compared with getTotal_pages to stop load-more.
     */
    public int loadedCount = 0;    List<MemberEntity> members = new ArrayList<>();
    /**
     * Zero-based page requested next by onLoadMore; a subclass may decrement it when a load-more
     * fails.
     */
    int pageIndex = 0;

    @Override
    public void onRefresh() {
        pageIndex = 0;
        loadMode = 100;
        xRecyclerView.setLoadingMoreEnabled(true);
        loadPage(0, 10);
        // Reset after the request is issued. bindPage adds each list size to this count, so it
        // must start from zero for the refreshed list.
        loadedCount = 0;
    }


    public abstract void loadPage(int pageIndex, int pageSize);

    /**
     * Example: a refresh returns 10 cards, so loadedCount becomes 10. Load-more then inserts the
     * next 10 at position 10 and loadedCount becomes 20; if getTotal_pages returned 20, load-more
     * is switched off.
     */
    protected void bindPage(PageEntity<MemberCardEntity> data)
    {
        List<MemberCardEntity> list = data.getList();

        int maxCount = data.getTotal_pages();

        // 100: refresh
        if (loadMode == 100)
        {
            adapter.setData(list);
            adapter.notifyDataSetChanged();

            loadedCount += list.size();

            if (loadedCount == maxCount)
            {
                xRecyclerView.setLoadingMoreEnabled(false);
            }

            xRecyclerView.refreshComplete();
        }

        // 101: load more
        if (loadMode == 101)
        {
            adapter.insert(loadedCount, list);
            adapter.notifyDataSetChanged();

            loadedCount += list.size();

            if (loadedCount == maxCount)
            {
                xRecyclerView.setLoadingMoreEnabled(false);
            }

            xRecyclerView.loadMoreComplete();
        }
    }

    @Override
    public void onLoadMore() {
        // The page index advances before the request, so page 0 comes from refresh and the first
        // load-more asks for page 1.
        pageIndex++;
        loadMode = 101;
        loadPage(pageIndex, 10);
    }

    protected abstract void initFilter();

    @Override
    protected int getContentView() {
        return R.layout.fragment_used_card;
    }

    @Override
    protected void initData() {


        showProgress("获取中");


        loadMode = 100;
        loadPage(0, 10);
        loadedCount = 0;


    }

    @Override
    protected void initUI() {

        // Runs before xRecyclerView is assigned, so a subclass's initFilter must not touch the
        // list view directly.
        initFilter();

        xRecyclerView = mBinding.rvList;

        xRecyclerView.setLoadingListener(this);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        xRecyclerView.setAdapter(adapter = new BaseRViewAdapter<MemberCardEntity, BaseViewHolder>(getContext())
        {
            @Override
            public int layoutResId(int viewType) {
                return R.layout.item_card_list;
            }

            @Override
            public BaseViewHolder holderInstance(ViewDataBinding binding) {
                return new BaseViewHolder(binding)
                {
                    @Override
                    public void bindData(Object item) {
                        super.bindData(item);

                        RedeemCodeItemBinding rediBinding = (RedeemCodeItemBinding) getBinding();

                        final MemberCardEntity entity =getItem(position);

                        rediBinding.code.setText("会员码："+entity.getVip_code());
                        rediBinding.number.setText("编号："+entity.getId());
                        // A used card hides the gift icon. An unused card shows it, with the given
                        // or not-given image depending on whether status is "1". Any other is_use
                        // value leaves the icon as the recycled view had it.
                        if(entity.getIs_use().equals("1"))
                        {
                            rediBinding.giftIcon.setVisibility(View.GONE);
                        }else if(entity.getIs_use().equals("0")) {
                            rediBinding.giftIcon.setVisibility(View.VISIBLE);
                            if(entity.getStatus().equals("1")){
                                rediBinding.giftIcon.setImageDrawable(ContextCompat.getDrawable(BaseMemberCardFragment.this.getContext(),R.mipmap.ic_given));
                            }else {
                                rediBinding.giftIcon.setImageDrawable(ContextCompat.getDrawable(BaseMemberCardFragment.this.getContext(),R.mipmap.ic_not_given));
                            }

                        }
                    }
                    @Override
                    public void doClick(View v)
                    {
                        super.doClick(v);
                        Bundle b = new Bundle();
                        // The card travels under the key "card", which CartDetailActivity reads in
                        // initUI.
                        b.putSerializable("card",getItem(position));
                        ActivityNavigator.start(BaseMemberCardFragment.this.getContext(), CartDetailActivity.class,b);

                    }
                };

            }
        });
    }

}
