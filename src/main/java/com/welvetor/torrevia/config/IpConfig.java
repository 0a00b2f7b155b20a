/*
 * Holds four public, mutable domain strings, which the static block sets to production hosts when
 * the class loads. init(url) compares url with three HttpReqFactory constants. On a match it
 * overwrites all four fields with that environment's hosts, and any other url leaves the current
 * values alone. Code that reads the fields before init runs, or after a non-matching url, sees the
 * production hosts.
 */
package com.welvetor.torrevia.config;

import com.welvetor.torrevia.http.request.HttpReqFactory;

/**
 * **********************************************************ip config****************************************************************************
 */
public class IpConfig {
    // 大C域名
    public static String bigc_domain;
    // 协议域名
    public static String protocol_domain;
    // h5页面域名
    public static String h5_domain;
    // sweb 域名
    public static String sweb_domain;

    static {
        bigc_domain = "https://app.site.example";
        protocol_domain = "https://cdn.site.example";
        sweb_domain = "https://sweb.site.example";
        // h5_domain copies the string already assigned to protocol_domain, so this line must stay
        // after that assignment.
        h5_domain = protocol_domain;
    }

    /**
     * equals is called on the constant, so a null url matches nothing and changes nothing. init
     * never restores the defaults, so a later non-matching url keeps what an earlier call set.
     */
    public static void init(String url) {
        //测试环境
        if (HttpReqFactory.URL_TEST.equals(url)) {
            bigc_domain = "http://172.16.1.16:8082";
            protocol_domain = "http://172.16.1.16:8082";
            h5_domain = "http://172.16.1.16:8093";
            sweb_domain = "http://172.16.1.16:8093";
        }
        //集成环境
        else if (HttpReqFactory.URL_TEST3.equals(url)) {
            bigc_domain = "http://app-sit.site.example";
            protocol_domain = "http://app-sit.site.example";
            h5_domain = "https://cdn-sit.site.example";
            sweb_domain = "https://sweb-sit.site.example";
            //广州环境
        } else if (HttpReqFactory.URL_TEST_GZ.equals(url)) {
            // In this branch all four fields point at one host: the first two use http and the
            // last two use https.
            bigc_domain = "http://203.0.113.10";
            protocol_domain = "http://203.0.113.10";
            h5_domain = "https://203.0.113.10";
            sweb_domain = "https://203.0.113.10";
        }
    }
    // *********************************************************************************************************************************************
}
