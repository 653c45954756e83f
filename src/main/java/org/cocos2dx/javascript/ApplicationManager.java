/*
 * Keeps the application and activity in static fields and offers helpers that read manifest
 * meta-data, the package version name and the device IMEI. getConfig packs these into JSON for the
 * JavaScript side. initWithActivity uses the stored application for the analytics init, so
 * initWithApplication must run first. Every other method dereferences the stored activity, so
 * initWithActivity must run before any of them. InitQuickSDK registers the SDK notifiers before it
 * calls the SDK's own init.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.gamevivo.Sdk;
import com.tendcloud.tenddata.TalkingDataGA;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationManager {

    /**
     * Set by initWithApplication and read only by the analytics init in initWithActivity.
     */
    private static MyApplication mApp = null;
    /**
     * Every method except initWithApplication and initWithActivity dereferences this, so
     * initWithActivity has to run before them.
     */
    private static AppActivity mActivity = null;

    public static void initWithApplication(MyApplication application) {
        mApp = application;
    }

    public static void initWithActivity(AppActivity activity) {
        mActivity = activity;

        // 初始化TD
        TalkingDataGA.init(mApp, "YOUR_TALKINGDATA_APP_ID", getMetaData("APP_CHANNEL"));
    }

    /**
     * 方法描述：getAppMetaDataString
     *
     * @param key :metaData 的Key
     * @return  metaData中对应key的值
     */
    public static String getMetaData(String key) {
        // Stays empty when the package lookup throws NameNotFoundException or the key has no
        // value, so callers get "" rather than null.
        String value = "";
        try {
            ApplicationInfo appInfo = mActivity.getPackageManager()
                    .getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
            // Meta-data values can be numbers or booleans as well as strings, so the value is
            // turned into text with toString rather than cast.
            Object result = appInfo.metaData.get(key);
            if (result != null) {
                value = result.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static String getVersionName() {
        String value = "";
        try {
            PackageManager manager = mActivity.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mActivity.getPackageName(), 0);
            value = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Reads getDeviceId below API 26 and getImei from 26 on. Any exception, such as a
     * SecurityException without phone-state permission, is swallowed and leaves the empty string.
     */
    public static String getUUID() {
        String IMEI = "";
        try {
            TelephonyManager TelephonyMgr = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
            if(TelephonyMgr!=null){
                if (Build.VERSION.SDK_INT < 26) {
                    IMEI = TelephonyMgr.getDeviceId();
                }else {
                    IMEI = TelephonyMgr.getImei();
                }
            }      
        } catch (Exception e) {

        }
        return IMEI;
    }


    /**
     * Builds the JSON on the calling thread, then posts the script call to the GL thread, where
     * the Cocos JavaScript engine runs. The JSON text is embedded between single quotes, so the
     * script receives it as a string argument.
     */
    public static void getConfig() {
        JSONObject js = new JSONObject();
        try {
            String app_version = getVersionName();
            js.putOpt("app_version", app_version);
            js.putOpt("device_login_pre", getMetaData("DEVICE_LOGIN_PRE"));
            js.putOpt("channel", getMetaData("APP_CHANNEL"));
            js.putOpt("url_host", getMetaData("URL_HOST"));
            js.putOpt("device_id", getUUID());
            js.putOpt("imei_number", getUUID());

            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("nativeMgrInitGameConfigCallback('" + js + "');");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The order matters: initSDK registers every notifier before any SDK event can fire, then the
     * SDK's onCreate hook runs, and only then does doInit check permissions and initialize the
     * SDK.
     */
    public static void InitQuickSDK() {
        QuickInstance.initSDK(mActivity);
        
        Sdk.getInstance().onCreate(mActivity);

        QuickInstance.doInit();
    }

    public static void exitActivity() {
        mActivity.finish();
    }

}
