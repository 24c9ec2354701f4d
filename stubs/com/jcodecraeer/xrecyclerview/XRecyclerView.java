/*
 * Pull-to-refresh and load-more are done here with plain views: a spinner with a text line for the
 * header and for the footer, and no animation or last-refresh time.
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for XRecyclerView (not served by any registry): a RecyclerView that pulls to refresh
 * and loads more at its end. The adapter given to setAdapter is wrapped: position 0 is the
 * refresh header (zero height unless pulled or refreshing), then the views given to
 * addHeaderView, then the adapter's items, then the footer while loading more is enabled.
 * Pulling down from the top past 60dp and letting go, or calling refresh(), calls the listener's
 * onRefresh; the list coming to rest with its last row shown calls onLoadMore while loading more
 * is enabled, nothing is loading and setNoMore(true) was not called since the last refresh.
 */
public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {

        void onRefresh();

        void onLoadMore();
    }

    private static final int TYPE_REFRESH_HEADER = -10000;
    private static final int TYPE_FOOTER = -10001;
    private static final int TYPE_HEADER_FIRST = -20000;

    private final List<View> headerViews = new ArrayList<>();
    private final FrameLayout refreshHeaderSlot;
    private final LinearLayout refreshHeader;
    private final TextView refreshText;
    private final FrameLayout footSlot;
    private final LinearLayout defaultFootView;
    private final ProgressBar footProgress;
    private final TextView footText;
    private View footView;
    private CustomFooterViewCallBack footViewCallBack;
    private String loadingHint = "正在加载...";
    private String noMoreHint = "没有更多了";

    private WrapAdapter wrapAdapter;
    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingData;
    private boolean noMore;
    private float lastY = -1;
    private final int refreshDistance;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshDistance = dp(60);

        refreshHeader = new LinearLayout(context);
        refreshHeader.setGravity(Gravity.CENTER);
        ProgressBar refreshProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        refreshHeader.addView(refreshProgress);
        refreshText = new TextView(context);
        refreshText.setPadding(dp(8), 0, 0, 0);
        refreshHeader.addView(refreshText);
        refreshHeaderSlot = new FrameLayout(context);
        refreshHeaderSlot.addView(refreshHeader, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        defaultFootView = new LinearLayout(context);
        defaultFootView.setGravity(Gravity.CENTER);
        defaultFootView.setPadding(0, dp(10), 0, dp(10));
        footProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        defaultFootView.addView(footProgress);
        footText = new TextView(context);
        footText.setGravity(Gravity.CENTER);
        footText.setPadding(dp(8), 0, 0, 0);
        defaultFootView.addView(footText);
        defaultFootView.setVisibility(GONE);
        footSlot = new FrameLayout(context);
        footView = defaultFootView;
        footSlot.addView(footView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public View getDefaultFootView() {
        return defaultFootView;
    }

    public void setFootViewText(String loading, String noMore) {
        loadingHint = loading;
        noMoreHint = noMore;
        footText.setText(this.noMore ? noMoreHint : loadingHint);
    }

    /** Replaces the footer; the callback is told of every loading state from then on. */
    public void setFootView(View view, CustomFooterViewCallBack callBack) {
        footView = view;
        footViewCallBack = callBack;
        footSlot.removeAllViews();
        footSlot.addView(view);
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        if (loadingMoreEnabled == enabled) {
            return;
        }
        loadingMoreEnabled = enabled;
        if (!enabled) {
            loadingData = false;
        }
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /** The plain header and footer use one spinner for every style. */
    public void setRefreshProgressStyle(int style) {
    }

    /** The plain header and footer use one spinner for every style. */
    public void setLoadingMoreProgressStyle(int style) {
    }

    /** Shows the refreshing header and calls onRefresh, when pull-to-refresh is enabled. */
    public void refresh() {
        if (pullRefreshEnabled && loadingListener != null) {
            refreshing = true;
            noMore = false;
            refreshText.setText("正在刷新...");
            setRefreshHeaderHeight(refreshDistance);
            scrollToPosition(0);
            loadingListener.onRefresh();
        }
    }

    public void refreshComplete() {
        refreshing = false;
        refreshText.setText("");
        setRefreshHeaderHeight(0);
    }

    public void loadMoreComplete() {
        loadingData = false;
        if (noMore) {
            showNoMore();
        } else if (footViewCallBack != null) {
            footViewCallBack.onLoadMoreComplete(footView);
        } else {
            defaultFootView.setVisibility(GONE);
        }
    }

    public void setNoMore(boolean noMore) {
        loadingData = false;
        this.noMore = noMore;
        if (noMore) {
            showNoMore();
        } else if (footViewCallBack != null) {
            footViewCallBack.onSetNoMore(footView, false);
        } else {
            defaultFootView.setVisibility(GONE);
        }
    }

    private void showNoMore() {
        if (footViewCallBack != null) {
            footViewCallBack.onSetNoMore(footView, true);
        } else {
            footProgress.setVisibility(GONE);
            footText.setText(noMoreHint);
            defaultFootView.setVisibility(VISIBLE);
        }
    }

    private void setRefreshHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = refreshHeader.getLayoutParams();
        lp.height = Math.max(0, height);
        refreshHeader.setLayoutParams(lp);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapAdapter != null) {
            wrapAdapter.release();
        }
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListener == null || !loadingMoreEnabled || loadingData
                || noMore || refreshing || wrapAdapter == null) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        // In this stub, only a LinearLayoutManager or a subclass of it, such as GridLayoutManager,
        // can start loading more. XRecyclerView also finds the last visible row of a
        // StaggeredGridLayoutManager.
        if (!(layoutManager instanceof LinearLayoutManager) || layoutManager.getChildCount() == 0) {
            return;
        }
        int last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        if (wrapAdapter.adapter.getItemCount() > 0 && last >= wrapAdapter.getItemCount() - 2) {
            loadingData = true;
            if (footViewCallBack != null) {
                footViewCallBack.onLoadingMore(footView);
            } else {
                footProgress.setVisibility(VISIBLE);
                footText.setText(loadingHint);
                defaultFootView.setVisibility(VISIBLE);
            }
            loadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (pullRefreshEnabled && !refreshing && loadingListener != null
                        && refreshHeaderSlot.getParent() != null) {
                    int height = refreshHeader.getLayoutParams().height;
                    if (height > 0 || deltaY > 0) {
                        setRefreshHeaderHeight(height + (int) (deltaY / 2));
                        refreshText.setText(refreshHeader.getLayoutParams().height >= refreshDistance
                                ? "释放立即刷新" : "下拉刷新");
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (!refreshing && refreshHeader.getLayoutParams().height > 0) {
                    if (refreshHeader.getLayoutParams().height >= refreshDistance) {
                        refresh();
                    } else {
                        setRefreshHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    private static class SlotHolder extends ViewHolder {
        SlotHolder(View itemView) {
            super(itemView);
        }
    }

    /** The refresh header, the added headers, the adapter's items and the footer, in that order. */
    private class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter adapter;
        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + offset(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + offset(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + offset(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + offset(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition + offset(), toPosition + offset());
            }
        };

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(observer);
        }

        void release() {
            adapter.unregisterAdapterDataObserver(observer);
        }

        private int offset() {
            return 1 + headerViews.size();
        }

        private boolean isItem(int position) {
            return position >= offset() && position < offset() + adapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            return offset() + adapter.getItemCount() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < offset()) {
                return TYPE_HEADER_FIRST - (position - 1);
            }
            if (isItem(position)) {
                return adapter.getItemViewType(position - offset());
            }
            return TYPE_FOOTER;
        }

        @Override
        public long getItemId(int position) {
            return isItem(position) ? adapter.getItemId(position - offset()) : NO_ID;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View slot;
            if (viewType == TYPE_REFRESH_HEADER) {
                slot = refreshHeaderSlot;
            } else if (viewType == TYPE_FOOTER) {
                slot = footSlot;
            } else if (viewType <= TYPE_HEADER_FIRST && viewType > TYPE_HEADER_FIRST - headerViews.size()) {
                slot = headerViews.get(TYPE_HEADER_FIRST - viewType);
            } else {
                return adapter.onCreateViewHolder(parent, viewType);
            }
            if (slot.getParent() instanceof ViewGroup && slot.getParent() != parent) {
                ((ViewGroup) slot.getParent()).removeView(slot);
            }
            if (slot.getLayoutParams() == null) {
                slot.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            SlotHolder holder = new SlotHolder(slot);
            holder.setIsRecyclable(false);
            return holder;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (isItem(position)) {
                adapter.onBindViewHolder(holder, position - offset());
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (isItem(position)) {
                adapter.onBindViewHolder(holder, position - offset(), payloads);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            adapter.onAttachedToRecyclerView(recyclerView);
            // In a grid the refresh header, the header views and the footer take a whole row.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return isItem(position) ? 1 : grid.getSpanCount();
                    }
                });
            }
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            adapter.onDetachedFromRecyclerView(recyclerView);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewAttachedToWindow(ViewHolder holder) {
            // In this stub, the refresh header, the added headers and the footer do not span every
            // column of a StaggeredGridLayoutManager. XRecyclerView marks them full span when they
            // are attached.
            if (!(holder instanceof SlotHolder)) {
                adapter.onViewAttachedToWindow(holder);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!(holder instanceof SlotHolder)) {
                adapter.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewRecycled(ViewHolder holder) {
            if (!(holder instanceof SlotHolder)) {
                adapter.onViewRecycled(holder);
            }
        }
    }
}
