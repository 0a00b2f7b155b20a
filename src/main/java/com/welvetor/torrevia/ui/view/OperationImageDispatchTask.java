/*
 * Runs after the delay set in OperationImageClickListener and opens the stored URL through the
 * fragment's appFunc.
 */
package com.welvetor.torrevia.ui.view;

class OperationImageDispatchTask implements Runnable {
    final OperationImageClickListener listener;
    final String tag;

    OperationImageDispatchTask(OperationImageClickListener listener, String str) {
        this.listener = listener;
        this.tag = str;
    }

    @Override
    public void run() {
        this.listener.fragment.appFunc.gotoUrl(this.tag, null);
    }
}
