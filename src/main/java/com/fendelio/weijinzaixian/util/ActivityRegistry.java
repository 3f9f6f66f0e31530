/*
 * Keeps a singleton map from a caller-chosen name to an Activity, so that an activity can later be
 * looked up, finished or dropped by that name. Adding under a name that already exists replaces
 * the earlier entry.
 */
package com.fendelio.weijinzaixian.util;

import android.app.Activity;

import com.fendelio.weijinzaixian.net.http.HttpManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ActivityRegistry {
    public static ActivityRegistry instance;
    public Map<String,Activity> activities = new HashMap<String,Activity>();

    public static ActivityRegistry getInstance() {
        if (instance==null) {
            // The creation lock is HttpManager's class object, so it is shared with any other code
            // that locks on that class.
            synchronized (HttpManager.class) {
                if (instance==null) {
                    instance = new ActivityRegistry();
                }
            }

        }
        return instance;
    }

    public void addActivity(String clsName,Activity activity){
        activities.put(clsName,activity);
    }

    /**
     * 移除指定的activity
     */
    public boolean removeActivity(String clsName) {
        if (activities.containsKey(clsName)) {
            activities.remove(clsName);
            return true;
        }else {
            return false;
        }
    }


    /**
     * 退出指定的activity
     */
    public boolean finishActivity(String clsName){
        // Returns false without finishing anything when the name was never added or has already
        // been removed.
        if(activities.containsKey(clsName)){
            getActivity(clsName).finish();
            activities.remove(clsName);
            return true;
        }else{
            return false;
        }
    }

    /**
     * 获取指定的activity
     */
    public Activity getActivity(String clsName){
        if(activities.containsKey(clsName))
            return activities.get(clsName);
        else
            return null;
    }

    public void finishAll(){

        String key ;
        Activity activity;

        try{

            // Entries are removed through the iterator so the map is not changed under the loop.
            // Any exception, such as one from a null activity, ends the loop, leaves the entries
            // not yet reached in the map, and only logs a message.
            Iterator<String> it = activities.keySet().iterator();

            while(it.hasNext()){
                key = it.next();
                activity = getActivity(key);
                activity.finish();
                it.remove();
            }
        }catch(Exception e){
            LogUtils.log("--", "退出失败----");
        }
    }

    public void dumpActivities(){

        LogUtils.log("--", activities.toString()+"----");
    }
}
