/*
 * Singleton that tracks the live camera-flow activities in a stack; CameraBaseActivity adds and
 * removes entries, and finishAll closes them together.
 */
package com.veldatia.food.camera;

import android.app.Activity;

import java.util.Stack;

public class CameraManager {
    private Stack<Activity> activities = new Stack<>();

    private static CameraManager instance;

    public static CameraManager getInstance() {
        if (null == instance)
            synchronized (CameraManager.class) {//双重锁
                if (null == instance) {
                    instance = new CameraManager();
                }
            }
        return instance;
    }

    /**
     * Finishes each tracked activity, swallowing any exception so one failure does not stop the
     * rest, then empties the stack; later onDestroy removals of absent entries are no-ops.
     */
    public void finishAll() {
        for (Activity activity : activities) {
            try {
                activity.finish();
            } catch (Exception e) {
                // do nothing
            }
        }
        activities.clear();
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

}
