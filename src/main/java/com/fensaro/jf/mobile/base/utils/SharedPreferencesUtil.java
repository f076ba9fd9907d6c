/*
 * Static helpers that read and write Android SharedPreferences, most of them against the "config"
 * file opened through App.getInstance() and some against a file name or Context the caller passes
 * in. Plain values go in as booleans, ints, longs, floats, strings and string sets. Whole objects
 * go in as strings in three ways: Java serialization wrapped in Base64, Gson JSON for string
 * lists, and fastjson JSON for beans. Almost every write uses commit(), so it reaches disk before
 * the method returns; only the list save uses apply(). Each getter has its own default for a
 * missing key, so callers must read with the type and helper that match the write.
 */
package com.fensaro.jf.mobile.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.App;
import com.alibaba.fastjson.JSON;
import com.fensaro.jf.mobile.MyApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SharedPreferencesUtil {

  /**
   * 数据库名
   */
  public static final String CONFIG = "config";
  /**
   * Keys inside the CONFIG file. A key must be read with the same type it was written with,
   * because SharedPreferences getters throw ClassCastException when the stored value has another
   * type.
   */
  private static String IS_AGREE_POLICY = "is_agree_policy";
  private static String LOGIN_JOINT_FORCE = "login_joint_force";
  private static String LOGIN_ACCESS_TOKEN = "login_access_token";
  private static String LOGIN_REFRESH_TOKEN = "login_refresh_token";
  private static String IS_GET_INFO = "is_get_info";
  private static String IS_GXH = "is_gxh";
  private static String IS_SCROLL_TO_TOP = "is_scroll_to_top";
  private static String CURRENT_CITY_CODE = "current_city_code";
  private static String CURRENT_CITY_NAME = "current_city_name";

  private static String LOGIN_SP_LABEL = "login_sp_label";
  private static String LOGIN_UID_LABEL = "login_uid_label";
  public static String LOGIN_USERINFO_LABEL = "userToken";
  private static String IS_LOGIN = "is_login";
  private static String NUM = "num";
  private static String HAS_SHOW_DYNAMIC_DESC = "dynamic_desc";

  public static void saveGetInfoResult(boolean result) {
    SharedPreferences sp = App.getInstance().getSharedPreferences(SharedPreferencesUtil.CONFIG,
        Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sp.edit();
    editor.putBoolean(IS_GET_INFO, result);
    // commit() writes synchronously on the calling thread. The setters below repeat this open, put
    // and commit pattern.
    editor.commit();
  }

  public static boolean getInfoResult() {
    SharedPreferences sp = App.getInstance().getSharedPreferences(SharedPreferencesUtil.CONFIG,
        Context.MODE_PRIVATE);
    // Defaults to true, so this reports true until a false has been saved.
    return sp.getBoolean(IS_GET_INFO, true);
  }

  public static void saveGXHResult(boolean result) {
    SharedPreferences sp = App.getInstance().getSharedPreferences(SharedPreferencesUtil.CONFIG,
        Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sp.edit();
    editor.putBoolean(IS_GXH, result);
    editor.commit();
  }

  public static boolean getGXHResult() {
    SharedPreferences sp = App.getInstance().getSharedPreferences(SharedPreferencesUtil.CONFIG,
        Context.MODE_PRIVATE);
    // Also defaults to true when nothing has been saved yet.
    return sp.getBoolean(IS_GXH, true);
  }

  public static void saveDynamicDesc(boolean result){
    SharedPreferences sp = App.getInstance().getSharedPreferences(SharedPreferencesUtil.CONFIG,
            Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sp.edit();
    editor.putBoolean(HAS_SHOW_DYNAMIC_DESC, result);
    editor.commit();
  }

  public static boolean getDynamicDesc(){
    SharedPreferences sp = App.getInstance().getSharedPreferences(SharedPreferencesUtil.CONFIG,
            Context.MODE_PRIVATE);
    // Defaults to false, unlike the two flags above.
    return sp.getBoolean(HAS_SHOW_DYNAMIC_DESC, false);
  }

  /**
   * 保存数据
   *
   * @param mContext
   * @param update_infomation
   * @param key
   * @param value
   */
  public static void saveSP(Context mContext, int modes, String update_infomation, String key,
      Object value) {
    // The caller's modes value is passed straight through as the file mode, whereas saveData
    // always uses MODE_PRIVATE.
    SharedPreferences sharedPreferences = mContext
        .getSharedPreferences(update_infomation, modes);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    // The put is chosen by runtime type. For example, an Integer 5 takes the putInt branch. A
    // value of any other type, such as a Double, matches no branch, so the commit writes no
    // change.
    if (value instanceof String) {
      editor.putString(key, (String) value);
    } else if (value instanceof Boolean) {
      editor.putBoolean(key, (Boolean) value);
    } else if (value instanceof Integer) {
      editor.putInt(key, (Integer) value);
    } else if (value instanceof Long) {
      editor.putLong(key, (Long) value);
    } else if (value instanceof Float) {
      editor.putFloat(key, (Float) value);
    } else if (value == null) {
      editor.putString(key, null);
    }
    editor.commit();
  }

  /**
   * 保存数据
   *
   * @param mContext
   * @param key
   * @param value
   */
  public static void saveData(Context mContext, String spName, String key, Object value) {
    // Same type dispatch as saveSP, but the file is always opened with MODE_PRIVATE.
    SharedPreferences sharedPreferences = mContext.getSharedPreferences(spName, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    if (value instanceof String) {
      editor.putString(key, (String) value);
    } else if (value instanceof Boolean) {
      editor.putBoolean(key, (Boolean) value);
    } else if (value instanceof Integer) {
      editor.putInt(key, (Integer) value);
    } else if (value instanceof Long) {
      editor.putLong(key, (Long) value);
    } else if (value instanceof Float) {
      editor.putFloat(key, (Float) value);
    } else if (value == null) {
      editor.putString(key, null);
    }
    editor.commit();
  }


  /**
   * 保存数据
   *
   * @param mContext
   * @param key
   * @param values
   */
  public static void saveDate(Context mContext, String spName, String key, Set<String> values) {
    SharedPreferences sharedPreferences = mContext.getSharedPreferences(spName, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    // Stores the set under the key in the named file. A null set removes the key, as with a null
    // string.
    editor.putStringSet(key,values);
    editor.commit();
  }

  /**
   * 取出数据
   */
  public static String getStringData(Context mContext, String spName, String key) {
    SharedPreferences sharedPreferences = mContext.getSharedPreferences(spName, Context.MODE_PRIVATE);
    // A missing key and a stored empty string both come back as "", so callers cannot tell them
    // apart. getDateNullEnalbe below returns null for a missing key instead.
    String str = sharedPreferences.getString(key, "");
    return str;
  }

  /**
   * 取出数据
   */
  public static String getDate(Context mContext, String spName, String key) {
    SharedPreferences sharedPreferences = mContext.getSharedPreferences(spName, Context.MODE_PRIVATE);
    String str = sharedPreferences.getString(key, "");
    return str;
  }

  /**
   * 取出数据
   */
  public static Long getLongDate(Context mContext, String spName, String key) {
    SharedPreferences sharedPreferences = mContext.getSharedPreferences(spName, Context.MODE_PRIVATE);
    // Returns 0 when the key is absent, boxed into a Long.
    return sharedPreferences.getLong(key, 0);
  }

  /**
   * Writes to the CONFIG file under a key the caller chooses, with no Context argument.
   */
  public static void saveLong(String key, long value) {
    SharedPreferences sharedPreferences = App.getInstance()
        .getSharedPreferences(SharedPreferencesUtil.CONFIG, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putLong(key, value);
    editor.commit();
  }

  public static String getDateNullEnalbe(Context mContext, String spName, String key) {
    SharedPreferences sharedPreferences = mContext.getSharedPreferences(spName, Context.MODE_PRIVATE);
    // Returns null for a missing key, which lets callers tell "never saved" apart from an empty
    // string.
    String str = sharedPreferences.getString(key, null);
    return str;
  }

  /**
   * 保存登录用户的UID
   */
  public static void setLoginUID(Context context, String value) {
    // Stores the UID in CONFIG under LOGIN_UID_LABEL. getLoginUID returns "" until this has been
    // called.
    SharedPreferences sharedPreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putString(LOGIN_UID_LABEL, value);
    editor.commit();
  }
  public static String getLoginUID(Context context) {
    SharedPreferences sharedPreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
    return sharedPreferences.getString(LOGIN_UID_LABEL, "");
  }
  /**
   * 是否同意协议
   */
  public static void setIsAgreePolicy(Context context, boolean value) {
    SharedPreferences sharedPreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putBoolean(IS_AGREE_POLICY, value);
    editor.commit();
  }

  public static boolean getIsAgreePolicy(Context context) {
    // Reads the CONFIG file through MyApplication.getInstance(), not through the passed Context.
    // Returns false until the setter has stored true.
    SharedPreferences sharedPreferences = MyApplication.getInstance().getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
    return sharedPreferences.getBoolean(IS_AGREE_POLICY, false);
  }
  
  
  /**
   * 是否成功登录
   */
  public static void setIsLogin(Context context, boolean value) {
    SharedPreferences sharedPreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putBoolean(IS_LOGIN, value);
    editor.commit();
  }

  public static boolean getIsLogin(Context context) {
    SharedPreferences sharedPreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
    // Defaults to false, so a fresh install reads as logged out.
    return sharedPreferences.getBoolean(IS_LOGIN, false);
  }

    
  /**
   * 是否滚动到顶部
   */
  public static void setIsScrollToTop(Context context, boolean value) {
    SharedPreferences sharedPreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putBoolean(IS_SCROLL_TO_TOP, value);
    editor.commit();
  }

  public static boolean getIsScrollToTop(Context context) {
    SharedPreferences sharedPreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
    return sharedPreferences.getBoolean(IS_SCROLL_TO_TOP, false);
  }



  /**
   * 取出数据
   *
   * @param context
   * @param name
   * @param key
   */
  public static boolean getBooleanData(Context context, String name, String key) {
    SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    // Defaults to false for a missing key in the named file.
    boolean bol = sharedPreferences.getBoolean(key, false);
    return bol;
  }

  /**
   * 保存数据
   *
   * @param context
   * @param name
   * @param key
   * @param value
   */
  public static void saveBooleanData(Context context, String name, String key, boolean value) {
    SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    // Chained put and commit, which is equivalent to the editor pattern used elsewhere in this
    // class.
    sharedPreferences.edit().putBoolean(key, value).commit();
  }

  /**
   * 设置对象
   *
   * @param key 键
   * @param obj 值
   */
  public static void setObject(String key, Object obj) {
    SharedPreferences sp = App.getInstance()
        .getSharedPreferences(SharedPreferencesUtil.CONFIG, Context.MODE_PRIVATE);
    // The object goes through Java serialization, so obj must be Serializable. Otherwise
    // writeObject throws NotSerializableException, an IOException, which is rethrown below.
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    ObjectOutputStream oos = null;
    try {
      oos = new ObjectOutputStream(baos);
      oos.writeObject(obj);
      // Base64.DEFAULT may insert line breaks. getObject decodes with the same flag, so the round
      // trip matches.
      String value = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
      SharedPreferences.Editor editor = sp.edit();
      editor.putString(key, value);
      editor.commit();

    } catch (IOException e) {
      // Serialization failures are turned into an unchecked exception that names the key, and
      // nothing is stored.
      throw new IllegalArgumentException("Object could not be serialized for key " + key, e);
    } finally {
      // Both streams are closed whether serialization succeeded or not. A failure while closing is
      // only printed.
      try {
        baos.close();
        if (oos != null) {
          oos.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * 获取对象
   *
   * @param key 键
   */
  public static <T> T getObject(String key, Class<T> clazz) {
    SharedPreferences sharedPreferences = App.getInstance()
        .getSharedPreferences(SharedPreferencesUtil.CONFIG, Context.MODE_PRIVATE);
    T obj = null;
    // A missing key skips decoding, so the method returns null.
    if (sharedPreferences.contains(key)) {
      // If the key holds a non-string value, getString throws ClassCastException here, outside the
      // try block.
      String imageBase64 = sharedPreferences.getString(key, null);
      byte[] base64Bytes = Base64.decode(imageBase64, Base64.DEFAULT);
      ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
      ObjectInputStream ois = null;
      try {
        ois = new ObjectInputStream(bais);
        // The cast to T is unchecked. If the stored object has a different class, the
        // ClassCastException surfaces where the caller uses the result.
        obj = (T) ois.readObject();
      } catch (StreamCorruptedException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      } catch (ClassNotFoundException e) {
        e.printStackTrace();
      } finally {
        try {
          bais.close();
          if (ois != null) {
            ois.close();
          }
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    // Returns null when the key is absent or when decoding or deserialization failed, since those
    // exceptions are only printed.
    return obj;
  }

  //保存当前联票编号
  public static void saveJointForce(String jointForce) {
    SharedPreferences sharedPreferences = App.getInstance()
        .getSharedPreferences(SharedPreferencesUtil.CONFIG, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    // Stored under LOGIN_JOINT_FORCE. getJointForce returns "" until this has been saved.
    editor.putString(LOGIN_JOINT_FORCE, jointForce);
    editor.commit();
  }

  public static void saveNum(int num) {
    SharedPreferences sharedPreferences = App.getInstance()
            .getSharedPreferences(SharedPreferencesUtil.CONFIG, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    // getNum returns 0 when this has never been called.
    editor.putInt(NUM, num);
    editor.commit();
  }
  public static int getNum() {
    SharedPreferences sharedPreferences = App.getInstance()
            .getSharedPreferences(SharedPreferencesUtil.CONFIG, Context.MODE_PRIVATE);
    int num = sharedPreferences.getInt(NUM, 0);
    return num;
  }

  public static void saveAccessToken(String jointForce) {
    SharedPreferences sharedPreferences = App.getInstance()
            .getSharedPreferences(SharedPreferencesUtil.CONFIG, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    // Stores its argument as the access token under LOGIN_ACCESS_TOKEN. getAccessToken returns ""
    // if it is missing.
    editor.putString(LOGIN_ACCESS_TOKEN, jointForce);
    editor.commit();
  }

  public static void saveRefreshToken(String jointForce) {
    SharedPreferences sharedPreferences = App.getInstance()
            .getSharedPreferences(SharedPreferencesUtil.CONFIG, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    // Stores its argument as the refresh token under LOGIN_REFRESH_TOKEN.
    editor.putString(LOGIN_REFRESH_TOKEN, jointForce);
    editor.commit();
  }

  //保存当前城市编码和城市名称
  public static void saveCurrentCity(String cityCode, String cityName) {
    SharedPreferences sharedPreferences = App.getInstance()
            .getSharedPreferences(SharedPreferencesUtil.CONFIG, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    // The code and the name are put in one editor and committed together, so both are saved in the
    // same write.
    editor.putString(CURRENT_CITY_CODE, cityCode);
    editor.putString(CURRENT_CITY_NAME, cityName);
    editor.commit();
  }

  //获取当前城市编码
  public static String getCityCode() {
    SharedPreferences sharedPreferences = App.getInstance()
            .getSharedPreferences(SharedPreferencesUtil.CONFIG, Context.MODE_PRIVATE);
    // Returns "" when no city has been saved.
    return sharedPreferences.getString(CURRENT_CITY_CODE, "");
  }

  //获取当前城市名称
  public static String getCityName() {
    SharedPreferences sharedPreferences = App.getInstance()
            .getSharedPreferences(SharedPreferencesUtil.CONFIG, Context.MODE_PRIVATE);
    return sharedPreferences.getString(CURRENT_CITY_NAME, "");
  }

  //获取联票编号
  public static String getJointForce() {
    SharedPreferences sharedPreferences = App.getInstance()
            .getSharedPreferences(SharedPreferencesUtil.CONFIG, Context.MODE_PRIVATE);
    return sharedPreferences.getString(LOGIN_JOINT_FORCE, "");
  }

  //获取访问令牌
  public static String getAccessToken() {
    SharedPreferences sharedPreferences = App.getInstance()
            .getSharedPreferences(SharedPreferencesUtil.CONFIG, Context.MODE_PRIVATE);
    return sharedPreferences.getString(LOGIN_ACCESS_TOKEN, "");
  }

  //获取刷新令牌
  public static String getRefreshToken() {
    SharedPreferences sharedPreferences = App.getInstance()
            .getSharedPreferences(SharedPreferencesUtil.CONFIG, Context.MODE_PRIVATE);
    return sharedPreferences.getString(LOGIN_REFRESH_TOKEN, "");
  }
  //保存String
  public static void saveString( String strVal,String key) {
    SharedPreferences sharedPreferences = App.getInstance()
        .getSharedPreferences(SharedPreferencesUtil.CONFIG, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    // The value comes first and the key second in the parameter list, the reverse of the put call.
    editor.putString(key, strVal);
    editor.commit();
  }

  //获取String
  public static String getString(String key) {
    SharedPreferences sharedPreferences = App.getInstance()
        .getSharedPreferences(SharedPreferencesUtil.CONFIG, Context.MODE_PRIVATE);
    // Returns "" for a missing key.
    return sharedPreferences.getString(key, "");
  }

  /**
   * 保存ArrayList
   * @param list
   * @param key
   */
  public static void saveArrayList(List<String> list, String key){
    SharedPreferences sharedPreferences = App.getInstance().getSharedPreferences(SharedPreferencesUtil.CONFIG,Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    Gson gson = new Gson();
    // The list is stored as a JSON array string. For example, ["a","b"] is saved as the text
    // ["a","b"].
    String json = gson.toJson(list);
    editor.putString(key,json);
    // apply() updates memory at once and writes to disk in the background, so getArrayList sees
    // the new list immediately.
    editor.apply();
  }

  /**
   * 获取ArrayList
   * @param key
   * @return
   */
  public static ArrayList<String> getArrayList(String key){
    SharedPreferences sharedPreferences=App.getInstance().getSharedPreferences(SharedPreferencesUtil.CONFIG,Context.MODE_PRIVATE);
    Gson gson = new Gson();
    String json = sharedPreferences.getString(key,null);
    // The TypeToken carries the generic type ArrayList<String>, which Gson needs to rebuild the
    // elements as strings.
    Type type = new TypeToken<ArrayList<String>>() {}.getType();
    ArrayList<String> list = gson.fromJson(json, type);
    // Gson returns null for a null or empty input, so a missing key yields an empty list rather
    // than null.
    if (list==null){
      list = new ArrayList<String>();
    }
    return list;
  }

  public static void saveInt( int strVal,String key) {
    SharedPreferences sharedPreferences = App.getInstance()
            .getSharedPreferences(SharedPreferencesUtil.CONFIG, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putInt(key, strVal);
    editor.commit();
  }

  //获取int
  public static int getInt(String key) {
    SharedPreferences sharedPreferences = App.getInstance()
            .getSharedPreferences(SharedPreferencesUtil.CONFIG, Context.MODE_PRIVATE);
    // Defaults to -1, unlike getNum, which defaults to 0.
    return sharedPreferences.getInt(key, -1);
  }


  /**
   *
   * 以下是使用fastjson 将 javaBean以json的格式保存到sp文件中
   *
   * 把javaBean 类转化成json，再保存到sp中
   *
   * @param context
   * @param key 键
   * @param javeBean  javabean 对象
   */
  public static void seveBeanByFastJson(Context context, String key, Object javeBean) {

    SharedPreferences sharedPreferences = getSharedPreferences(context);
    // fastjson serializes the bean's properties to a JSON string, which is stored in the CONFIG
    // file.
    String beanString = JSON.toJSONString(javeBean);
    sharedPreferences.edit().putString(key, beanString).commit();
  }

  /**
   * 通过fastjson 将以json 的格式保存在sp中的内容转化为对象
   *
   * @param context
   * @param key 键
   * @param clazz  javabean 字节码
   * @return
   */
  public static <T> T getBeanByFastJson(Context context, String key,Class<T> clazz){

    SharedPreferences sharedPreferences = getSharedPreferences(context);
    // A missing key passes "" to the parser. The class argument tells fastjson which type to build
    // from the JSON.
    T bean = JSON.parseObject(sharedPreferences.getString(key, ""), clazz);
    return bean;
  }

  private static SharedPreferences getSharedPreferences(Context context) {
    // Always opens the CONFIG file in private mode through the given Context.
    SharedPreferences sharedPreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
    return sharedPreferences;
  }

}
