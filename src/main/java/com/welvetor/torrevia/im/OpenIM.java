package com.welvetor.torrevia.im;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.mobileim.IYWUIPushListener;
import com.alibaba.mobileim.YWAccount;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.YWUIAPI;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.login.YWLoginState;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.AliIMRes;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.ReqObj;
import com.welvetor.torrevia.system.Application;

/**
 * Singleton over the IM UI and core APIs. When no IM password is stored, it fetches one over HTTP,
 * saves it and retries the login.
 */
public class OpenIM implements BaseDataLoader.DataLoaderCallback {

	public static final int OPEN_CLIENT = 2;
	public static final int TB_CLIENT = 1;

	private static OpenIM instance;
	private Context context = null;
	
	private int iconRes = R.drawable.ic_launcher;
	private int clientType = OPEN_CLIENT;

	private boolean openChatAfterLogin; // 是否需要在登录之后打开聊天
	private String serviceId;// 客服id
	private YWUIAPI uiApi;
	private YWIMCore imCore;
	private YWAccount account;
	private IMLoginCallback callback;
	private IMLoginCallback loginCallback;
	private Handler handler = new Handler();
	private int unreadCount;
	private boolean helloPending = false;
	/**
	 * 0 means idle or logged out, 1 a password request in flight, 2 a login in flight, and 3 the
	 * last attempt finished. login() does nothing new while this is 1 or 2.
	 */
	private Integer loginStatus = new Integer(0);
	
	private OpenIM() {
		serviceId = "示例应用cs";
		pwdLoader = new CacheDataLoader(pwdLoaderTag, this);
		context = Application.getInstance().getApplication().getApplicationContext();
		// If this returns false, uiApi stays null and every login() reports failure.
		initialize();
	}

	private boolean initialize() {
		OpenWxApi.setClientType(clientType);
		uiApi = OpenWxApi.getInstance().getUIApi();
		if (uiApi == null)
			return false;

		uiApi.registerPushListener(pushListener);
		uiApi.setResId(iconRes);
		uiApi.setAppName("示例应用客服");

		account = uiApi.getAccount();
		imCore = uiApi.getIMCore();

		AdviceBinder.blindAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT,
				ChattingCustomTitleUI.class);
		return true;
	}

	public static OpenIM getInstance() {
		if (instance == null) {
			synchronized (OpenWxApi.class) {
				if (instance == null) {
					instance = new OpenIM();
				}
			}
		}
		return instance;
	}

	public void setContext(Context context) {
		this.context = context;
	}
	
	private void resetLoginStatus(){
		this.loginStatus = 0;
	}

	public void setCallback(IMLoginCallback callback) {
		this.callback = callback;
	}
	
	/**
	 * Clears the flag so a later login success does not open the chat page.
	 */
	public void conversationEnd() {
		openChatAfterLogin = false;
	}

	/**
	 * Returns the last cached count when the UI API is missing.
	 */
	public int getUnreadCount() {
		if (uiApi == null)
			return unreadCount;

		unreadCount = uiApi.getUnreadCount();
		return unreadCount;
	}

	/**
	 * Returns false when not initialized or already busy. Otherwise it returns true, even when it
	 * stops for a missing user id or waits on the password fetch.
	 */
	public boolean login(boolean openChat, IMLoginCallback l) {
		this.loginCallback = l;
		boolean isLogin = false;
		
		// Both callbacks get the failure.
		if(null == context || null == uiApi || null == imCore){
			if (callback != null)
				callback.loginFailed("TAE 未初始化");
			if (loginCallback != null)
				loginCallback.loginFailed("TAE 未初始化");
			return isLogin;
		}
		
		synchronized (loginStatus) {
			// Stored even when busy, so the attempt in flight follows the latest request.
			this.openChatAfterLogin = openChat;
			if(loginStatus==1 || loginStatus==2)
				return isLogin;
			isLogin = true;
			
			Object val = SessionData.get().getVal("userid");
			String userId = null;
			if(null != val){
				userId = (String) val;
			}
			// Without a user id, no callback fires.
			if (TextUtils.isEmpty(userId))
				return isLogin;
			
			SharedPreferences sp = context.getSharedPreferences(
					"torrevia", Context.MODE_PRIVATE);
			String pwd = sp.getString("im_pwd", "");
			// onQueryComplete saves the fetched password and calls login() again.
			if(TextUtils.isEmpty(pwd)){
				loginStatus = 1;
				getIMPwdRequest();
				return isLogin;
			}
				
			YWLoginState loginState = imCore.getLoginState();

			// If already logged in, the chat opens now. The login below still runs unless the SDK
			// reports logining.
			if (loginState == YWLoginState.success && openChatAfterLogin) {
				if (!TextUtils.isEmpty(serviceId)) {
					openChattingPage();
				}
			}

			if (loginState != YWLoginState.logining) {
				loginStatus = 2;
				doLogin(userId, pwd);
			}
		}
		
		return isLogin;
	}

	private void doLogin(final String userId, String pwd) {
		YWLoginParam param = YWLoginParam.createLoginParam(userId, pwd);
		imCore.login(param, new IWxCallback() {
			@Override
			public void onSuccess(Object... result) {
				// Posted to the Handler made with this object, so the page opens on that thread's
				// looper. The callbacks below run on the SDK's callback thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						OpenWxApi.getInstance().setCurrentUserId(userId);
						if (openChatAfterLogin && !TextUtils.isEmpty(serviceId)) {
							openChattingPage();
						}
					}
				});

				unreadCount = uiApi.getUnreadCount();
				if (callback != null) {
					callback.loginSuccess();
					// Skips the count update when the chat page is being opened.
					if(!openChatAfterLogin)
						callback.updateMsgCount(unreadCount);
				}
				if (loginCallback != null) {
					loginCallback.loginSuccess();
				}
				synchronized (loginStatus) {
					loginStatus = 3;
				}
			}

			@Override
			public void onProgress(int progress) {
			}

			@Override
			public void onError(int code, String info) {
				if (callback != null)
					callback.loginFailed(info);
				if (loginCallback != null)
					loginCallback.loginFailed(info);
				synchronized (loginStatus) {
					loginStatus = 3;
				}
			}
		});
	}

	public void logout() {
		// Status goes back to 0 before the SDK logout, and the SDK's outcome is ignored.
		resetLoginStatus();
		if (null != imCore) {
			imCore.logout(new IWxCallback() {
				@Override
				public void onSuccess(Object... result) {
				}

				@Override
				public void onProgress(int progress) {
				}

				@Override
				public void onError(int code, String info) {
				}
			});
		}
	}

	/**
	 * Refreshes the cached unread count on every incoming message.
	 */
	private IYWUIPushListener pushListener = new IYWUIPushListener() {
		@Override
		public void onMessageComing() {
			unreadCount = uiApi.getUnreadCount();
			if (callback != null) {
				callback.updateMsgCount(unreadCount);
			}
		}
	};

	private void openChattingPage() {
		EServiceContact serviceContact = new EServiceContact(serviceId, 0);
		Intent intent = uiApi.getChattingActivityIntent(serviceContact);
		// Needed because the context may be the application context, not an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);

		if (helloPending) {
			helloPending = false;
			YWConversation conversation = imCore.getConversationService()
					.getConversation(serviceContact);
			if (null != conversation) {
				YWMessage message = YWMessageChannel.createTextMessage("Hello");
				conversation.getMessageSender().sendMessage(message, 10000L, new IWxCallback() {
					@Override
					public void onSuccess(Object... result) {
					}

					@Override
					public void onProgress(int progress) {
					}

					@Override
					public void onError(int code, String info) {
					}
				});
			}
		}
	}
	
	private final String pwdLoaderTag = "im_pwd_loader";
	private CacheDataLoader pwdLoader;
	
	public void getIMPwdRequest() {
		ReqObj reqObj = new ReqObj();
		reqObj.setCmd(HttpTagDispatch.HttpTag.ALI_IM);
		HttpDataRequest req = HttpReqFactory.getInstance().post(reqObj, context);
		
		pwdLoader.loadData(2, req);
	}
	
	public interface IMLoginCallback {
		void updateMsgCount(int count);

		void loginSuccess();
		
		void loginFailed(String msg);
	}
	
	@Override
	public void onStartQuery(BaseDataLoader loader) {
		
	}

	@Override
	public void onQuerying(BaseDataLoader loader) {
		
	}

	@Override
	public void onQueryCanceled(BaseDataLoader loader) {
		synchronized (loginStatus) {
			loginStatus = 3;
		}
	}

	@Override
	public void onQueryError(BaseDataLoader loader, HttpEngine.HttpCode code, String errmsg) {
		if (callback != null)
			callback.loginFailed(errmsg);
		if (loginCallback != null)
			loginCallback.loginFailed(errmsg);
		synchronized (loginStatus) {
			loginStatus = 3;
		}
	}

	@Override
	public void onQueryComplete(BaseDataLoader loader, boolean explicit) {
		String code = null;
		String msg = null;
		synchronized (loginStatus) {
			// Set to 3 first, so the login() call below is not refused as busy.
			loginStatus = 3;
		}
		BaseHttpResponseData responseData = (BaseHttpResponseData) loader
				.getData();
		if (responseData != null) {
			code = responseData.getCode();
			msg = responseData.getMsg();
		}
		// Only code "0" with AliIMRes data counts as success. Anything else reports msg, possibly
		// null, to both callbacks.
		if ("0".equals(code)) {
			Object obj = responseData.getData();
			if (obj instanceof AliIMRes) {
				AliIMRes data = (AliIMRes) obj;
				SharedPreferences sp = context.getSharedPreferences(
						"torrevia", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				String pwd = data.getPwd();
				editor.putString("im_pwd", pwd);
				// commit() writes synchronously, so the login() below reads the new password.
				editor.commit();
				
				// Reuses the stored openChat flag and callback.
				login(openChatAfterLogin, loginCallback);
				return;
			}
		}
		if (callback != null)
			callback.loginFailed(msg);
		if (loginCallback != null)
			loginCallback.loginFailed(msg);
	}
}
