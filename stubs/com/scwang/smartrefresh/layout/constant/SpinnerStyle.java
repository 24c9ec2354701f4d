package com.scwang.smartrefresh.layout.constant;

/**
 * Stand-in for SmartRefreshLayout 1.0's spinner styles (not served by any registry): how a header
 * or footer moves while the content is pulled.
 */
public enum SpinnerStyle {
    Translate
}
