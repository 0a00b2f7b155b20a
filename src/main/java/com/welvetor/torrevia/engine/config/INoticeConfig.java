package com.welvetor.torrevia.engine.config;

import com.welvetor.torrevia.entity.pojo.NoticeEntity;

/**
 * 通知服务相关接口限制
 **/

public interface INoticeConfig {

    /**
     * 检查通知策略
     */
    NoticeEntity checkNoticeStrategy(String pos);

    /**
     * 请求通知配置数据
     */
    void getNoticeConfigListByNet();
}
