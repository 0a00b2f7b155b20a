/*
 * Binder base for multitype RecyclerView lists that sets a view's height to match the aspect ratio
 * of its first usable image. fitXYWraper picks the first non-zip image URL. On the first call it
 * loads that URL as a bitmap with Glide and computes height = view width × image height / image
 * width. It caches the result in wrapHeight and applies it through setViewHeight. Later calls
 * reuse the cached height and load nothing. convertToImgRes converts ModuleItem lists into the
 * ImgRes list that fitXYWraper takes.
 */
package com.welvetor.torrevia.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.welvetor.torrevia.utils.DisplayUtil;
import com.torrevia.core.utils.LogUtils;
import com.welvetor.torrevia.entity.item.ModuleItem;
import com.welvetor.torrevia.entity.pojo.ImgRes;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public abstract class BaseWrapHeightItemViewBinder<T, VH extends RecyclerView.ViewHolder> extends ItemViewBinder<T, VH> {
    /**
     * Height in pixels, shared by every item this binder instance binds; 0 means not yet measured.
     * Once set, all later items get this height whatever their own image is.
     */
    int wrapHeight=0;
    protected void fitXYWraper(List<ImgRes> imgResList,final View view){
        // Null or empty lists, a null view, or an empty first URL leave the height unchanged.
        if(imgResList==null||imgResList.size()==0||view==null)return;
        String url = imgResList.get(0)
            .getPic();
        if(TextUtils.isEmpty(url)){
            return;
        }

        if(url.lastIndexOf(".zip") != -1){ //如果首图是zip 则取所有图片中第一个不是zip的
            for(ImgRes imgRes : imgResList){
                String pic = imgRes.getPic();
                if(!TextUtils.isEmpty(pic)){
                    if(pic.lastIndexOf(".zip") == -1){
                        url = pic;
                        break;
                    }
                }
            }
        }
        // Every candidate was a zip or empty, so there is no image to measure.
        if(url.lastIndexOf(".zip") != -1){
            return;
        }

        if(wrapHeight>0){
            setViewHeight(view,wrapHeight);
        }else{
            final Context context=view.getContext();
            // Loading is asynchronous, so the callback can arrive after the screen has started
            // closing; the checks below cover that.
            Glide.with(context).asBitmap().load(url).into(new SimpleTarget(){
                @Override
                public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                    applyBitmapHeight((Bitmap) resource, transition);
                }
                public void applyBitmapHeight(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    if(resource==null||view==null||context==null) return;
                    try{
                        // No resize once the hosting activity is finishing.
                        if(context instanceof Activity&&((Activity)context).isFinishing()){
                            return;
                        }
                        int originHeight=resource.getHeight();
                        int originWidth=resource.getWidth();
                       LogUtils.dTag("WrapHeight","获取bitmap成功啦  width:"+originWidth+" height:"+originHeight);
                        int viewWidth=view.getWidth();
                        // A view not yet laid out reports width 0, so the screen width is used
                        // instead.
                        if(viewWidth==0){
                            viewWidth= DisplayUtil.getScreenWidth();
                        }
                        LogUtils.dTag("WrapHeight","viewWidth:"+viewWidth);

                        // Example: viewWidth 1080 and a 750×500 bitmap give 1080*500/750 = 720;
                        // integer division truncates. A width of 0 throws an ArithmeticException,
                        // which the catch below absorbs.
                        wrapHeight=viewWidth*originHeight/originWidth;

                        setViewHeight(view,wrapHeight);
                    }catch (Exception e){
                        e.printStackTrace();
                    }


                }
            });
        }

    }

    private void setViewHeight(View view,int wrapHeight){
        // Non-positive heights and views without layout params are ignored.
        if(wrapHeight<=0||view==null) return;
        ViewGroup.LayoutParams params=view.getLayoutParams();
        if(params==null) return;
        params.height=wrapHeight;
        view.setLayoutParams(params);
    }


    /**
     * Always returns a non-null list, empty for null or empty input; each item's image, play and
     * url are copied into one ImgRes.
     */
    protected List<ImgRes> convertToImgRes(List<ModuleItem> moduleItems){
        List<ImgRes> resList=new ArrayList<>();
        if(moduleItems!=null&&moduleItems.size()>0){
            for (ModuleItem moduleItem:moduleItems){
                ImgRes imgRes=new ImgRes();
                imgRes.setPic(moduleItem.getImage());
                imgRes.setPlay(moduleItem.getPlay());
                imgRes.setUrl(moduleItem.getUrl());
                resList.add(imgRes);
            }
        }
        return resList;
    }

}
