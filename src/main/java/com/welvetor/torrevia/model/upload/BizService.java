/*
 * Lazily created singleton that holds the Tencent COS client and the upload settings. The app id,
 * bucket and signature come from init, and getSign returns the signature that init stored. init
 * must run before cosClient or getSign are used, because until then both hold null.
 */
package com.welvetor.torrevia.model.upload;

import android.content.Context;
import android.util.Log;

import com.tencent.cos.COSClient;
import com.tencent.cos.COSConfig;

public class BizService
{
	public String appid;
	public String bucket;
	public String region;
	public COSClient cosClient;
	
	private static BizService bizService;
	/**
	 * Zero-length array used only as the monitor for instance(), which makes the null check and
	 * creation atomic so that two threads cannot both construct the singleton.
	 */
	private static byte[] syncObj = new byte[0];

	private  COSConfig config;

	private BizService()
	{
	}

	public static BizService instance()
	{
		synchronized (syncObj)
		{
			if (bizService == null)
			{
				bizService = new BizService();
			}
			
			return bizService;
		}
	}

	/**
	 * Each call builds a new COSConfig and COSClient and overwrites appid, bucket and sign, so the
	 * most recent init wins for every caller sharing the singleton.
	 */
	public void init(Context context,String appid,String bucket,String sign)
	{
		config = new COSConfig();
		region = "sh";
		config.setEndPoint(region);
		
		this.appid = appid;
		this.bucket = bucket;
		this.sign = sign;
		Log.e("XIAO","appid ="+appid+"__buckket ="+bucket);
		cosClient = new COSClient(context, appid, config, "jiayou");
	}

    /**
     * One signature is kept and reused for multiple uploads, and it stays null until init has
     * stored it.
     */
    private String sign;//多次上传使用一个签名sign

    public String getSign()
    {
        return sign;
    }
}
