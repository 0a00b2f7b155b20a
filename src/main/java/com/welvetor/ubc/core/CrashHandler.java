/*
 * Installs a process-wide uncaught exception handler that turns a crash into an event carrying the
 * printed stack trace, hands it to the event report and updates a stored crash counter. init
 * creates the single instance once. The constructor saves the current default handler and replaces
 * it with this one, which passes the crash on to the saved handler after recording it, or kills
 * the process if there was none. Once the counter has reached 2, the next crash deletes stored
 * files, clears the cache and sets the counter back to zero.
 */
package com.welvetor.ubc.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;

import com.google.gson.Gson;
import com.torrevia.core.utils.ACache;
import com.torrevia.core.utils.FileUtil;
import com.welvetor.torrevia.config.FileConstants;
import com.welvetor.torrevia.system.Application;
import com.welvetor.ubc.event.UBCEvent;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class CrashHandler implements UncaughtExceptionHandler {

	private static UncaughtExceptionHandler mDefaultHandler;
	private static CrashHandler mInstance;

	private Gson mGson;

	public static void init() {

		// Not synchronized: the first call creates the instance and installs the handler, and
		// later calls do nothing.
		if (mInstance == null) {
			mInstance = new CrashHandler();
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {

		// The crash is reported (queued and cached as an event) and counted before delegating,
		// because the delegated handler may end the process.
		handlerException(ex);
		crashSafeguard();

		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			Process.killProcess(Process.myPid());
		}
	}

	private CrashHandler() {
		// The previous handler is saved before being replaced, so crashes still reach it
		// afterwards.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		mGson = new Gson();

		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	private void handlerException(Throwable ex) {

		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = sdf.format(date);

		StringWriter w = new StringWriter();
		ex.printStackTrace(new PrintWriter(w));

		HashMap<String, String> exparams = new HashMap<>();
		List<String> trance = new ArrayList<>();

		exparams.put("ex", w.toString());

		UBCEvent event = new UBCEvent();
		event.setSid("");
		event.setOp_no("");
		event.setOp_no_prev("");
		event.setOp_time(time);
		event.setOp_page(NBSGsonInstrumentation.toJson(mGson, trance));
		event.setOp_result("");
		// The op type is "1", not "error", so the report strategy does not send this event at
		// once; it waits in the pending list like any other UBC event.
		event.setOp_type("1");
		event.setOp_params(NBSGsonInstrumentation.toJson(mGson, exparams));

		// EventReport.add does nothing until EventReport.init has created the queue.
		EventReport.add(event);
		ex.printStackTrace();
	}

	private void crashSafeguard() {
		SharedPreferences sharedPreferences = Application.getInstance().getApplication().getSharedPreferences("torrevia", Context.MODE_PRIVATE);
		int count = sharedPreferences.getInt("crash_count", 0);
		// Worked example: counts 0 and 1 are raised to 1 and 2; with a count of 2 the cleanup runs
		// and the count returns to 0, so cleanup happens on every third recorded crash.
		if (count >= 2) {
			// 清除RN文件、缓存文件，并重置崩溃计数
			FileUtil.deleteFile(new File(FileConstants.RN_PATH));

			ACache.get(Application.getInstance().getApplication()).clear();

			// commit writes synchronously, so the new count is stored before the process may be
			// killed.
			sharedPreferences.edit().putInt("crash_count", 0).commit();
		} else {
			sharedPreferences.edit().putInt("crash_count", ++count).commit();
		}
	}

}
