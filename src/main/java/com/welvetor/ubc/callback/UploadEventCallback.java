/*
 * Callback that reports upload success with a list of ids, or a failure.
 */
package com.welvetor.ubc.callback;

import java.util.List;

public interface UploadEventCallback {
    void onUploadSuccess(List<Object> ids);

    void onUploadFail();
}
