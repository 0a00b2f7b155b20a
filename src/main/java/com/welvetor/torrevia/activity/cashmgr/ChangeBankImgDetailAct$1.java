/*
 * Photo picker callback for the bank image detail screen that hands a re-uploaded image back to
 * the calling screen.
 */
package com.welvetor.torrevia.activity.cashmgr;

import android.content.Intent;
import android.net.Uri;

import com.torrevia.core.utils.PhotoUtils;

class ChangeBankImgDetailAct$1 implements PhotoUtils.OnPhotoResultListener
{
    final ChangeBankImgDetailAct this$0;

    ChangeBankImgDetailAct$1(final ChangeBankImgDetailAct this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void onPhotoResult(final Uri imgUri) {
        this.this$0.imgUri = imgUri;
        this.this$0.showToast("重新上传成功");
        final Intent intent = new Intent();
        intent.putExtra("exa_data_uri", this.this$0.imgUri);
        intent.putExtra("exa_data_type", this.this$0.type);
        // -1 is Activity.RESULT_OK. The caller gets the new URI and this screen's type under the
        // exa_data_uri and exa_data_type extras, and then this screen finishes.
        this.this$0.setResult(-1, intent);
        this.this$0.finishActivity();
    }
    
    @Override
    public void onPhotoCancel() {
    }
}
