/*
 * Installs a process-wide handler for uncaught exceptions that counts crashes, reports each crash
 * as an event and then passes control on. init creates the single instance, and its constructor
 * saves the previous default handler before putting itself in that place. On a crash,
 * crashSafeguard runs first, then handlerException turns the stack trace into a UBCEvent for
 * EventReport.send, and last the saved handler runs or the process is killed.
 */
package com.welvetor.ubc.error;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;

import com.google.gson.Gson;
import com.welvetor.torrevia.config.FileConstants;
import com.welvetor.torrevia.system.Application;
import com.torrevia.core.utils.ACache;
import com.torrevia.core.utils.FileUtil;
import com.welvetor.ubc.EventReport;
import com.welvetor.ubc.bean.UBCEvent;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    
    private static CrashHandler mInstance;
    private static Thread.UncaughtExceptionHandler mDefaultHandler;// 系统默认的UncaughtException处理类

    /**
     * Later calls do nothing, so the constructor runs at most once per call sequence and the saved
     * handler is never this instance, which would make uncaughtException call itself.
     */
    public static void init() {
        if (mInstance == null) {
            mInstance = new CrashHandler();
        }
    }

    private CrashHandler() {
        // Reading the default before replacing it keeps the previous handler for uncaughtException
        // to delegate to.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();// 获取系统默认的UncaughtException处理器
        mGson = new Gson();
        Thread.setDefaultUncaughtExceptionHandler(this);// 设置该CrashHandler为程序的默认处理器
    }

    private Gson mGson;

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The crash count is committed before reporting, so it is stored even if building or
        // sending the report throws.
        crashSafeguard();
        handlerException(ex);
        // 有默认异常处理器，交给它自行处理
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            // 系统结束进程退出程序
            Process.killProcess(Process.myPid());
        }
    }

    private void handlerException(Throwable ex) {
        Date dt = new Date();
        // The time is the local time of the crash, formatted as year-month-day then
        // hour:minute:second.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String fTime = format.format(dt);
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // The whole trace, causes included, goes into sw and is then stored under the key "ex" of
        // the params JSON.
        ex.printStackTrace(pw);

        Map<String, String> errParams = new HashMap<>();
        List<Map<String, String>> errPath = new ArrayList<>();
        errParams.put("ex", sw.toString());
        UBCEvent UBCEvent = new UBCEvent();
        UBCEvent.setSid("");
        UBCEvent.setOp_no("");
        UBCEvent.setOp_no_prev("");
        UBCEvent.setOp_time(fTime);
        // errPath stays empty, so op_page is the JSON text "[]".
        UBCEvent.setOp_page(mGson.toJson(errPath));
        UBCEvent.setOp_result("");
        UBCEvent.setOp_type("1");
        UBCEvent.setOp_params(mGson.toJson(errParams));
        EventReport.send(UBCEvent);


        // Also prints the trace to standard error.
        ex.printStackTrace();
    }


    /**
     * Counts crashes in preferences. On the third crash, when the stored count is already 2, it
     * deletes FileConstants.RN_PATH, clears ACache and resets the count to 0. Otherwise it adds one.
     * commit() writes synchronously, so the value is stored before the process ends.
     */
    private void crashSafeguard() {
        SharedPreferences sharedPreferences = Application.getInstance().getApplication().getSharedPreferences("torrevia", Context.MODE_PRIVATE);
        int crash_count = sharedPreferences.getInt("crash_count", 0);
        if (crash_count >= 2) {
            FileUtil.deleteFile(new File(FileConstants.RN_PATH));
            ACache.get(Application.getInstance().getApplication()).clear();
            sharedPreferences.edit().putInt("crash_count", 0).commit();
        } else {
            sharedPreferences.edit().putInt("crash_count", ++crash_count).commit();
        }
    }
}
