package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 1.0's footer type (not served by any registry).
 */
public interface RefreshFooter {
}
