/*
 * Holds string constants used as SharedPreferences keys, plus one name value, so every caller uses
 * the same spelling. Only the string values matter at runtime, because a stored entry is found by
 * its exact text. Renaming a constant is harmless, but changing its value makes data saved under
 * the old value unreachable. The class has no state or methods. @SuppressWarnings("unused")
 * silences warnings for constants that nothing refers to.
 */
package com.welvetor.torrevia.shareprefrence;

@SuppressWarnings("unused")
public class SharedPreferencesConst {

  /**
   * SpConfig opens its file with the literal "sp_config", not with this value.
   */
  public static final String NAME = "torrevia";
  public static final String JPUSH_FLAG = "jpush_flag";
  public static final String LAST_VERSION_CODE = "last_version_code";
  public static final String SETTINGS_SHARE = "settings_items";
  public static final String COMMENT_STYLE = "comment_style";
  public static final String UPDATE_FLAG = "update_flg";
  public static final String UPDATE_RN_FLAG = "update_rn_flag";
  /**
   * The constant name and the stored key differ ("first_login"), so search for the value when
   * tracing where this entry is read or written.
   */
  public static final String FIRST_ENTRY = "first_login";
  public static final String USER_ID = "userid";
  public static final String TOKEN = "token";
  public static final String SERVICE_PHONE = "service_phone";
  public static final String CUST_FLAG = "cust_flag";
  public static final String KEY_USED_PUSH_ID = "used_push_id";
  public static final String KEY_XMPUSH_ID = "xmpush_id";
  public static final String KEY_JPUSH_ID = "jpush_id";
  public static final String KEY_UMENG_PUSH_ID = "umeng_push_id";

  public static final String KEY_AUTO_VCODE = "auto_vcode";
  public static final String KEY_DEVICE_ID = "device_id";
  public static final String KEY_SERVIEC_TIME = "service_time";

  public static final String KEY_IM_PWD = "im_pwd";
  public static final String KEY_CRASH_COUNT = "crash_count";

  public static final String KEY_IS_HIDE_USERS = "key_is_hide_users";
  public static final String KEY_IS_HIDE_NUM = "key_is_hide_num";

  public static final String KEY_GESTURE_LOCK_PWD =
          "gesture_lock_pwd";
  public static final String KEY_GESTURE_LOCK_FAILURE_TIMES =
          "gesture_failure_times";
  public static final String KEY_LAST_UNLOCK_TIME =
          "gesture_unlock_time";
  public static final String KEY_GESTURE_LOCK_PWD_PATH =
          "key_gesture_lock_pwd_path";
  public static final String KEY_GESTURE_LOCK_STATUS =
          "set_gesture_lock_status";
  public static final String KEY_IS_MIUI = "is_miui";
  public static final String SHARE_CONTENT = "share_content";
  public static final String PHONE_NUM = "phone_num";

  /**
   * Unlike its neighbours, this key is camelCase; keys are matched exactly, so the casing is part
   * of the key.
   */
  public static final String LAST_UPDATE_TIME = "lastUpdateTime";
  /**
   * This value ends with an underscore. Code that appends text to it gets a separate key for each
   * suffix, and the bare value on its own is yet another key.
   */
  public static final String KEY_IGNORE_TRUSTEESHIP_TIME = "ignore_trusteeship_time_";
  public static final String SPLASH_IMG = "splash_img";
  public static final String KEY_H5_DOMAIN = "h5_domain";

  public static final String LOGIN_USER = "login_user";
  public static final String REGIST_USER = "regist_user";
  public static final String KEY_BANK_CARD_NEEDED = "bankcard_for_verify_identity";
  public static final String KEY_BIGC_TITLE = "bigc_title";
  public static final String KEY_BIGC_URL = "bigc_url";
  public static final String KEY_TINGYUN_MONITER = "tingyun_moniter";
  /**
   * Stored under "allUsername", which does not match the constant name.
   */
  public static final String USERNAME = "allUsername";
  public static final String ORDER_REQUIRE_CARD = "order_reuire_card";
  public static final String GOTO_COMMENT_ITEMS = "goto_comment_items";
  public static final String PROFILE_ITEMS = "profile_items";
  public static final String KEY_ORDER_TIPS = "order_tips";
}
