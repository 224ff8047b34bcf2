/*
 * Fetches app configuration from the server and copies the results into shared preferences through
 * SpUtil, so other code can read them later without another request. A caller gets the single
 * instance from getInstance, which also records the application context and, in one overload, a
 * listener. The caller then calls one of the get methods, each of which builds a form map, posts
 * it asynchronously through RequestManager and handles the typed reply in a callback. Failed
 * requests are ignored, so earlier stored values stay in place.
 */
package com.prirenia.fivephone.net;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.prirenia.fivephone.bean.ConfigResult;
import com.prirenia.fivephone.bean.GoodsBean;
import com.prirenia.fivephone.bean.InsertPhone;
import com.prirenia.fivephone.bean.UpdateBean;
import com.prirenia.fivephone.utils.ContactManager;
import com.prirenia.fivephone.utils.SpUtil;
import com.prirenia.fivephone.utils.StringUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ConfigManager {

    /**
     * Holds the application context rather than the caller's context, so the singleton does not
     * keep an Activity alive.
     */
    private static Context context;
    private static ConfigManager instance;

    /**
     * Static, and replaced on every call of the two-argument getInstance. The one-argument
     * overload leaves the last listener in place, so that listener may still be notified.
     */
    private static OnSuccessListener mListener;

    public static ConfigManager getInstance(Context context, OnSuccessListener listener){
        ConfigManager.context = context.getApplicationContext();
        mListener = listener;
        if (instance == null){
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    public static ConfigManager getInstance(Context context){
        ConfigManager.context = context.getApplicationContext();
        if (instance == null){
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }


    /**
     *获取系统配置文件
     */
    public void getConfig(){
        HashMap<String, String> map = new HashMap<>();
        RequestManager.getInstance(context).requestAsyn(NetInterface.CONFIG, RequestManager.TYPE_POST_FORM, map, new RequestManager.ReqCallBack<ConfigResult>() {

            @Override
            public void onReqSuccess(ConfigResult result) {
                // The goods list is stored as a JSON array string under "meal" before the listener
                // runs, so a listener that reads the preference sees the new list.
                SpUtil.putString(context, "meal", JSONArray.toJSONString(result.goods));
                if (mListener != null){
                    mListener.onConfigGetSuccess(result.goods);
                }
                SpUtil.putString(context, "copy_right", result.data.copyright);
                SpUtil.putString(context, "service_qq", result.data.cs_qq);
                SpUtil.putString(context, "service_phone", result.data.cs_phone);
                SpUtil.putString(context, "web_url", result.data.wap);
            }

            @Override
            public void onReqFailed(String errorMsg) {
            }
        });
    }


    /**
     *获取广告版本号配置文件
     */
    public void getAdConfig(){
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", SpUtil.getString(context, "user_id"));
        // The etag is always sent empty, not the value saved under "ad_e_tag".
        map.put("etag", "");
        RequestManager.getInstance(context).requestAsyn(NetInterface.AD_CONFIG, RequestManager.TYPE_POST_FORM, map, new RequestManager.ReqCallBack<String>() {

            @Override
            public void onReqSuccess(String result) {
                try {
                    JSONObject jobj = new JSONObject(result);
                    // A reply without a code stores nothing, and so does any code other than 0.
                    if (jobj.isNull("code")){
                    }else if (jobj.getInt("code") == 0){
                        // Only the ads object is kept, as its JSON text, together with the reply's
                        // etag. A missing key throws inside the try and is only printed, which can
                        // leave ad_data written without ad_e_tag.
                        JSONObject object = jobj.getJSONObject("ads");
                        SpUtil.putString(context, "ad_data", object.toString());
                        SpUtil.putString(context, "ad_e_tag", jobj.getString("etag"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
            }
        });
    }


    /**
     *获取是否有更新的配置文件
     */
    public void getUpdate(){
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", SpUtil.getString(context, "user_id"));
        RequestManager.getInstance(context).requestAsyn(NetInterface.UPDATE, RequestManager.TYPE_POST_FORM, map, new RequestManager.ReqCallBack<UpdateBean>() {

            @Override
            public void onReqSuccess(UpdateBean result) {
                // On code 0 the update flag is set, and its tips, download URL and forced flag are
                // stored together.
                if (result.code == 0){
                    SpUtil.putBoolean(context, "has_new_version", true);
                    SpUtil.putString(context, "update_tips", result.data.tips);
                    SpUtil.putString(context, "update_url", result.data.down_url);
                    SpUtil.putString(context, "update_flag", result.data.forced_flag);
                }else {
                    // Any other code clears the flag but leaves the previous tips and URLs in
                    // storage.
                    SpUtil.putBoolean(context, "has_new_version", false);
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
            }
        });
    }

    /**
     *获取是否获取内置电话相关配置文件
     */
    public void getInsertPhone(){
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", SpUtil.getString(context, "user_id"));
        RequestManager.getInstance(context).requestAsyn(NetInterface.INSERT_PHONE, RequestManager.TYPE_POST_FORM, map, new RequestManager.ReqCallBack<InsertPhone>() {

            @Override
            public void onReqSuccess(InsertPhone result) {
                if (result.code == 0){
                    SpUtil.putString(context, "insert_phone_name", result.built_in_name);
                    SpUtil.putString(context, "notice", result.notice);
                    // Holds the number string from the last successful reinsertion, so the same
                    // numbers are not inserted again.
                    String storedNumbers = SpUtil.getString(context, "insert_phone_string");
                    if (!StringUtils.isBlank(result.in_number)){
                        // Contacts are rewritten only when a non-blank number string differs from
                        // the stored one. For example, stored "123" with reply "123" does nothing,
                        // while reply "456" reinserts and then stores "456".
                        if (!result.in_number.equals(storedNumbers)){
                            ContactManager.getInstance(context).reInsertPhones(result.built_in_name, result.in_number);
                            // Saved only after reinsertion, so if reInsertPhones throws, the old
                            // string stays and the next matching reply tries again.
                            SpUtil.putString(context, "insert_phone_string", result.in_number);
                        }
                    }
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
            }
        });
    }


    public interface OnSuccessListener{
        void onConfigGetSuccess(List<GoodsBean> goods);
    }

}
