package com.welvetor.torrevia.engine.config;

import android.content.Context;

import com.welvetor.torrevia.entity.db.AdEntity;

import java.util.List;

/**
 * 弹框相关接口限制
 **/

public interface IDialogConfig {

    /**
     * 检查弹窗策略
     */
    void checkAdStrategyFromDb(Context mContext,String pos, ProgressListener listener);

    /**
     * 检查弹窗策略
     */
    void checkAdStrategyFromDb(Context mContext,String pos);

    /**
     * 检查弹窗策略
     */
    void checkAdStrategyFromList(Context mContext,String pos,List<AdEntity> adEntityList);

    /**
     * 请求广告配置数据
     */
    void getDialogConfigListByNet();
}
