/*
 * Photo callback for the unbind-bank activity: a chosen image Uri goes to showImgForUri, and a
 * cancel does nothing.
 */
package com.welvetor.torrevia.module.bankcard;

import android.net.Uri;

import com.torrevia.core.utils.PhotoUtils;

class UnBindBankActivity$1
  implements PhotoUtils.OnPhotoResultListener
{
  final UnBindBankActivity activity;

  UnBindBankActivity$1(UnBindBankActivity activity) {
    this.activity = activity;
  }
  
  public void onPhotoCancel() {}
  
  public void onPhotoResult(Uri uri)
  {
    activity.showImgForUri(uri);
  }
}
