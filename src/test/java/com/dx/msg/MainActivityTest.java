/*
 * Drives MainActivity under Robolectric and checks the web view's URL, the splash, the dialogs and
 * the lines logged under the QuickSDK tag. Each test gets a freshly set-up activity, which close
 * destroys unless the test has already done so. Sign-in goes through the latest alert dialog, and
 * page calls go through the same prompt and exec route that cordova.js uses. Several assertions
 * therefore depend on the exact toString text of the SDK objects, and on idling the main looper so
 * that posted work runs.
 */
package com.dx.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.widget.EditText;

import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.ExposedJsApi;

import org.apache.cordova.engine.SystemWebView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Sign-in appends the channel, uid, name, app id and token to this URL as a query string.
     */
    private static final String PAGE = "file:///android_asset/www/index.html";
    /**
     * A role report left without its closing brace, so a test can either append fightValue or
     * close it bare. The quoted "0" matches only eventType, because no other value is exactly 0,
     * so replacing it changes nothing else.
     */
    private static final String ROLE = "{\"roleName\":\"Ann\",\"roleId\":\"r1\",\"roleLevel\":\"10\",\"serverId\":\"s1\","
            + "\"serverName\":\"S1\",\"vipLevel\":\"3\",\"balance\":\"100\",\"eventType\":\"0\",\"roleCreateTime\":\"1700000000\"";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        // setup() takes the activity through create, start and resume, so the SDK init, the splash
        // and the sign-in dialog exist before any test body runs.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void close() {
        // Destroying cancels Cordova's page-load timeout, which would otherwise fire into a later test.
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private SystemWebView webView() {
        return (SystemWebView) activity.findViewById(100); // the id CordovaActivity gives its web view
    }

    private String loadedUrl() {
        return shadowOf(webView()).getLastLoadedUrl();
    }

    private boolean splashShowing() {
        DialogFragment splash = (DialogFragment) activity.getFragmentManager().findFragmentByTag("df");
        return splash != null && splash.getDialog().isShowing();
    }

    private void signIn(String account) {
        // Types the account into the latest alert dialog and presses OK. Idling then runs whatever
        // the login result posted to the main looper.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(account);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static UserInfo user(String uid, String name, String token) {
        UserInfo userInfo = new UserInfo();
        userInfo.setUID(uid);
        userInfo.setUserName(name);
        userInfo.setToken(token);
        return userInfo;
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static String lastSdkLog() {
        List<String> messages = logs("QuickSDK");
        return messages.get(messages.size() - 1);
    }

    /** Calls SdkPlugin as the page's cordova.js does: gap_init gives the bridge secret, then _cordovaNative.exec. */
    private String callFromPage(String action, String json) throws Exception {
        SystemWebView webView = webView();
        JsPromptResult init = new JsPromptResult(result -> { });
        webView.getWebChromeClient().onJsPrompt(webView, PAGE, "", "gap_init:0", init);
        ExposedJsApi bridge = (ExposedJsApi) shadowOf(webView).getJavascriptInterface("_cordovaNative");
        // The secret from gap_init must match for exec to run the call. SdkPlugin1 is the callback
        // id that tags this call's answer in the returned messages.
        String messages = bridge.exec(Integer.parseInt(init.getStringResult()), "SdkPlugin", action, "SdkPlugin1",
                "[" + json + "]");
        shadowOf(Looper.getMainLooper()).idle();
        return messages;
    }

    @Test
    public void startShowsSplashAndOpensSignIn() {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(splashShowing());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(loadedUrl());
    }

    @Test
    public void signInLoadsPageWithAccountThenHidesSplash() {
        signIn("alice");
        // The uid is digits and the token is hex with dashes, because both vary per account and
        // per sign-in. Pattern.quote keeps the ? and the dots of the fixed part literal.
        assertTrue(loadedUrl(), loadedUrl().matches(Pattern.quote(PAGE
                + "?dx_channel=quick_android&td_channelid=anfeng_quick_android_xtsg&uid=") + "\\d+"
                + "&username=alice&appId=YOUR_QUICKSDK_APP_ID&token=[-0-9a-f]+"));
        // The splash outlives the load and is gone after 1000 ms of looper time, so its hide is
        // posted with a delay of at most one second.
        assertTrue(splashShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(splashShowing());
    }

    @Test
    public void failedSignInOrEmptyTokenLoadsNothing() {
        // An empty account gives a failed login, and the direct call gives a success with an empty
        // token. Neither may load a page or hide the splash, even after a full second.
        signIn("");
        QuickSDK.getInstance().getLoginNotifier().onSuccess(user("1", "alice", ""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(loadedUrl());
        assertTrue(splashShowing());
    }

    @Test
    public void switchAccountReloadsPageWithNewAccount() {
        signIn("alice");
        // Sent the way the SDK's own switch-account would send it. The reload carries the new uid,
        // name and token in the same query order as sign-in.
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(user("7", "bob", "t2"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PAGE + "?dx_channel=quick_android&td_channelid=anfeng_quick_android_xtsg"
                + "&uid=7&username=bob&appId=YOUR_QUICKSDK_APP_ID&token=t2", loadedUrl());
    }

    @Test
    public void logoutFromPageOpensSignInAgain() throws Exception {
        signIn("alice");
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // Logout goes through User.logout to the logout notifier, which opens a new sign-in dialog
        // rather than reusing the first one.
        callFromPage("Logout", "");
        assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        signIn("bob");
        assertTrue(loadedUrl().contains("&username=bob&"));
    }

    @Test
    public void roleReportFromPageReachesSdk() throws Exception {
        callFromPage("commitRoleInfo", ROLE + ",\"fightValue\":\"500\"}");
        // roleId, roleLevel, vipLevel and balance arrive as gameRoleID, gameUserLevel, vipLevel
        // and gameBalance. commitRoleInfo is logged with isCreateRole=true.
        assertTrue(lastSdkLog(), lastSdkLog().contains("gameRoleID=r1, gameUserLevel=10, vipLevel=3, gameBalance=100"));
        assertTrue(lastSdkLog().endsWith("isCreateRole=true"));
        callFromPage("enterGame", ROLE.replace("\"0\"", "\"1\"") + ",\"fightValue\":\"600\"}");
        // enterGame is logged with isCreateRole=false, and its fightValue 600 appears as
        // gameRolePower. The party and profession fields, which the page never sends, are filled
        // with 0 or 无.
        assertTrue(lastSdkLog().endsWith("gameRolePower=600, partyRoleId=0, partyRoleName=无, professionId=0, "
                + "profession=无, friendlist=无} isCreateRole=false"));
        // A report without one of its keys is refused, and nothing is reported with earlier values.
        String messages = callFromPage("commitRoleInfo", ROLE.replace("\"10\"", "\"11\"") + "}");
        assertTrue(messages, messages.contains("No value for fightValue"));
        // Still 10 from the first report, because the refused report carried level 11.
        assertTrue(lastSdkLog().contains("gameUserLevel=10"));
    }

    @Test
    public void payFromPageSendsOrderAndAnswersAtOnce() throws Exception {
        callFromPage("commitRoleInfo", ROLE + ",\"fightValue\":\"500\"}");
        // Server, role name, role id and level come from the order. vipLevel 3 and balance 100 in
        // the log come from the earlier commitRoleInfo report.
        String messages = callFromPage("pay", "{\"productId\":\"p1\",\"nPrice\":\"600\",\"productName\":\"gems\","
                + "\"productDesc\":\"60 gems\",\"cpOrderId\":\"o1\",\"serverId\":\"s2\",\"serverName\":\"S2\","
                + "\"roleId\":\"r2\",\"roleName\":\"Bo\",\"roleLevel\":\"5\",\"ext\":\"x\"}");
        assertTrue(messages, messages.contains("SdkPlugin1 {\"succCode\":\"0\"}"));
        // nPrice 600 is logged as amount 6.0, so the page's price is divided by 100, and count is
        // 1.
        assertTrue(lastSdkLog(), lastSdkLog().startsWith("pay OrderInfo{cpOrderID=o1, goodsID=p1, goodsName=gems,"
                + " count=1, amount=6.0, extrasParams=x} GameRoleInfo{serverID=s2, serverName=S2, gameRoleName=Bo,"
                + " gameRoleID=r2, gameUserLevel=5, vipLevel=3, gameBalance=100"));
        // Billing here fails the order, and the failure is logged under Cordova's tag with the
        // order id and the SDK's message.
        assertTrue(logs(CordovaActivity.TAG).contains("支付失败:pay failed,cpOrderID:o1,message:unpaid: no billing here"));
    }

    @Test
    public void unknownActionFromPageIsRefused() throws Exception {
        assertTrue(callFromPage("buy", "{}").contains("Invalid action"));
    }

    @Test
    public void backAsksBeforeExit() {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The activity shows its own exit prompt because isShowExitDialog is false. Cancel only
        // dismisses the prompt, and OK finishes the activity.
        assertEquals("退出", shadowOf(confirm).getTitle().toString());
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.isShowing());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleReachesSdk() {
        controller.pause().stop().restart().resume().newIntent(new Intent());
        activity.onActivityResult(1, 0, null);
        controller.pause().stop().destroy();
        List<String> calls = new ArrayList<String>();
        for (String message : logs("QuickSDK")) {
            // The first word of each message names the call. init is logged before onCreate, so
            // the activity starts the SDK before forwarding its own onCreate.
            calls.add(message.split(" ")[0]);
        }
        assertEquals(Arrays.asList("init", "onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart",
                "onStart", "onResume", "onNewIntent", "onActivityResult", "onPause", "onStop", "onDestroy"), calls);
    }
}
