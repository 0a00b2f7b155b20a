// Stand-in for the Tingyun agent's fragment session: keeps the name of the running fragment.
package com.networkbench.agent.impl.instrumentation;

public class NBSFragmentSession {
    private static final NBSFragmentSession INSTANCE = new NBSFragmentSession();

    private volatile String currentFragment;

    public static NBSFragmentSession getInstance() {
        return INSTANCE;
    }

    public void fragmentSessionStarted(String fragmentName) {
        currentFragment = fragmentName;
    }

    public void fragmentSessionStopped(String fragmentName, boolean visible) {
        if (fragmentName != null && fragmentName.equals(currentFragment)) {
            currentFragment = null;
        }
    }

    public String getCurrentFragment() {
        return currentFragment;
    }
}
