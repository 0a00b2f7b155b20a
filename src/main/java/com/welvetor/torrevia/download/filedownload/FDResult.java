/*
 * Mutable outcome of a task: a state code that FDTask.notifyResult maps to a callback (0 onRecvOK,
 * 1 onRecvError, 2 onRecvCancelled), plus bytes downloaded and the total.
 */
package com.welvetor.torrevia.download.filedownload;

public class FDResult {

    private int state;
    private long downloaded;
    private long total;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getDownloaded() {
        return downloaded;
    }

    public void setDownloaded(long downloaded) {
        this.downloaded = downloaded;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }
}
