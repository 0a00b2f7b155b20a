/*
 * Describes one image load: its type, its request, and a weakly held response callback. Two
 * entries are equal when their type and request URL match. The download pool relies on this to
 * find an image already being fetched.
 */
package com.welvetor.torrevia.model.pojo;

import com.welvetor.torrevia.command.GetImageRequest;
import com.welvetor.torrevia.command.GetImageResponse;

import java.lang.ref.WeakReference;

/**
 * 加载图片的请求的相关信息
 */
public class ImageInfo {
    private ImageType imageType;// 加载图片的类型
    private GetImageRequest request;// 请求参数
    /**
     * Held weakly so a waiting load does not keep the callback alive. get() may later return null.
     */
    private WeakReference<GetImageResponse> response;// 相应的响应对象（弱引用）

    public ImageType getImageType() {
        return imageType;
    }

    public void setImageType(ImageType imageType) {
        this.imageType = imageType;
    }

    public GetImageRequest getRequest() {
        return request;
    }

    public void setRequest(GetImageRequest request) {
        this.request = request;
    }

    public WeakReference<GetImageResponse> getResponse() {
        return response;
    }

    public void setResponse(WeakReference<GetImageResponse> response) {
        this.response = response;
    }

    public ImageInfo(ImageType imageType, GetImageRequest imageRequest,
                     WeakReference<GetImageResponse> imageResponse) {
        this.imageType = imageType;
        this.request = imageRequest;
        this.response = imageResponse;
    }

    @Override
    public boolean equals(Object o) {
        boolean retVal = false;
        if (o != null && o instanceof ImageInfo) {
            ImageInfo tmpImage = (ImageInfo) o;
            // Both requests must be non-null with non-null URLs, or this comparison throws. The
            // response is ignored, so loads with different callbacks still count as equal.
            if (tmpImage.getImageType() == imageType && tmpImage.request.getUrl().equals(request.getUrl()))
                retVal = true;
        }
        return retVal;
    }
}
