package com.norvania.dpaysdk;

import android.app.Activity;

import java.util.ArrayList;

/**
 * 管理SDK打开的所有Activity，关闭按钮通过它关闭全部页面
 */
public final class DPayActivityManager {

    private static DPayActivityManager instance;
    private final ArrayList<Activity> activities = new ArrayList<Activity>();

    private DPayActivityManager() {
    }

    public static synchronized DPayActivityManager getInstance() {
        if (instance == null) {
            instance = new DPayActivityManager();
        }
        return instance;
    }

    public synchronized void add(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    /** 关闭SDK所有的Activity */
    public void closeAll() {
        ArrayList<Activity> copy;
        synchronized (this) {
            copy = new ArrayList<Activity>(activities);
            activities.clear();
        }
        for (Activity activity : copy) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
