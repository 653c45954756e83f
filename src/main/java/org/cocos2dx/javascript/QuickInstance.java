/*
 * Bridges a channel SDK's init, login, logout, account switch, payment and exit flows to the
 * game's JavaScript layer. initSDK stores the activity and registers notifiers that build
 * QuickSDKHandler script calls and pass them through callBackJavascript to the GL thread. The
 * calls coming from the script side post their SDK requests to the UI thread. A login runs from
 * doLogin through the login notifier, which replies at once in mode m1 and otherwise goes through
 * the real-name query in checkShiMing. initSDK must run before any other method, because all of
 * them use the stored activity.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.gamevivo.BaseCallBack;
import com.gamevivo.Extend;
import com.gamevivo.Payment;
import com.gamevivo.Platform;
import com.gamevivo.Sdk;
import com.gamevivo.User;
import com.gamevivo.entity.GameRoleInfo;
import com.gamevivo.entity.OrderInfo;
import com.gamevivo.entity.UserInfo;
import com.gamevivo.notifier.ExitNotifier;
import com.gamevivo.notifier.InitNotifier;
import com.gamevivo.notifier.LoginNotifier;
import com.gamevivo.notifier.LogoutNotifier;
import com.gamevivo.notifier.PayNotifier;
import com.gamevivo.notifier.SwitchAccountNotifier;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class QuickInstance {

    /**
     * Set by initSDK; every other method dereferences it.
     */
    private static AppActivity mActivity;
    /**
     * Passed with PRODUCT_KEY to the SDK init in doInit.
     */
    public static String PRODUCT_CODE = "YOUR_PRODUCT_CODE";
    public static String PRODUCT_KEY = "YOUR_PRODUCT_KEY";
    /**
     * Chooses how a successful login is reported. "m1" replies at once; any other value goes
     * through checkShiMing. doLogin overwrites it and the notifiers read it later, so the reply
     * follows the mode from the most recent doLogin.
     */
    private static String LOGIN_MODE = "m1";


    /**
     * SDK callbacks and UI-thread code can call this from any thread, but script evaluation has to
     * run on the GL thread where the Cocos JavaScript engine lives, so every reply is queued
     * there.
     */
    public static void callBackJavascript(final String js_str){
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(js_str);
            }
        });
    }

    /**
     * JSONObject.quote produces a double-quoted, escaped literal that JavaScript can read; for
     * example, ab becomes "ab". U+2028 and U+2029 are legal inside JSON strings but end a line
     * inside JavaScript string literals in older engines, so they are escaped as well.
     */
    private static String toJsString(String value) {
        return JSONObject.quote(value).replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    public static void initSDK(AppActivity activity){
        mActivity = activity;
        // Only a successful init moves on, by calling initQuickComplete on the activity; the
        // failure handler has an empty body.
        Platform.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                mActivity.initQuickComplete();
            }

            @Override
            public void onFailed(String msg, String error) {
            }
        });

        // The state field tells doLoginCallback the outcome: 0 for success, 1 for cancel, 2 for
        // failure with the SDK message.
        Platform.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {

                // The channel type is an int but is sent inside quotes, so the script sees
                // channel_code as a string such as '12'.
                int channel_code = Extend.getInstance().getChannelType();

                // Mode m1 sends the age from UserInfo and hard-codes realName true, without asking
                // the channel about real-name status.
                if(LOGIN_MODE.equals("m1")){
                    QuickInstance.callBackJavascript("QuickSDKHandler.doLoginCallback({state:"+0+
                        ",age:"+userInfo.getAge()+
                        ",realName:"+ true + ", uid:" + toJsString(userInfo.getUID()) + ",username:" + toJsString(userInfo.getUserName()) + ",token:"
                                + toJsString(userInfo.getToken()) + ",channel_code:'"+channel_code+"'})");
                } else {
                    // Any other mode holds back the reply until the channel's real-name query
                    // answers.
                    checkShiMing(userInfo, channel_code);
                }
            }

            @Override
            public void onCancel() {
                QuickInstance.callBackJavascript("QuickSDKHandler.doLoginCallback({state:"+1+"})");
            }

            @Override
            public void onFailed(String msg, String error) {
                QuickInstance.callBackJavascript("QuickSDKHandler.doLoginCallback({state:"+2+",message:"+toJsString(msg)+"})");
            }
        });

        // Logout replies with state 0 on success, or state 1 with the SDK message on failure.
        Platform.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                QuickInstance.callBackJavascript("QuickSDKHandler.doLogoutCallback({state:"+0+"})");
            }

            @Override
            public void onFailed(String msg, String error) {
                QuickInstance.callBackJavascript("QuickSDKHandler.doLogoutCallback({state:"+1+", message:"+toJsString(msg)+"})");
            }
        });

        // An account switch sends the new user's uid, name and token with state 0; a cancel sends
        // state 1, and a failure sends state 2 with the message.
        Platform.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                QuickInstance.callBackJavascript("QuickSDKHandler.doSwitchAccount({state:"+0+
                    ",uid:"+toJsString(userInfo.getUID())+
                    ",username:"+toJsString(userInfo.getUserName()) +
                    ",token:"+toJsString(userInfo.getToken()) +"})");
            }

            @Override
            public void onCancel() {
                QuickInstance.callBackJavascript("QuickSDKHandler.doSwitchAccount({state:"+1+"})");
            }

            @Override
            public void onFailed(String msg, String error) {
                QuickInstance.callBackJavascript("QuickSDKHandler.doSwitchAccount({state:"+2+",message:"+toJsString(msg)+"})");
            }
        });

        //支付状态通知
        Platform.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String orderId, String cpOrderId, String extrasParams) {
                // Only success returns the SDK order ID, the game's cpOrderId and the extras, so
                // the script can match the result to its order. Cancel and failure send the state
                // alone.
                QuickInstance.callBackJavascript("QuickSDKHandler.doPayCallback({state:"+0+
                    ",sdkOrderId:" + toJsString(orderId) +",gameOrderId:" + toJsString(cpOrderId) + ", extrasParams:"+toJsString(extrasParams)+"})");
            }

            @Override
            public void onCancel(String msg) {
                QuickInstance.callBackJavascript("QuickSDKHandler.doPayCallback({state:"+1+"})");
            }

            @Override
            public void onFailed(String msg, String cpOrderId, String extrasParams) {
                QuickInstance.callBackJavascript("QuickSDKHandler.doPayCallback({state:"+2+"})");
            }
        });


        // Each exit path in this class, from doExit and from the real-name dialogs, calls Sdk
        // exit, and the activity finishes only when that success reaches this handler.
        Platform.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                mActivity.finish();
            }

            @Override
            public void onFailed(String msg, String error) {
            }
        });

    }
 
    /**
     * Runs on the UI thread because permission checks and requests go through the activity. From
     * API 23 on, the SDK is initialized only if phone-state and external-storage permissions are
     * both already granted. Otherwise both are requested with request code 1, and this method does
     * not initialize the SDK on that path. Below API 23 the init runs directly.
     */
    public static void doInit() {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= 23) {
                    try {
                        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_PHONE_STATE) ==  PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(mActivity,  Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ) {
                            Sdk.getInstance().init(mActivity, PRODUCT_CODE, PRODUCT_KEY);
                        } else {
                            String[] permission = new String[2];
                            permission[0] = Manifest.permission.READ_PHONE_STATE;
                            permission[1] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                            ActivityCompat.requestPermissions(mActivity, permission, 1);
                        }
                    } catch (Exception e) {
                        // 出错时重新请求权限
                        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
                    }

                } else {
                    
                    Sdk.getInstance().init(mActivity, PRODUCT_CODE, PRODUCT_KEY);
                }
            }
        });
    }
    /**
     * The outcome comes back later through the login notifier registered in initSDK, not as a
     * return value.
     */
    private static void doSDKLogin() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                User.getInstance().login(mActivity);
            }
        });
    }
    /**
     * Turns the channel's real-name answer into a login reply according to LOGIN_MODE. Every reply
     * carries state 0 with the user's uid, name and token. Paths without usable data put a
     * negative number in age: -5 for unparseable data in m2, -6 for empty data, -7 for a failed
     * query in m2, and -8 when the channel lacks the feature.
     */
    private static void checkShiMing(final UserInfo userInfo, final int channel_code) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 105: 实名认证扩展功能
                if (Extend.getInstance().isFunctionSupported(105)) {
                    // The answer arrives asynchronously in one of the two callbacks below, and
                    // userInfo and channel_code are captured from the login notifier for the
                    // reply.
                    Extend.getInstance().callFunctionWithParamsCallBack(mActivity, 105,
                        new BaseCallBack() {

                            @Override
                            public void onSuccess(Object... args) {
                                //成功回调
                                if (args != null && args.length > 0) {
                                    //自行解析
                                    JSONObject jsonObject = (JSONObject)args[0];
                                    Log.d("json", "log==========" + jsonObject.toString());
                                    try {
                                        // The uid value is thrown away, and so is other below.
                                        // These reads only make a missing key throw JSONException,
                                        // which sends the whole answer to the catch branch.
                                        jsonObject.getString("uid");
                                        int age = jsonObject.getInt("age");
                                        boolean realName = jsonObject.getBoolean("realName");
                                        boolean resumeGame = jsonObject.getBoolean("resumeGame");
                                        jsonObject.getString("other");
                                        // Mode m2 passes on whatever realName value the channel
                                        // returned and never blocks the login.
                                        if(LOGIN_MODE.equals("m2")){
                                            // Age is wrapped in quotes here, so the script
                                            // receives a string such as '18', while the
                                            // negative-age paths send bare numbers.
                                            QuickInstance.callBackJavascript("QuickSDKHandler.doLoginCallback({state:"+0+
                                                ",age:'"+age+
                                                "',realName:"+ realName + ",uid:" + toJsString(userInfo.getUID()) + ",username:" + toJsString(userInfo.getUserName()) + ",token:"
                                                        + toJsString(userInfo.getToken()) + ",channel_code:'"+channel_code+"'})");
                                        } else if(LOGIN_MODE.equals("m3")){ 
                                            // In m3 a verified user logs in. An unverified user
                                            // logs in only if resumeGame is true; otherwise a
                                            // dialog's confirm button calls Sdk exit, which leads
                                            // to the exit notifier finishing the activity.
                                            if (realName) {
                                                QuickInstance.callBackJavascript("QuickSDKHandler.doLoginCallback({state:"+0+
                                                    ",age:'"+age+
                                                    "',realName:true,uid:" + toJsString(userInfo.getUID()) + ",username:" + toJsString(userInfo.getUserName()) + ",token:"
                                                            + toJsString(userInfo.getToken()) + ",channel_code:'"+channel_code+"'})");
                                            } else {
                                                if (resumeGame) {
                                                    // 允许登录
                                                    QuickInstance.callBackJavascript("QuickSDKHandler.doLoginCallback({state:"+0+
                                                    ",age:'"+age+
                                                    "',realName:false,uid:" + toJsString(userInfo.getUID()) + ",username:" + toJsString(userInfo.getUserName()) + ",token:"
                                                            + toJsString(userInfo.getToken()) + ",channel_code:'"+channel_code+"'})");
                                                } else {
                                                    // 不允许登录， 执行退出
                                                    new AlertDialog.Builder(mActivity)
                                                        .setTitle("退出游戏")
                                                        .setMessage("实名认证失败")
                                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                Sdk.getInstance().exit(mActivity);
                                                            }
                                                        })
                                                        .show();
                                                }   
                                            }
                                        }

                                    } catch (JSONException e) {
                                        // 异常出错
                                        if(LOGIN_MODE.equals("m2")){
                                            // Unparseable data still lets an m2 user in, with
                                            // realName false and age -5, while m3 shows the exit
                                            // dialog instead.
                                            QuickInstance.callBackJavascript("QuickSDKHandler.doLoginCallback({state:"+0+
                                                ",age:"+ -5 + 
                                                ",realName:false"+ ",uid:" + toJsString(userInfo.getUID()) + ",username:" + toJsString(userInfo.getUserName()) + ",token:"
                                                        + toJsString(userInfo.getToken()) + ",channel_code:'"+channel_code+"'})");
                                        }else if(LOGIN_MODE.equals("m3")){
                                            new AlertDialog.Builder(mActivity)
                                                .setTitle("退出游戏")
                                                .setMessage("实名认证失败")
                                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        Sdk.getInstance().exit(mActivity);
                                                    }
                                                })
                                                .show();
                                        }

                                    }
                                } else {
                                    // 登录数据为空
                                    QuickInstance.callBackJavascript("QuickSDKHandler.doLoginCallback({state:"+0+
                                        ",age:"+ -6 +
                                        ",realName:false"+ ",uid:" + toJsString(userInfo.getUID()) + ",username:" + toJsString(userInfo.getUserName()) + ",token:"
                                                + toJsString(userInfo.getToken()) + ",channel_code:'"+channel_code+"'})");
                                }


                            }

                            @Override
                            public void onFailed(Object... args) {
                                // Any mode other than m2 treats a failed query as a refusal and
                                // offers only the exit dialog.
                                if(LOGIN_MODE.equals("m2")){
                                    //失败回调
                                    QuickInstance.callBackJavascript("QuickSDKHandler.doLoginCallback({state:"+0+
                                        ",age:"+ -7 +
                                        ",realName:false"+ ",uid:" + toJsString(userInfo.getUID()) + ",username:" + toJsString(userInfo.getUserName()) + ",token:"
                                                + toJsString(userInfo.getToken()) + ",channel_code:'"+channel_code+"'})");
                                }else{
                                    new AlertDialog.Builder(mActivity)
                                        .setTitle("退出")
                                        .setMessage("实名认证失败")
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Sdk.getInstance().exit(mActivity);
                                            }
                                        })
                                        .show();
                                }
                            }
                        });
                } else {
                    //渠道不支持实名认证功能
                    QuickInstance.callBackJavascript("QuickSDKHandler.doLoginCallback({state:"+0+
                        ",age:"+ -8 +
                        ",realName:false"+ ",uid:" + toJsString(userInfo.getUID()) + ",username:" + toJsString(userInfo.getUserName()) + ",token:"
                                + toJsString(userInfo.getToken()) + ",channel_code:'"+channel_code+"'})");

                }
            }
        });
    }
    /**
     * The mode is stored before the login starts, so the notifier reads it when the SDK answers.
     */
    public static void doLogin(String shimingMode) {
        LOGIN_MODE = shimingMode;
        // 登录
        doSDKLogin();
    }
    /**
     * Uploads the role with the flag true, which marks a newly created character. getString throws
     * at the first missing key, which leaves that field and every later field unset, and the
     * partly filled role is still uploaded.
     */
    public static void createRole(String info){
        // 上传角色信息
        final GameRoleInfo roleInfo = new GameRoleInfo();
        try {
            JSONObject jobj = new JSONObject(info);
            roleInfo.setServerID(jobj.getString("server_id"));//服务器ID
            roleInfo.setServerName(jobj.getString("server_name"));
            roleInfo.setGameRoleName(jobj.getString("nick_name"));
            roleInfo.setGameRoleID(jobj.getString("role_id"));//角色ID
            roleInfo.setGameUserLevel(jobj.getString("level"));
            roleInfo.setRoleCreateTime(jobj.getString("create_time"));
            roleInfo.setGameRoleGender(jobj.getString("gender"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The upload is posted to the UI thread after parsing, so the script thread never calls
        // into the SDK directly.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                User.getInstance().setGameRoleInfo(mActivity, roleInfo, true); //上传新创建的角色

            }
        });
    }

    /**
     * Parses the same keys as createRole but uploads with the flag false, for entering the game or
     * levelling up.
     */
    public static void enterGameAndLevelUp(String info){
        // 上传角色信息
        final GameRoleInfo roleInfo = new GameRoleInfo();
        try {
            JSONObject jobj = new JSONObject(info);
            roleInfo.setServerID(jobj.getString("server_id"));//服务器ID
            roleInfo.setServerName(jobj.getString("server_name"));
            roleInfo.setGameRoleName(jobj.getString("nick_name"));
            roleInfo.setGameRoleID(jobj.getString("role_id"));//角色ID
            roleInfo.setGameUserLevel(jobj.getString("level"));
            roleInfo.setRoleCreateTime(jobj.getString("create_time"));
            roleInfo.setGameRoleGender(jobj.getString("gender"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                User.getInstance().setGameRoleInfo(mActivity, roleInfo, false); //上传进入游戏或升级的时的角色信息
            }
        });
    }

    /**
     * The result comes back through the logout notifier as doLogoutCallback.
     */
    public static void doLogout() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                User.getInstance().logout(mActivity);
            }
        });
    }

    /**
     * Fills a role and an order from one JSON object. The count is fixed at 1 and the party name
     * at "default", and price is read as an int, so {"price":6,...} sets the amount to 6. A
     * missing key stops parsing at that field, and the payment is still started with what was
     * filled.
     */
    public static void doPurchase(String info) {

        final GameRoleInfo roleInfo = new GameRoleInfo();
        final OrderInfo orderInfo = new OrderInfo();
        try {
            JSONObject jobj = new JSONObject(info);
            roleInfo.setServerID(jobj.getString("server_id"));
            roleInfo.setServerName(jobj.getString("server_name"));
            roleInfo.setGameRoleName(jobj.getString("nick_name"));
            roleInfo.setGameUserLevel(jobj.getString("level"));//角色等级
            roleInfo.setGameRoleGender(jobj.getString("gender"));
            roleInfo.setPartyName("default");
            orderInfo.setCpOrderID(jobj.getString("cp_order_id")); // 订单号
            orderInfo.setGoodsName(jobj.getString("name")); // 商品名称
            orderInfo.setCount(1); // 购买商品数量
            orderInfo.setAmount(jobj.getInt("price")); // 充值金额
            orderInfo.setGoodsID(jobj.getString("item_id")); // 商品ID
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The outcome comes back through the pay notifier as doPayCallback.
                Payment.getInstance().pay(mActivity, orderInfo, roleInfo);
            }
        });


    }

    /**
     * If the channel shows its own exit dialog, Sdk exit is called directly. Otherwise the game
     * shows a confirm dialog whose cancel button only dismisses it. In both cases the activity
     * finishes only through the exit notifier.
     */
    public static void doExit(){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Platform.getInstance().isShowExitDialog()) {
                    Sdk.getInstance().exit(mActivity);
                } else {
                    // 渠道没有退出框：游戏自己的退出框，确定后调用SDK的exit
                    new AlertDialog.Builder(mActivity)
                        .setTitle("退出游戏")
                        .setMessage("确定退出游戏吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Sdk.getInstance().exit(mActivity);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                }
            }
        });
    }
    /**
     * Reports to doRealNameCallback, which gets false only when the channel answers with every key
     * present and realName false. Unparseable data, empty data, a failed query or a channel
     * without the feature all report true.
     */
    public static void verifyRealName(){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // 105: 实名认证扩展功能
                if (Extend.getInstance().isFunctionSupported(105)) {


                    Extend.getInstance().callFunctionWithParamsCallBack(mActivity, 105,
                     new BaseCallBack() {

                         @Override
                         public void onSuccess(Object... args) {
                             //成功回调
                             if (args != null && args.length > 0) {
                                 //自行解析
                                 JSONObject jsonObject = (JSONObject) args[0];
                                 try {
                                    // As in checkShiMing, these reads only check that the keys
                                    // exist; a missing key lands in the catch branch, which
                                    // reports true.
                                    jsonObject.getString("uid");
                                    jsonObject.getInt("age");
                                    boolean realName = jsonObject.getBoolean("realName");
                                    jsonObject.getBoolean("resumeGame");
                                    jsonObject.getString("other");
                                    if (realName) {
                                        QuickInstance.callBackJavascript("QuickSDKHandler.doRealNameCallback("+true+")");
                                    } else {
                                        QuickInstance.callBackJavascript("QuickSDKHandler.doRealNameCallback("+false+")");
                                    }
                                 } catch (JSONException e) {
                                    QuickInstance.callBackJavascript("QuickSDKHandler.doRealNameCallback("+true+")");
                                 }
                             } else {
                                 QuickInstance.callBackJavascript("QuickSDKHandler.doRealNameCallback("+true+")");
                             }
                         }

                         @Override
                         public void onFailed(Object... args) {
                             //失败回调
                             QuickInstance.callBackJavascript("QuickSDKHandler.doRealNameCallback("+true+")");
                         }
                     });
                } else {
                    //渠道不支持实名认证功能
                    QuickInstance.callBackJavascript("QuickSDKHandler.doRealNameCallback("+true+")");

                }
            }
        });

    }


}
