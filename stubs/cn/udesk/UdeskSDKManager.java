// Stand-in for the Udesk customer service SDK's manager. There is no Udesk server here: the user
// info is kept, and the chat screen cannot be opened, so the launch only says so.
package cn.udesk;

import android.content.Context;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

public class UdeskSDKManager {
    private static final UdeskSDKManager INSTANCE = new UdeskSDKManager();

    private String sdkToken;
    private final Map<String, String> userInfo = new HashMap<String, String>();

    public static UdeskSDKManager getInstance() {
        return INSTANCE;
    }

    public void setUserInfo(Context context, String token, Map<String, String> info) {
        sdkToken = token;
        userInfo.clear();
        if (info != null) {
            userInfo.putAll(info);
        }
    }

    /** The robot handler is the app's own; the stand-in has no chat screen to hand it to. */
    public void toLanuchChatAcitvity(Context context, Object robotHandler) {
        Toast.makeText(context, "客服暂不可用", Toast.LENGTH_SHORT).show();
    }

    public String getSdkToken() {
        return sdkToken;
    }

    public Map<String, String> getUserInfo() {
        return new HashMap<String, String>(userInfo);
    }
}
