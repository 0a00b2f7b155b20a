/*
 * Shows a save-picture screen for the image URL passed in the "pic_url" extra. Tapping the save
 * text starts a background download and closes the screen at once. A touch outside the picture
 * layout also closes it. The nested task fetches the URL with an HTTP GET, names the file from the
 * current millis plus the Content-Type subtype, and writes it under the SD card path. It then
 * shows a success or failure toast.
 */
package com.welvetor.torrevia.activity.bigc;

import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.torrevia.core.utils.FileUtil;
import com.torrevia.core.utils.MobileUtil;
import com.welvetor.torrevia.utils.SLog;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class SavePic extends BaseActivity{

	private String url_pic;
	private LinearLayout mPicLayout = null;
	private TextView mSavePicText;
	
	@Override 
    protected void onCreate(Bundle savedInstanceState) { 
		
		withToolBar = false;
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_save_pic);
		
		url_pic = getIntent().getStringExtra("pic_url");
		
		mSavePicText = (TextView) findViewById(R.id.tv_save_pic);
		mPicLayout = (LinearLayout) findViewById(R.id.ll_pic);
		
		mSavePicText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without a "pic_url" extra, the click does nothing and the screen stays open.
				if(null != url_pic){
					// The download keeps running after finish(), so its result toast appears after
					// this screen has closed.
					new DownloadTask().execute(url_pic);
					finish();
					overridePendingTransition(0, R.anim.fade_out);
				}
			}
		});
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		RectF rect = new RectF();
		rect.set(mPicLayout.getLeft(),mPicLayout.getTop(),mPicLayout.getRight(),mPicLayout.getBottom());
		// Any touch outside the picture layout's left/top/right/bottom bounds closes the screen;
		// returning false leaves the event unconsumed.
		if(!rect.contains(event.getX(), event.getY())){
			finish();
		}
		return false;
	}
	
	
	class DownloadTask extends AsyncTask<String, Long, Boolean> {
		private String savePath;

		protected Boolean doInBackground(String... params) {
			String url = params[0];
			int count;
			try {
				HttpClient client = new DefaultHttpClient();
				HttpGet getRequest = new HttpGet(url);
				HttpResponse response = client.execute(getRequest);
				savePath = "/jtjr/pic/";
				// The extension is whatever follows '/' in the Content-Type, e.g. "image/png" at
				// millis 12345 gives "12345.png"; a missing Content-Type throws and lands in the
				// catch below.
				String fileName = System.currentTimeMillis() + "."+response.getEntity().getContentType().getValue().split("/")[1]; 

				String sdSavePath = MobileUtil.getSdCardPath(SavePic.this);
				File savefile = FileUtil.makeDIRAndCreateFile(sdSavePath + savePath + fileName);
				RandomAccessFile raf = new RandomAccessFile(savefile, "rwd");

				// Only status 200 copies the body; any other status returns false.
				if (response.getStatusLine().getStatusCode() == 200) {
					InputStream is = response.getEntity().getContent();
					byte[] buffer = new byte[1024];
					// Copies in 1 KB chunks, writing exactly the count of bytes each read returned
					// until read signals end of stream with -1.
					while ((count = is.read(buffer)) != -1) {
						raf.write(buffer, 0, count);
						
					}
					is.close();
					raf.close();

					return true;
				} else {
					return false;
				}
			} catch (Exception e) {
				// Any exception during request, file creation or copy is logged and reported as
				// failure.
				SLog.e("" + e.getMessage());
				return false;
			}
		}

		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected void onProgressUpdate(Long... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				// The "#path" placeholder in the string resource is replaced with "/sdcard"
				// followed by savePath.
				Toast.makeText(SavePic.this, getString(R.string.save_pic_tip).replace("#path", String.valueOf("/sdcard" + savePath)), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(SavePic.this, getString(R.string.save_pic_fail), Toast.LENGTH_SHORT).show();
			}
		}

	}

}
