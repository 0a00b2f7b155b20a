/*
 * Negative integer codes that ExceptionControl attaches to request failures, one per java.net or
 * Gson parse exception type, so callers can tell causes apart within one broad HttpCode category.
 */
package com.welvetor.torrevia.http.exception;

public class ErrorCode {

    public static int ERROR_URI_SYNTAX_EXCEPTION = -1000;/*无效的URI语法*/
    public static int ERROR_TINGYUN_EXCEPTION = -6000;/*听云封装的socket异常*/
    public static int ERROR_SOCKET_TIMEOUT_EXCEPTION = -1001;/*连接或读取超时*/
    public static int ERROR_UNKNOWN_HOST_EXCEPTION = -1003;/*不能找到服务器*/
    public static int ERROR_NO_ROUTE_TO_HOST_EXCEPTION = -1004;/*无到达主机的路由*/
    public static int ERROR_CONNECT_EXCEPTION = -1005;/*连接异常*/
    public static int ERROR_UNKNOWN_SERVICE_EXCEPTION = -1011;/*无法连接到指定服务*/
    public static int ERROR_JSONPARSE_EXCEPTION = -6001;/*json数据解析异常*/


    /**
     * The fields are public, static and not final, so any code can reassign them, and
     * ExceptionControl reads the current value on every call.
     */
    public static int ERROR_HTTPRETRY_EXCEPTION = -5001;/*重复请求已经intercept"scheme"*/
    public static int ERROR_SOCKET_EXCEPTIO = -5000;/*套接字异常*/
    public static int ERROR_BIND_EXCEPTION = -5002;/*绑定套接字到本地地址异常*/
    public static int ERROR_MALFORMED_URL_EXCEPTION = -5003;/*没有识别URL的合适的ContentHandler*/
    public static int ERROR_PORT_UNREACHABLE_EXCEPTION = -5004;/*面向连接的套接字ICMP无法到达端口*/
    public static int ERROR_PROTOCOL_EXCEPTION = -5005;/*协议错误异常*/


}
