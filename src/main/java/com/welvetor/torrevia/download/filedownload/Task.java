/*
 * Base for runnable work items that can be queued on PriorityExecutor; subclasses set priority,
 * which the executor reads through getPriority to order them.
 */
package com.welvetor.torrevia.download.filedownload;

public abstract class Task implements PriorityExecutor.Important, Runnable {
    protected String name;
    protected int priority = 0;
    protected FDResult result;
    protected int state = 0;

    @Override
    public int getPriority() {
        return priority;
    }

    public void setResult(FDResult result) {
        this.result = result;
    }

    public abstract void execute();
}
