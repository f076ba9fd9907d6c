/*
 * Lazily created singleton that holds a stack of activities. Callers add activities and look them
 * up by exact class.
 */
package com.github.cytetec.library.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * 已打开的 Activity 栈
 */
public class AppManagerUtils {

    /**
     * Stays null until getAppManager first runs.
     */
    public static Stack<Activity> activityStack;

    private static AppManagerUtils instance;

    private AppManagerUtils() {
    }

    /** 取单例；第一次调用时建好 activityStack */
    public static synchronized AppManagerUtils getAppManager() {
        if (instance == null) {
            instance = new AppManagerUtils();
            activityStack = new Stack<>();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /** 栈中该类的第一个 Activity，没有时为 null */
    public Activity findActivity(Class<?> cls) {
        for (Activity activity : activityStack) {
            // Matches the exact runtime class, so a subclass of cls is not found. Iteration runs
            // from the bottom of the stack, so the earliest match added wins.
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }
}
