/*
 * getInstance returns the same eagerly created object on every call, so all callers share one
 * instance.
 */
package com.belrivel.all.app;

/**
 * 全局上下文：退出时停止后台跟踪服务（本程序未启动此类服务）
 */
public class AppContext {
    private static final AppContext instance = new AppContext();

    public static AppContext getInstance() {
        return instance;
    }

    public void stopTackingService() {
    }
}
