/*
 * Installs itself as the process-wide uncaught exception handler and decides for each crash
 * whether to pass it on to the handler that was installed before it. The constructor records the
 * previous default and replaces it, instance lazily creates one shared object, and init stores the
 * application context. When no activity is counted and the error is a TimeoutException, the
 * process is killed directly instead of being passed on.
 */
package com.welvetor.torrevia.system.crash;

import android.content.Context;

import com.welvetor.torrevia.system.Application;

import java.util.concurrent.TimeoutException;

public class CrashLogShowHandler implements Thread.UncaughtExceptionHandler {
    //系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler defaultHandler;

    //单例
    private static CrashLogShowHandler sharedInstance;

    private Context context;

    /** 构造函数*/
    public CrashLogShowHandler(){
        //获取系统默认的UncaughtException处理器
        Thread.UncaughtExceptionHandler default_handler = Thread.getDefaultUncaughtExceptionHandler();
        //设置该ExceptionCatcher为程序的默认处理器
        if(this != default_handler) {
            defaultHandler = default_handler;
            // Registration happens in the constructor, so any construction replaces the default
            // handler, not only the one made through instance().
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // With an activity present, the crash is always delegated; the count only matters for the
        // TimeoutException case.
        if (0 == Application.getActivityCount()) {
            if (ex instanceof TimeoutException) {
                //无界面时超时直接结束进程
                android.os.Process.killProcess(android.os.Process.myPid());
            } else {
                if (null != defaultHandler) {
                    defaultHandler.uncaughtException(thread, ex);
                }
            }

        } else {
            if (null != defaultHandler) {
                defaultHandler.uncaughtException(thread, ex);
            }
        }
    }

    public static CrashLogShowHandler instance() {
        if (sharedInstance == null) {
            synchronized(CrashLogShowHandler.class) {
                if (sharedInstance == null) {
                    sharedInstance = new CrashLogShowHandler();
                }
            }
        }

        return sharedInstance;
    }

    public void init(Context context) {
        //application上下文
        this.context = context.getApplicationContext();
    }


}
