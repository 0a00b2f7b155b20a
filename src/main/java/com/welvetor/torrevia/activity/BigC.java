/*
 * Adds image saving to the browser screen. A long press on an image, or on an image inside a link,
 * opens SavePic with the hit's extra as "pic_url" and consumes the press. Any other press returns
 * false, so the WebView handles it as usual.
 */
package com.welvetor.torrevia.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.bigc.SavePic;
import com.welvetor.torrevia.activity.product.Browser;

/**
 * 加油客: the salesman's page in the app's browser. A long press on a picture of the page
 * offers to save it.
 */
public class BigC extends Browser {

	@Override
	protected void initWebView() {
		// The parent must build mWebView before the listener is attached.
		super.initWebView();
		mWebView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				WebView.HitTestResult result = mWebView.getHitTestResult();
				if (result != null && (result.getType() == WebView.HitTestResult.IMAGE_TYPE
						|| result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
					Intent intent = new Intent(BigC.this, SavePic.class);
					intent.putExtra("pic_url", result.getExtra());
					startActivity(intent);
					overridePendingTransition(R.anim.fade_in, 0);
					return true;
				}
				return false;
			}
		});
	}
}
