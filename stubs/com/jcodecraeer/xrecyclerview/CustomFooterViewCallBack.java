package com.jcodecraeer.xrecyclerview;

import android.view.View;

/**
 * Stand-in for XRecyclerView's footer callback (not served by any registry): told when a custom
 * footer set with XRecyclerView.setFootView should show loading, loaded or no-more.
 */
public interface CustomFooterViewCallBack {

    void onLoadingMore(View yourFooterView);

    void onLoadMoreComplete(View yourFooterView);

    void onSetNoMore(View yourFooterView, boolean noMore);
}
