/*
 * Holds one ActivityBean in a public static field, shared across the process.
 */
package com.velbelia.readingclub.service;

import com.velbelia.readingclub.data.entity.mine.ActivityBean;

public class ActivityHolder {
    public static ActivityBean activity;
}
