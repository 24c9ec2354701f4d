package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 1.0's layout interface (not served by any registry).
 */
public interface RefreshLayout {

    /** Sets the theme colours from colour resource ids: the primary colour, then the accent. */
    RefreshLayout setPrimaryColorsId(int... primaryColorId);
}
