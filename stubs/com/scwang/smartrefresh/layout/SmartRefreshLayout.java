package com.scwang.smartrefresh.layout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;

/**
 * Stand-in for SmartRefreshLayout 1.0 (not served by any registry). The app lays out no
 * SmartRefreshLayout; it only sets the global header and footer creators, which are kept here.
 */
public class SmartRefreshLayout {

    protected static DefaultRefreshFooterCreater sFooterCreater;
    protected static DefaultRefreshHeaderCreater sHeaderCreater;

    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
        sFooterCreater = creater;
    }

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        sHeaderCreater = creater;
    }
}
