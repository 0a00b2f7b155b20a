/*
 * Callbacks for an image fetch: success with the bitmap and its key, progress as curPos out of
 * total, or failure with an error code. Each call also carries the image type and caller data.
 */
package com.welvetor.torrevia.command;

import android.graphics.Bitmap;

import com.welvetor.torrevia.model.pojo.ImageType;

public interface GetImageResponse {

    public void onImageRecvOK(final ImageType type, Object data,
                                          Bitmap bitmap, String key);

    public void onImageReceiving(final ImageType type, Object data,
                                             int curPos, int total);

    public void onImageRecvError(final ImageType type, Object data,
                                             int errCode);
}
