package com.welvetor.ubc.bean;

/**
 * Event类型
 *
 */
public class EventType {
    /**
     * String codes stored in UBCEvent.op_type; compare them with equals.
     */
    public static final String ERROR_EVENT = "1";// 错误日志
    public static final String TRACE_EVENT = "2"; //操作日志
    public static final String MANUAL_EVENT = "3"; //手动上报日志
    public static final String USER_EVENT = "0"; //针对用户应用对日志分类统计 用户自定义

}
