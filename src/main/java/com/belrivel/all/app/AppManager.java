/*
 * Tracks open activities in two static stacks, one for general activities and one for
 * MainActivity, behind a lazily made singleton. Screens register themselves and can later be
 * looked up or finished by instance, by class or all at once. AppExit stops the tracking service,
 * finishes the main stack and then the general stack, both of which are cleared. It then calls
 * System.exit(0) once every activity left in the general stack is finishing.
 */
package com.belrivel.all.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.belrivel.all.MainActivity;

import java.util.ArrayList;
import java.util.Stack;

//Activity管理类，专用管理
public class AppManager {
    /**
     * Static, so every AppManager instance and caller shares the same stack.
     */
    private static Stack<Activity> activityStack = new Stack<Activity>();// 将所有的activity放在stack中管理
    private static Stack<MainActivity> mainActivityStack = new Stack<MainActivity>();// mainActivity相关
    private static AppManager instance;

    private AppManager() {
    }

    // 单例模式
    public static AppManager getAppManager() {
        // Created on first call; later calls return the same instance.
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }


    // 专用addActivity，添加到mainActivityStack堆栈
    public void addMainActivity(MainActivity activity) {
        if (mainActivityStack == null) {
            mainActivityStack = new Stack<MainActivity>();
        }
        mainActivityStack.add(activity);
    }

    /**
     * Returns the first MainActivity whose class equals cls exactly (subclasses do not match), or
     * null.
     */
    public Activity getMainActivity(Class<?> cls) {
        for (Activity activity : mainActivityStack) {
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }


    // 静态堆栈
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    // 获取当前Activity（堆栈中最后一个压入的）
    public Activity currentActivity() {
        // Stack.lastElement throws NoSuchElementException when the stack is empty.
        return activityStack.lastElement();
    }


    /**
     * Matches on exact class, the earliest pushed first, and returns null when none match.
     */
    public Activity getActivity(Class<?> cls) {
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }


    // 结束当前Activity（堆栈中最后一个压入的）
    public void finishActivity() {
        // Throws on an empty stack, as currentActivity does.
        Activity activity = activityStack.lastElement();
        finishActivity(activity);
    }

    // 结束指定的Activity(重载)
    public void finishActivity(Activity activity) {
        // A null argument is ignored; otherwise the activity leaves the stack and then finishes.
        if (activity != null) {
            try {
                activityStack.remove(activity);
            } catch (Exception e) {
                System.out.println(e.toString());
            }
            activity.finish();
        }
    }

    // 结束指定类名的Activity（遍历副本，避免遍历时移除元素）
    public void finishActivity(Class<?> cls) {
        // Loops over a copy because finishActivity removes from activityStack, which would break a
        // loop over the stack itself. Every instance of the class is finished.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    // 关闭MainActivity
    public void finishAllMainActivity() {
        // Finishes each entry and then empties the stack, so a second call does nothing.
        int size = mainActivityStack.size();
        for (int i = 0; i < size; i++) {
            if (null != mainActivityStack.get(i)) {
                mainActivityStack.get(i).finish();
            }
        }
        mainActivityStack.clear();
    }

    // 结束所有Activity
    public void finishAllActivity() {
        // Each activity is finished first; the clear then drops all of them at once.
        int size = activityStack.size();
        for (int i = 0; i < size; i++) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    // 结束除MainActivity以外的所有Activity
    public void finishToHome() {
        // Only finishes activities; entries stay in the stack.
        int size = activityStack.size();
        for (int i = 0; i < size; i++) {
            Class<?> c = activityStack.get(i).getClass();
            if (MainActivity.class != c) {
                activityStack.get(i).finish();
            }
        }
    }

    // 结束栈中所有Activity，返回是否全部已在结束中
    public boolean exitAllActivity() {
        {
            // 清除栈中所有Activity
            for (Activity activity : activityStack) {
                if (null != activity) {
                    activity.finish();
                }
            }
            // True only when every entry reports isFinishing; an empty stack also gives true.
            boolean exit = true;
            for (Activity activity : activityStack) {
                if (!activity.isFinishing()) {
                    exit = false;
                }
            }
            return exit;
        }
    }

    // 关闭App
    public void AppExit(Context context) {
        try {
            // Stops the tracking service before any screen closes.
            AppContext.getInstance().stopTackingService();
            finishAllMainActivity();
            finishAllActivity();
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // finishAllActivity has already cleared the stack, so this normally returns true and
            // the process exits.
            if (exitAllActivity()){
                System.exit(0);//保证完全退出

            }

        } catch (Exception e) {
            // On any exception the trace is gathered into a local buffer and the exit step is
            // skipped.
            StackTraceElement[] trace = e.getStackTrace();
            StringBuffer sb = new StringBuffer();
            int length = trace.length;
            for (int i = 0; i < length; i++) {
                sb.append(trace[i].toString() + "\n");
            }
        }
    }
}
