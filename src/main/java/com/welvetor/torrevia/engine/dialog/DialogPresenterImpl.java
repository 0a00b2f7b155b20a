/*
 * Supplies the WebView configuration for the web dialog. It also keeps an in-memory list of ad
 * positions that DialogEngine has shown, with no duplicates, which canShowAdDialog consults.
 */
package com.welvetor.torrevia.engine.dialog;

import android.os.Build;
import android.webkit.WebSettings;

import java.util.ArrayList;
import java.util.List;

public class DialogPresenterImpl implements DialogContract.DialogPresenter {

    private List<String> pageShowItems; // 已显示的弹窗位置列表

    /**
     * The list starts empty for each presenter, so the record lasts only as long as this object.
     */
    public DialogPresenterImpl() {
        pageShowItems = new ArrayList<>();
    }

    @Override
    public void buildWebSettings(WebSettings settings, String dir) {
        // 启用内置缩放控件
        settings.setBuiltInZoomControls(true);
        // 支持js弹出框
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 支持js
        settings.setJavaScriptEnabled(true);
        // Images loaded from the network are not blocked.
        settings.setBlockNetworkImage(false);
        // 支持DOM Storage
        settings.setDomStorageEnabled(true);
        // 设置应用缓存路径
        settings.setAppCachePath(dir);
        // 允许访问文件
        settings.setAllowFileAccess(true);
        // 开启应用缓存
        settings.setAppCacheEnabled(true);
        // 设置缓存模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // SDK版本大于7时才可用,别用错
        if (Build.VERSION.SDK_INT > 7)
            settings.setBlockNetworkLoads(false);
        // 设置是否支持弹出多窗口
        settings.setSupportMultipleWindows(true);
        // 不保存密码
        settings.setSavePassword(false);

    }

    @Override
    public void addPageShowItemToList(String item) {
        // Only positions not yet in the list are added, so showing the same position twice leaves
        // a single entry.
        if (pageShowItems != null && !pageShowItems.contains(item))
            pageShowItems.add(item);
    }

    @Override
    public boolean hasShowInEvent(String pos) {
        // Matches by equals, so the comparison is exact and case-sensitive; a position never added
        // returns false.
        return pageShowItems != null && pageShowItems.contains(pos);
    }
}
