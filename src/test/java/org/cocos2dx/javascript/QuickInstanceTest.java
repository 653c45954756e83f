/*
 * Robolectric tests of QuickInstance, the link between the game's script and the channel SDK
 * classes in com.gamevivo. Setup grants permissions, builds the activity, puts the shared SDK
 * singletons into a known state and initialises the SDK. Each test then either calls QuickInstance
 * or triggers an SDK event, and decodes the JSON in the last script sent to the game. The SDK
 * classes answer at once through the notifiers kept in Platform, so every result can be checked on
 * the very next line.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Looper;

import com.gamevivo.Extend;
import com.gamevivo.Payment;
import com.gamevivo.Platform;
import com.gamevivo.User;
import com.gamevivo.entity.GameRoleInfo;
import com.gamevivo.entity.OrderInfo;
import com.gamevivo.entity.UserInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuickInstanceTest {

    /**
     * The game's role JSON: unquoted keys with single-quoted values, which org.json reads
     * leniently; level and create_time are strings, and they stay strings in GameRoleInfo.
     */
    private static final String ROLE = "{server_id:'1',server_name:'S1',nick_name:'Hero',role_id:'r1',level:'12',create_time:'1700000000',gender:'0'}";

    private AppActivity activity;

    @Before
    public void startSdk() {
        // Both permissions are granted before InitQuickSDK runs at the end of setup, so it
        // initialises directly instead of requesting them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // User, Extend, Payment and Platform hold their state in static singletons, so setup
        // resets all four: an account aged 20, no real-name check, unpaid, and the channel's exit
        // dialog shown.
        User.getInstance().pickAccount(new UserInfo("u1", "player", "tk", 20));
        Extend.getInstance().setRealNameAnswer(null);
        Payment.getInstance().setPaid(false);
        Platform.getInstance().setShowExitDialog(true);
        // The SDK answers through Platform's notifiers, which stay null until something registers
        // them, so each test starts after this init.
        ApplicationManager.InitQuickSDK();
    }

    // the object handed to the game's callback, read back from the last script
    private static JSONObject lastCallback(String function) throws Exception {
        String script = lastScript();
        assertTrue(script, script.startsWith("QuickSDKHandler." + function + "(") && script.endsWith(")"));
        // 17 is "QuickSDKHandler." (16 characters) plus "(". For "doLoginCallback" (15 characters)
        // the JSON starts at index 32, and length - 1 drops the closing ")".
        return new JSONObject(script.substring(function.length() + 17, script.length() - 1));
    }

    private static String lastScript() {
        List<ShadowLog.LogItem> scripts = ApplicationManagerTest.scripts();
        // Takes only the newest script, so earlier ones, such as the init callback from setup, are
        // ignored.
        return scripts.get(scripts.size() - 1).msg;
    }

    private static JSONObject realNameAnswer(boolean realName, boolean resumeGame) throws Exception {
        // A channel real-name answer with the fields the game reads; age 17 differs from the
        // account's 20, which shows where m2 takes its age from.
        return new JSONObject().put("uid", "u1").put("age", 17).put("realName", realName)
                .put("resumeGame", resumeGame).put("other", "");
    }

    @Test
    public void loginM1SendsTheAccountOrCancel() throws Exception {
        // Quotes, a backslash and "</script>" come back unchanged once the JSON is parsed, so
        // QuickInstance has to escape them when it builds the script.
        User.getInstance().pickAccount(new UserInfo("u\"1'", "pl'ay\"er", "t\\k</script>", 20));
        QuickInstance.doLogin("m1");
        JSONObject login = lastCallback("doLoginCallback");
        assertEquals(0, login.getInt("state"));
        assertEquals(20, login.getInt("age"));
        assertEquals("u\"1'", login.getString("uid"));
        assertEquals("pl'ay\"er", login.getString("username"));
        assertEquals("t\\k</script>", login.getString("token"));
        // Matches the 9 returned by Extend.getChannelType, sent here as a string.
        assertEquals("9", login.getString("channel_code"));

        User.getInstance().pickAccount(null);
        QuickInstance.doLogin("m1");
        // With no account, User.login calls onCancel, and the game gets state 1 with no other
        // fields.
        assertEquals("QuickSDKHandler.doLoginCallback({state:1})", lastScript());
    }

    @Test
    public void loginM2TakesAgeAndRealNameFromTheChannel() throws Exception {
        Extend.getInstance().setRealNameAnswer(realNameAnswer(true, false));
        // In m2 both age and realName come from the channel's answer (17), not from the account
        // (20).
        QuickInstance.doLogin("m2");
        JSONObject login = lastCallback("doLoginCallback");
        assertEquals(0, login.getInt("state"));
        assertEquals(17, login.getInt("age"));
        assertTrue(login.getBoolean("realName"));
        assertEquals("u1", login.getString("uid"));

        JSONObject lacking = realNameAnswer(true, false);
        lacking.remove("other");
        Extend.getInstance().setRealNameAnswer(lacking);
        QuickInstance.doLogin("m2");
        // An answer that lacks the "other" key still logs in, with age -5.
        assertEquals(-5, lastCallback("doLoginCallback").getInt("age"));

        Extend.getInstance().setRealNameAnswer(null);
        QuickInstance.doLogin("m2");
        // A null answer makes isFunctionSupported false, which gives age -8.
        assertEquals(-8, lastCallback("doLoginCallback").getInt("age"));
    }

    @Test
    public void loginM3WithoutRealNameExitsUnlessTheGameMayResume() throws Exception {
        Extend.getInstance().setRealNameAnswer(realNameAnswer(false, true));
        // In m3 a failed real-name check still logs in when resumeGame is true.
        QuickInstance.doLogin("m3");
        JSONObject login = lastCallback("doLoginCallback");
        assertEquals(0, login.getInt("state"));
        assertFalse(login.getBoolean("realName"));

        Extend.getInstance().setRealNameAnswer(realNameAnswer(false, false));
        // With realName and resumeGame both false, m3 shows a dialog instead, and the activity
        // stays open until it is confirmed.
        QuickInstance.doLogin("m3");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("实名认证失败", shadowOf(dialog).getMessage());
        assertFalse(activity.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs whatever the click posted to the main looper before the finish is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void switchAccountSendsTheNewAccount() throws Exception {
        // User.switchAccount calls the registered notifier itself, so no QuickInstance call is
        // needed for the game to get doSwitchAccount.
        User.getInstance().switchAccount(new UserInfo("u2", "second", "tk2", 30));
        JSONObject account = lastCallback("doSwitchAccount");
        assertEquals(0, account.getInt("state"));
        assertEquals("u2", account.getString("uid"));
        assertEquals("second", account.getString("username"));
        assertEquals("tk2", account.getString("token"));
    }

    @Test
    public void createRoleReportsANewRole() {
        // createRole reports the role with isCreateRole true, and each JSON key fills the matching
        // GameRoleInfo field.
        QuickInstance.createRole(ROLE);
        GameRoleInfo role = User.getInstance().getGameRoleInfo();
        assertTrue(User.getInstance().isNewRole());
        assertEquals("1", role.getServerID());
        assertEquals("S1", role.getServerName());
        assertEquals("Hero", role.getGameRoleName());
        assertEquals("r1", role.getGameRoleID());
        assertEquals("12", role.getGameUserLevel());
        assertEquals("1700000000", role.getRoleCreateTime());
        assertEquals("0", role.getGameRoleGender());
    }

    @Test
    public void enterGameReportsTheRoleAsNotNewEvenWhenAKeyIsMissing() {
        // enterGameAndLevelUp reports the same role with isCreateRole false.
        QuickInstance.enterGameAndLevelUp(ROLE);
        assertFalse(User.getInstance().isNewRole());
        assertEquals("r1", User.getInstance().getGameRoleInfo().getGameRoleID());

        // With role_id missing, the role is still reported and its ID is left null, with no error.
        QuickInstance.enterGameAndLevelUp("{server_id:'2',server_name:'S2',nick_name:'Hero'}");
        GameRoleInfo role = User.getInstance().getGameRoleInfo();
        assertEquals("2", role.getServerID());
        assertEquals("Hero", role.getGameRoleName());
        assertNull(role.getGameRoleID());
    }

    @Test
    public void logoutTellsTheGame() {
        QuickInstance.doLogout();
        assertEquals("QuickSDKHandler.doLogoutCallback({state:0})", lastScript());
    }

    @Test
    public void purchaseHandsTheOrderToBillingAndSendsItsAnswer() throws Exception {
        // price 6 becomes the amount 6, and count is 1 although the order carries no count.
        String order = "{server_id:'1',server_name:'S1',nick_name:'Hero',level:'12',gender:'0',"
                + "cp_order_id:'cp-7',name:'jade',price:6,item_id:'jade60'}";
        QuickInstance.doPurchase(order);
        OrderInfo orderInfo = Payment.getInstance().getOrderInfo();
        assertEquals("cp-7", orderInfo.getCpOrderID());
        assertEquals("jade", orderInfo.getGoodsName());
        assertEquals(1, orderInfo.getCount());
        assertEquals(6, orderInfo.getAmount());
        assertEquals("jade60", orderInfo.getGoodsID());
        assertEquals("Hero", Payment.getInstance().getRoleInfo().getGameRoleName());
        // Unpaid, Payment.pay calls onFailed, which reaches the game as state 2.
        assertEquals(2, lastCallback("doPayCallback").getInt("state"));

        // Paid, Payment.pay calls onSuccess with an "order-N" id, sent as sdkOrderId, while
        // gameOrderId echoes cp_order_id.
        Payment.getInstance().setPaid(true);
        QuickInstance.doPurchase(order);
        JSONObject paid = lastCallback("doPayCallback");
        assertEquals(0, paid.getInt("state"));
        assertFalse(paid.getString("sdkOrderId").isEmpty());
        assertEquals("cp-7", paid.getString("gameOrderId"));
    }

    @Test
    public void exitThroughTheSdkFinishesTheActivity() {
        // The channel shows its own exit dialog (set in setup), so Sdk.exit answers through
        // ExitNotifier and the activity finishes at once.
        QuickInstance.doExit();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitWithoutTheChannelsDialogAsksTheGamesOwn() {
        // With no channel dialog, the game's own AlertDialog asks, and only its positive button
        // followed by a looper idle finishes the activity.
        Platform.getInstance().setShowExitDialog(false);
        QuickInstance.doExit();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(activity.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void verifyRealNameSendsTheChannelsAnswer() throws Exception {
        Extend.getInstance().setRealNameAnswer(realNameAnswer(false, true));
        QuickInstance.verifyRealName();
        // The callback's argument is the realName flag from the channel's answer.
        assertEquals("QuickSDKHandler.doRealNameCallback(false)", lastScript());

        Extend.getInstance().setRealNameAnswer(realNameAnswer(true, true));
        QuickInstance.verifyRealName();
        assertEquals("QuickSDKHandler.doRealNameCallback(true)", lastScript());

        Extend.getInstance().setRealNameAnswer(null);
        // Without a real-name check the result is still true; clearing the log makes sure the
        // script checked comes from this call and not from the earlier true one.
        ShadowLog.clear();
        QuickInstance.verifyRealName();
        assertEquals("QuickSDKHandler.doRealNameCallback(true)", lastScript());
    }
}
