/*
 * Game's entry activity: onCreate lets the engine set up first and then hands the activity to
 * ApplicationManager. The other two methods pass channel-SDK events on, one sending the game its
 * init callback with state 0, the other starting Sdk.init after permission request 1 is answered.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import com.gamevivo.Sdk;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationManager.initWithActivity(this);
    }

    // QuickInstance 的 InitNotifier 回调
    public void initQuickComplete() {
        QuickInstance.callBackJavascript("QuickSDKHandler.doInitCallback({state:0})");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1: QuickInstance.doInit 的权限请求
        if (requestCode == 1) {
            // Runs whatever grantResults holds, so init also starts after a refused permission.
            Sdk.getInstance().init(this, QuickInstance.PRODUCT_CODE, QuickInstance.PRODUCT_KEY);
        }
    }
}
