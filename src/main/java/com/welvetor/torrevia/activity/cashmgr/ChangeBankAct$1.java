/*
 * Photo picker callback for the change-bank screen: a chosen image URI goes to that screen's
 * showImgForUri, and cancelling does nothing.
 */
package com.welvetor.torrevia.activity.cashmgr;

import android.net.Uri;

import com.torrevia.core.utils.PhotoUtils;

class ChangeBankAct$1 implements PhotoUtils.OnPhotoResultListener
{
    final  ChangeBankAct this$0;

    ChangeBankAct$1(final ChangeBankAct this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void onPhotoResult(final Uri uri) {
        this.this$0.showImgForUri(uri);
    }

    @Override
    public void onPhotoCancel() {
    }
}
