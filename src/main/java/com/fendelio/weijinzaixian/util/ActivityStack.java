/*
 * Tracks open activities in a static Stack in push order, so the bottom holds the oldest and the
 * top the newest. getInstance must be called before any instance method because it creates the
 * stack; until then the static findActivity returns null. The finish methods remove the activity
 * from the stack before calling finish(), and finishAll works on a copy.
 */
package com.fendelio.weijinzaixian.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class ActivityStack {

    // instance
    private static ActivityStack instance;
    // activity栈
    private static Stack<Activity> activityStack;

    // 单例
    private ActivityStack() {

    }

    /**
     * Not synchronized; the instance and the stack are each created here only if they are missing.
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }

        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }

        return instance;
    }

    /**
     * @Description :通过Class 查询Activity对象
     * @return Activity:查询的所需的Activity对象，没有找到返回null
     */
    public static Activity findActivity(Class<?> cls) {

        if (null != activityStack) {

            Activity activity = null;
            // The iteration starts at the bottom, so when several activities share a class the
            // oldest one is returned. The class must match exactly, so subclasses don't count.
            for (Activity oneActivity : activityStack) {
                if (oneActivity.getClass().equals(cls)) {
                    activity = oneActivity;
                    break;
                }
            }
            return activity;
        }

        return null;
    }

    /**
     * @Description :入栈
     */
    public void pushActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * @Description :返回顶层Activity
     * @return Activity：栈顶Activity
     */
    public Activity peekActivity() {
        // lastElement throws NoSuchElementException when the stack is empty, and finishTop fails
        // the same way.
        return activityStack.lastElement();
    }

    /**
     * @Description :将activity出栈并执行该activity的finish方法
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            if (activityStack.contains(activity)) {
                activityStack.remove(activity);
                activity.finish();
            }
        }
    }


    /**
     * @Description :将activity出栈
     */
    public void removeActivity(Activity activity) {
        if (activity != null) {
            if (activityStack.contains(activity)) {
                activityStack.remove(activity);
            }
        }
    }

    /**
     * @Description :将对应activity出栈并执行该activity的finish方法
     */
    public void finishActivityOfClass(Class<?> clazz) {
        // Only the first, oldest, matching activity is finished. The break also stops the loop
        // before the next step, which would otherwise meet a stack that finishActivity has just
        // changed.
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(clazz)) {
                finishActivity(activity);
                break;
            }
        }
    }

    /**
     * @Description :结束最顶层activity
     */
    public void finishTop() {
        Activity activity = activityStack.lastElement();
        finishActivity(activity);
    }

    /**
     * @Description :结束所有activity
     */
    public void finishAll() {
        // 遍历副本，finishActivity 会从栈中移除元素
        List<Activity> activities = new ArrayList<Activity>(activityStack);
        for (int i = 0, size = activities.size(); i < size; i++) {
            if (null != activities.get(i)) {
                finishActivity(activities.get(i));
            }
        }
        // Clearing afterwards also drops any null entries that the loop skipped.
        activityStack.clear();
    }

   public void finishAllSafely(){

       try{
           // Any exception from finishAll is swallowed, and the stack stays however far the loop
           // got.
           finishAll();
       }catch(Exception e){

       }
   }
}
