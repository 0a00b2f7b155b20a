// Stand-in for SmartRefreshLayout 1.1.x (no registry serves it): how a header or footer follows the drag.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    /** The header or footer moves in with the content. */
    Translate,
    /** The header or footer grows with the drag. */
    Scale
}
