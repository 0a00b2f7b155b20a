// Stand-in for the Alibaba OpenIM (云旺) SDK: login states.
package com.alibaba.mobileim.login;

public enum YWLoginState {
    idle,
    logining,
    success,
    fail,
    disconnect
}
