/*
 * Drives one run of the game's calls in the order a session needs them. The device and the account
 * are prepared before the bridge is used, the SDK is initialised before any login, a role is
 * reported before it enters the game, and exit comes last because it closes the activity. Nothing
 * is asserted: the output is the printed list of scripts and the activity's final state.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.gamevivo.User;
import com.gamevivo.entity.UserInfo;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Android (here Robolectric) launches MyApplication and AppActivity, then the game's JavaScript calls
 * the Java side as it would. Prints every script that reaches the engine's bridge.
 * Run with: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        // Granting first lets InitQuickSDK initialise at once, since nothing here would ever
        // answer a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setImei("867530900000001");
        // Must precede doLogin("m1"); with no account, User.login cancels and the game gets state
        // 1.
        User.getInstance().pickAccount(new UserInfo("10001", "player_one", "token-abc", 20));

        ApplicationManager.getConfig();
        // Runs before the QuickInstance calls, because the SDK answers through notifiers that
        // exist only after init.
        ApplicationManager.InitQuickSDK();
        QuickInstance.doLogin("m1");
        String role = "{server_id:'1',server_name:'S1',nick_name:'Hero',role_id:'r1',level:'1',create_time:'1700000000',gender:'0'}";
        // The same role is reported first as new, then as entering the game.
        QuickInstance.createRole(role);
        QuickInstance.enterGameAndLevelUp(role);
        QuickInstance.doPurchase("{server_id:'1',server_name:'S1',nick_name:'Hero',level:'1',gender:'0',"
                + "cp_order_id:'cp-1',name:'60 jade',price:6,item_id:'jade60'}");
        QuickInstance.verifyRealName();
        QuickInstance.doLogout();
        // Kept last because it finishes the activity, which the final line then prints as true.
        QuickInstance.doExit();

        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            System.out.println(item.msg);
        }
        System.out.println("activity finished: " + activity.isFinishing());
    }
}
