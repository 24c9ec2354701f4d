package com.velbelia.baselibrary.common;

import android.app.Activity;
import android.content.Context;

import com.velbelia.baselibrary.ui.MApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry of the activities that are alive, oldest first. BaseActivity pushes each activity in
 * onCreate and pops it in onDestroy. getContext() is the application context.
 */
public class ActivityStack {

    private static final ActivityStack instance = new ActivityStack();

    private final List<Activity> activities = new ArrayList<>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return instance;
    }

    /**
     * The application context, the same as MApplication.getAppContext().
     */
    public static Context getContext() {
        return MApplication.getAppContext();
    }

    public void push(Activity activity) {
        activities.add(activity);
    }

    public void pop(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The most recently pushed activity that is still alive, or null.
     */
    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * Finishes every activity of exactly this class.
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes the oldest activity of exactly this class and every activity above it. Nothing is
     * finished when no activity of the class is alive.
     */
    public void finishUntil(Class<?> cls) {
        int index = -1;
        for (int i = 0; i < activities.size(); i++) {
            if (activities.get(i).getClass() == cls) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return;
        }
        List<Activity> above = new ArrayList<>(activities.subList(index, activities.size()));
        for (int i = above.size() - 1; i >= 0; i--) {
            above.get(i).finish();
        }
    }

    public void popTo(Class<?> cls) {
        finishUntil(cls);
    }
}
