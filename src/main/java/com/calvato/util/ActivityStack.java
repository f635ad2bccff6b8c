/*
 * Keeps one shared list of activities. addActivity appends to it, and finishActivity both removes
 * an activity and finishes it. The bulk methods loop over a copy of the list, so finishActivity
 * can remove entries while the loop runs.
 */
package com.calvato.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 已打开界面的栈；关闭界面的几个名字（finishActivity、removeActivity、finish、navigateBack、
 * popActivity、pop）做的是同一件事：移出栈并关闭
 */
public class ActivityStack {

    private static final ActivityStack instance = new ActivityStack();

    /**
     * Holds references in the order they were added. If the same activity is added twice it
     * appears twice, and one remove drops only the first copy.
     */
    private final List<Activity> activities = new ArrayList<>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void finishActivity(Activity activity) {
        // Removing an activity that is not in the list does nothing, and the activity is still
        // finished on the next line.
        activities.remove(activity);
        activity.finish();
    }

    public void removeActivity(Activity activity) {
        finishActivity(activity);
    }

    public void finish(Activity activity) {
        finishActivity(activity);
    }

    public void navigateBack(Activity activity) {
        finishActivity(activity);
    }

    public void popActivity(Activity activity) {
        finishActivity(activity);
    }

    public void pop(Activity activity) {
        finishActivity(activity);
    }

    /**
     * 关闭该类的所有界面
     */
    public void finishActivities(Class<?> cls) {
        // The copy prevents a ConcurrentModificationException, because finishActivity removes from
        // the list being looped over.
        for (Activity activity : new ArrayList<>(activities)) {
            // The class must match exactly, so instances of subclasses are left open.
            if (activity.getClass() == cls) {
                finishActivity(activity);
            }
        }
    }

    public void finishActivityOfClass(Class<?> cls) {
        finishActivities(cls);
    }

    /**
     * 关闭除该类以外的所有界面
     */
    public void finishAllExcept(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() != cls) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 关闭所有界面（包括 activity）
     */
    public void finishAll(Activity activity) {
        for (Activity each : new ArrayList<>(activities)) {
            finishActivity(each);
        }
        // The given activity is finished even if it was never added, unless it is already
        // finishing.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
