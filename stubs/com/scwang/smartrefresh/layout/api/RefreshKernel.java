// Stand-in for SmartRefreshLayout 1.1.x (no registry serves it): handed to a header or footer when it is set up.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;

public interface RefreshKernel {
    @NonNull
    RefreshLayout getRefreshLayout();
}
