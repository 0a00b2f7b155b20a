/*
 * Appends log entries to a text file with one file per day per process, under the onlinelog folder
 * of FileConstants.ROOT_PATH. Logcat gets a copy only when debug mode is on. Every write holds
 * lock, which guards the shared writer, currentFilePath and the two date formats. The writer is
 * reopened only when the day or process file name changes. Creating a new day's file starts
 * background pruning on RunnablePool that keeps the three newest files of this process. logDir is
 * built once at class load, so updateLogDir must be called after ROOT_PATH changes.
 */
package com.welvetor.torrevia.utils;

import com.torrevia.core.utils.DeviceUtil;
import com.torrevia.core.utils.MobileUtil;
import android.util.Log;

import com.welvetor.torrevia.config.FileConstants;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.task.TaskManager;

import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 用来打印在线日志
 *
 *
 */
public class UploadLog {
    private static String baseDir = FileConstants.ROOT_PATH;
    private static String logDirName = "onlinelog";
    /**
     * No separator is inserted, so whether onlinelog becomes a subfolder depends on how ROOT_PATH
     * ends.
     */
    private static String logDir = baseDir + logDirName; //保存log信息的子目录
    private static FileWriter writer;
    private static String deviceInfo = DeviceUtil.getModel() + "_android_" + MobileUtil.getSystemVersion();
    private static Object lock = new Object();
    /**
     * SimpleDateFormat is not thread-safe, and both formats are used only inside the synchronized
     * block of writeLog.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss:SSS");
    /**
     * An empty value never equals a built file name, so the first write always opens a writer.
     */
    private static String currentFilePath = "";
    /**
     * Read once at class load, so a later change of debug mode is not seen.
     */
    private static boolean debugEnabled = MobileUtil.getDebugMode(Application.getInstance().getApplication());
    private static boolean uploading = false;

    /**
     * The next writeLog builds a file name under the new directory, which differs from
     * currentFilePath, so it opens a fresh writer there.
     */
    public static void updateLogDir() {
        baseDir = FileConstants.ROOT_PATH;
        logDir = baseDir + logDirName;
    }

    /**
     * A non-empty tips value is placed in the entry header before the level.
     */
    private static void writeLog(String level, String tag, String tips,
                                 String log, Throwable throwable) {
        synchronized (lock) {
            try {
                //存储路径不存在，则添加目录
                File logFile = new File(logDir);
                if (!logFile.exists()) {
                    logFile.mkdirs();
                }
                //每天记录一个日志文件
                Date date = new Date(System.currentTimeMillis());
                String fileName = dateFormat.format(date) + ".txt";
                // For example, a process named "main" writes to logDir/main_ followed by the date
                // pattern and ".txt".
                String filename = logDir + File.separator + Application.getInstance().getProcessName() + "_" + fileName;
                if (!filename.equals(currentFilePath)) {
                    logFile = new File(filename);
                    if (!logFile.exists()) {
                        logFile.createNewFile();
                        // A new file is written from the start, and only this branch triggers
                        // pruning, so pruning runs once per newly created file.
                        writer = new FileWriter(logFile);
                        deleteOldLogs();
                    } else {
                        // An existing file, for example after a restart on the same day, is
                        // appended to.
                        writer = new FileWriter(logFile, true);
                    }
                    currentFilePath = filename;
                }
                String dateStr = timeFormat.format(date);
                // The header looks like "time [threadId]-[device]-[level]-[tag] ", with "[tips]-"
                // before the level when tips is set.
                if (tips == null || "".equals(tips)) {
                    writer.write(dateStr + " [" + Thread.currentThread().getId()
                            + "]-[" + deviceInfo + "]-[" + level + "]-[" + tag + "] ");
                } else {
                    writer.write(dateStr + " [" + Thread.currentThread().getId()
                            + "]-[" + deviceInfo + "]-[" + tips + "]-[" + level + "]-[" + tag + "] ");
                }
                writer.write(log);
                writer.write("\r\n");
                if (throwable != null) {
                    String stacktrace = stackTraceToString(throwable);
                    writer.write(stacktrace + "\r\n");
                }
                writer.write("\r\n");
                writer.flush();
            } catch (Exception e) {
                // Clearing the path forces the next call to reopen the file, and the entry that
                // failed is lost.
                currentFilePath = "";
            }
        }
    }

    public static void logError(String tag, String log) {
        logError(tag, log, null);
    }

    public static void logError(String tag, String log, Throwable throwable) {
        // Logcat output depends on debug mode, but the file write below always happens.
        if (debugEnabled) {
            if (throwable == null) {
                Log.e(tag, log);
            } else {
                Log.e(tag, log, throwable);
            }
        }
        writeLog("error", tag, "", log, throwable);
    }

    public static void logInfo(String tag, String log, Throwable throwable) {
        if (debugEnabled) {
            if (throwable == null) {
                Log.i(tag, log);
            } else {
                Log.i(tag, log, throwable);
            }
        }
        writeLog("info", tag, "", log, throwable);
    }

    public static void logInfo(String tag, String log) {
        logInfo(tag, log, null);
    }

    public static void deleteOldLogs() {
        // Pruning runs asynchronously, so writeLog does not wait for file deletion.
        TaskManager.submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    File logDirFile = new File(logDir);
                    if (logDirFile == null || !logDirFile.exists()
                            || logDirFile.isFile()) {
                        return;
                    }
                    class ProcessLogFileFilter implements FileFilter {
                        @Override
                        public boolean accept(File pathname) {
                            // Accepts any file whose name contains the process name.
                            return Pattern.matches(".*" + Application.getInstance().getProcessName() + ".*", pathname.getName());
                        }
                    }
                    File[] files = logDirFile.listFiles(new ProcessLogFileFilter());
                    // Three or fewer files means there is nothing to delete.
                    if (files == null || files.length <= 3) {
                        return;
                    }
                    Arrays.sort(files, new Comparator() {
                        @Override
                        public int compare(Object first, Object second) {
                            return compareByLastModified((File) first, (File) second);
                        }

                        public int compareByLastModified(File one, File other) {
                            // Reducing the long difference to -1, 0 or 1 avoids the overflow that
                            // casting it to int could cause; the sort is ascending, oldest first.
                            long result = one.lastModified() - other.lastModified();
                            if (result > 0) {
                                return 1;
                            } else if (result == 0) {
                                return 0;
                            } else {
                                return -1;
                            }
                        }

                        @Override
                        public boolean equals(Object o) {
                            return true;
                        }
                    });
                    // For example, 5 matching files give num 2, so the two oldest are deleted and
                    // the three newest are kept.
                    int num = files.length - 3;
                    for (File file : files) {
                        if (num <= 0) {
                            break;
                        }
                        num--;
                        try {
                            // A failed deletion is ignored, and the loop continues.
                            file.delete();
                        } catch (Exception e) {
                        }
                    }
                } catch (Exception e) {
                }
            }

        });
    }

    public static String stackTraceToString(Throwable throwable) {
        // A null throwable gives an empty string instead of a trace.
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
