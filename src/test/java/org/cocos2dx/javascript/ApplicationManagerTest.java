/*
 * Robolectric tests of the startup path and of ApplicationManager's static calls. Each test starts
 * from a fully set-up AppActivity, so the manager already holds both the application and the
 * activity. Scripts meant for the game are read back from the log, where
 * Cocos2dxJavascriptJavaBridge.evalString writes them. The tests cover analytics init at start,
 * the config JSON, InitQuickSDK with and without permissions, and exitActivity.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.tendcloud.tenddata.TalkingDataGA;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApplicationManagerTest {

    /**
     * The two permissions InitQuickSDK needs; the third test expects them requested in this order
     * under request code 1.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private AppActivity activity;

    @Before
    public void launch() {
        // setup drives the activity through create, start and resume, so AppActivity.onCreate has
        // registered this instance before any test body runs.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    static List<ShadowLog.LogItem> scripts() {
        // evalString logs each script under this tag, so the list holds every script sent to the
        // game, oldest first.
        return ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG);
    }

    @Test
    public void startHandsApplicationAndActivityToManagerAndAnalytics() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // Follows the log format of TalkingDataGA.init, "init(context, appId, channelId)"; index 0
        // requires that init was the first call logged under that tag.
        assertEquals("init(" + RuntimeEnvironment.getApplication() + ", YOUR_TALKINGDATA_APP_ID, pvpserver)",
                ShadowLog.getLogsForTag(TalkingDataGA.TAG).get(0).msg);
    }

    @Test
    public void getConfigSendsManifestAndDeviceValues() throws Exception {
        // Both permissions are granted first, and the IMEI set on the next line is what device_id
        // and imei_number must equal.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setImei("867530900000001");

        ApplicationManager.getConfig();

        String script = scripts().get(0).msg;
        assertTrue(script, script.startsWith("nativeMgrInitGameConfigCallback('") && script.endsWith("');"));
        // The offset 33 is the length of "nativeMgrInitGameConfigCallback('" (31 + 2), and length
        // - 3 drops the closing "');", which leaves only the JSON object.
        JSONObject config = new JSONObject(script.substring(33, script.length() - 3));
        assertEquals("4.0.0.1", config.getString("app_version"));
        assertEquals("xw_", config.getString("device_login_pre"));
        assertEquals("pvpserver", config.getString("channel"));
        assertEquals("http://localhost", config.getString("url_host"));
        assertEquals("867530900000001", config.getString("device_id"));
        assertEquals("867530900000001", config.getString("imei_number"));
        // An absent meta-data key gives an empty string, not null or an exception.
        assertEquals("", ApplicationManager.getMetaData("NO_SUCH_KEY"));
    }

    @Test
    public void initQuickSdkWithPermissionsTellsTheGame() {
        // With both permissions already granted, InitQuickSDK initialises at once and the callback
        // arrives with no permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);

        ApplicationManager.InitQuickSDK();

        assertEquals("QuickSDKHandler.doInitCallback({state:0})", scripts().get(0).msg);
    }

    @Test
    public void initQuickSdkWithoutPermissionsAsksThenInitialisesOnTheAnswer() {
        // No permissions are granted here, so InitQuickSDK only asks for them, and no script
        // reaches the game until the answer comes.
        ApplicationManager.InitQuickSDK();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(PERMISSIONS[0], request.requestedPermissions[0]);
        assertEquals(PERMISSIONS[1], request.requestedPermissions[1]);
        assertTrue(scripts().isEmpty());

        // Request code 1 makes AppActivity call Sdk.init, which calls the InitNotifier straight
        // away, so the callback is logged by the next line.
        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[]{0, 0});

        assertEquals("QuickSDKHandler.doInitCallback({state:0})", scripts().get(0).msg);
    }

    @Test
    public void exitActivityFinishesTheActivity() {
        assertFalse(activity.isFinishing());

        // Finishes the activity that was registered during launch.
        ApplicationManager.exitActivity();

        assertTrue(activity.isFinishing());
    }
}
