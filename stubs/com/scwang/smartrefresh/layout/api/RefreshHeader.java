package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 1.0's header type (not served by any registry).
 */
public interface RefreshHeader {
}
