/*
 * Variable ids that the title bar bindings' setVariable compares against, to route a title string
 * or a click listener.
 */
package com.velbelia.baselibrary;

public class BindingIds {

    public static final int clickFieldId = 9;
    public static final int titleFieldId = 15;
}
