// Stand-in for the Alibaba OpenIM (云旺) SDK: told when a message comes in.
package com.alibaba.mobileim;

public interface IYWUIPushListener {
    void onMessageComing();
}
