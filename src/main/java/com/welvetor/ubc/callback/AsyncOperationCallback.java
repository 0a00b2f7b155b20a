/*
 * Callback that receives a finished greenDAO AsyncOperation and an error string.
 */
package com.welvetor.ubc.callback;

import de.greenrobot.dao.async.AsyncOperation;

public interface AsyncOperationCallback {
    /**
     * 操作完成
     */
    void onAsyncOperationCompleted(AsyncOperation operation, String error);
}
