// Stand-in for the Tingyun agent's UI event hooks. The agent is never started here, so the hooks
// only keep the name of the page that last went through onCreate/onResume.
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public class NBSEventTraceEngine {
    private static volatile String lastPage;

    public static void onClickEventEnter(View view, Object target) {
    }

    public static void onClickEventExit() {
    }

    public static void onItemClickEnter(View view, int position, Object target) {
    }

    public static void onItemClickExit() {
    }

    public static void onPageSelectedEnter(int position, Object target) {
    }

    public static void onPageSelectedExit() {
    }

    public static void onPostCreateEvent(String pageName) {
        lastPage = pageName;
    }

    public static void onPostResumeEvent(String pageName) {
        lastPage = pageName;
    }

    public static String getLastPage() {
        return lastPage;
    }
}
