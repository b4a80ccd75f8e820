/*
 * Hosts a Cordova web game in a portrait, fullscreen activity and connects it to the QuickSDK
 * account and payment service. onCreate sets up the web view, registers the SDK notifiers,
 * initializes the SDK and shows a splash dialog. A successful init starts login. A successful
 * login or account switch loads the start page with the user's id, name and token as query
 * parameters, then hides the splash a second later. The page calls enterGame to report role data,
 * which is kept in static fields, and pay, which reuses the VIP level and balance from the last
 * report; lifecycle events are forwarded to Sdk and the back key runs the SDK exit flow.
 */
package com.dx.msg;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.ghsg.quick.R;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The View.OnClickListener contract is met with an empty onClick, so any view that registers this
 * activity as its listener gets no reaction to clicks.
 */
public class MainActivity extends CordovaActivity implements View.OnClickListener {

    View contentview;
    PopupWindow popupWindow;
    /**
     * Created and shown by initSplashWindow in onCreate and dismissed through hideSplashWindow;
     * the null check there covers a call that comes before initSplashWindow has run.
     */
    private SplashDialogFragment splashFragment;
    /**
     * Only the pay log lines use this tag; every other log call uses TAG.
     */
    public static String LOG_TAG = "msg";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.init() builds the Cordova web view, and the later loadUrl calls from the login and
        // switch-account callbacks depend on it.
        super.onCreate(savedInstanceState);
        super.init();

        // Portrait is set only when a different orientation was requested, and it matches
        // setIsLandScape(false) passed to the SDK in initSdk.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decorView = getWindow().getDecorView();
        // This flag on its own hides the navigation bar only until the user touches the screen,
        // after which the system shows it again.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // The SDK is started before the splash is shown, and the splash appears whatever the init
        // result is; only the login and switch-account success paths hide it again.
        initSdk();
        initSplashWindow();
    }

    public void initSdk() {
        QuickSDK.getInstance().setIsLandScape(false);
        // Notifiers are registered before Sdk.init so the init result, and the login it triggers,
        // have receivers when they are reported.
        initQkNotifiers();
        Sdk.getInstance().init(this, "YOUR_QUICKSDK_APP_KEY", // 联运后台，应用详情获得appKey填写到这里
                "YOUR_QUICKSDK_APP_ID"); // 联运后台，应用详情获得appID填写到这里
        // Sdk.onCreate follows init here, and the later lifecycle methods forward each remaining
        // activity event to the same Sdk instance.
        Sdk.getInstance().onCreate(this);
    }

    /**
     * Called after init success and after logout success, so logging out leads straight to a new
     * login prompt; posting to the UI thread lets any SDK callback call it.
     */
    private void sdkLogin() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                User.getInstance().login(activity);
            }
        });
    }

    private void initQkNotifiers() {
        QuickSDK.getInstance()
                .setInitNotifier(new InitNotifier() {

                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "初始化成功");
                        sdkLogin();
                    }

                    @Override
                    public void onFailed(String message, String trace) {
                        Log.d(TAG, "初始化失败:" + message);
                    }

                })
                .setLoginNotifier(new LoginNotifier() {

                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        // A null userInfo is ignored with no log, so the splash stays up and no
                        // page is loaded.
                        if (null != userInfo) {
                            Log.d(TAG, "登陆成功\n\rUserID:  " + userInfo.getUID()
                                    + "\n\rUserName:  " + userInfo.getUserName()
                            );
                            String uid = userInfo.getUID();
                            String username = userInfo.getUserName();
                            String token = userInfo.getToken();
                            // Without a token the start page is never loaded and the splash is
                            // never hidden, so the user stays on the splash screen.
                            if (TextUtils.isEmpty(token)) {
                                return;
                            }
                            // Example: uid "42", username "bob", token "t1" give launchUrl +
                            // "?dx_channel=quick_android&td_channelid=" + TD_CHANEL +
                            // "&uid=42&username=bob&appId=" + APP_ID + "&token=t1". Values are
                            // URL-encoded, so "a&b" is appended as "a%26b".
                            final String url = launchUrl + "?dx_channel=" + QUICK_CHANEL + "&td_channelid=" + TD_CHANEL
                                    + "&uid=" + Uri.encode(uid)
                                    + "&username=" + Uri.encode(username)
                                    + "&appId=" + APP_ID
                                    + "&token=" + Uri.encode(token);
                            // loadUrl runs on the UI thread because it touches the Cordova web
                            // view.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadUrl(url);
                                }
                            });
                            // The one-second delay starts when the load is queued, not when the
                            // page finishes loading, so the splash can close before the page has
                            // drawn.
                            mHandler.postDelayed(new Runnable() {
                                public void run() {
                                    hideSplashWindow();
                                }
                            }, 1000);
                        }
                    }

                    @Override
                    public void onFailed(String message, String trace) {
                        Log.d(TAG, "登陆失败:" + message);
                    }

                    @Override
                    public void onCancel() {
                        // 取消登陆
                        Log.d(TAG, "取消登陆");
                    }

                })
                .setLogoutNotifier(new LogoutNotifier() {

                    @Override
                    public void onSuccess() {
                        //注销成功后重新登录
                        Log.d(TAG, "注销成功");
                        sdkLogin();
                    }

                    @Override
                    public void onFailed(String message, String trace) {
                        Log.d(TAG, "注销失败:" + message);
                    }

                })
                .setSwitchAccountNotifier(new SwitchAccountNotifier() {

                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        // Same steps as login success, so a switched account reloads the start
                        // page with the new user's id, name and token and the game restarts under
                        // that user.
                        if (null != userInfo) {
                            Log.d(TAG, "切换账号成功\n\rUserID:  " + userInfo.getUID()
                                    + "\n\rUserName:  " + userInfo.getUserName()
                            );
                            String uid = userInfo.getUID();
                            String username = userInfo.getUserName();
                            String token = userInfo.getToken();
                            if (TextUtils.isEmpty(token)) {
                                return;
                            }
                            final String url = launchUrl + "?dx_channel=" + QUICK_CHANEL + "&td_channelid=" + TD_CHANEL
                                    + "&uid=" + Uri.encode(uid)
                                    + "&username=" + Uri.encode(username)
                                    + "&appId=" + APP_ID
                                    + "&token=" + Uri.encode(token);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadUrl(url);
                                }
                            });
                            mHandler.postDelayed(new Runnable() {
                                public void run() {
                                    hideSplashWindow();
                                }
                            }, 1000);
                        }
                    }

                    @Override
                    public void onFailed(String message, String trace) {
                        Log.d(TAG, "切换账号失败:" + message);
                    }

                    @Override
                    public void onCancel() {
                        // 取消切换账号
                        Log.d(TAG, "取消切换账号");
                    }

                })
                .setPayNotifier(new PayNotifier() {

                    // Payment results are only logged and never reach the page; pay has already
                    // answered its callback by the time these run.
                    @Override
                    public void onSuccess(String sdkOrderID, String cpOrderID,
                                          String extrasParams) {
                        Log.d(TAG, "支付成功，sdkOrderID:" + sdkOrderID + ",cpOrderID:" + cpOrderID);
                    }

                    @Override
                    public void onFailed(String cpOrderID, String error,
                                         String extrasParams) {
                        Log.d(TAG, "支付失败:pay failed,cpOrderID:" + cpOrderID + ",message:" + error);
                    }

                    @Override
                    public void onCancel(String cpOrderID) {
                        Log.d(TAG, "支付取消，cpOrderID:" + cpOrderID);
                    }

                }).setExitNotifier(new ExitNotifier() {

            // finish() is reached only through this callback, so both exit paths in exitApp close
            // the activity only after Sdk.exit reports success.
            @Override
            public void onSuccess() {
                // 退出游戏
                finish();
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                Log.d(TAG, "退出失败：" + errorCode);
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Each lifecycle override calls super first and then hands the same event to the Sdk
        // singleton, so the SDK sees every activity state change.
        Sdk.getInstance().onActivityResult(this, requestCode, resultCode, intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Sdk.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Sdk.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Sdk.getInstance().onStop(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sdk.getInstance().onResume(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Sdk.getInstance().onDestroy(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is never called, so the back key does not close the activity directly;
        // it only starts exitApp, and all other keys are reported as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitApp();
        }
        return false;
    }

    private void exitApp() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // When the SDK has its own exit dialog it is shown directly; otherwise a local
                // confirm dialog is shown, and its positive button calls the same Sdk.exit.
                if (QuickSDK.getInstance().isShowExitDialog()) {
                    Sdk.getInstance().exit(activity);
                } else {
                    // 没有exit界面，弹出确认对话框
                    new AlertDialog.Builder(activity).setTitle("退出").setMessage("是否退出游戏?").setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Sdk.getInstance().exit(activity);
                        }
                    }).setNegativeButton("取消", null).show();
                }
            }
        });
    }

    public static String QUICK_CHANEL = "quick_android";
    public static String TD_CHANEL = "anfeng_quick_android_xtsg";
    public static String APP_ID = "YOUR_QUICKSDK_APP_ID";

    /**
     * Outer reference for the anonymous Runnables and listeners, where this would mean the inner
     * object instead of the activity.
     */
    public MainActivity activity = this;

    public CallbackContext loginCallBack;
    public CallbackContext reGistback;
    public CallbackContext payCallback;

    /**
     * Role reporting from the page goes through commitRoleInfo, which stores the values that pay
     * later reads.
     */
    public void enterGame(JSONObject json, final CallbackContext callbackContext) {
        commitRoleInfo(json, callbackContext);
    }

    /**
     * A successful logout fires the LogoutNotifier, which calls sdkLogin, so this call is followed
     * by a new login prompt.
     */
    public void Logout() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                User.getInstance().logout(activity);
            }
        });
    }

    public void showToastTips(String tips) {
        Toast.makeText(this, tips, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Built while the activity is constructed on the main thread, so every postDelayed task here,
     * including the splash hide, runs on the UI thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Does nothing unless initPopwindow has created popupWindow; the show is delayed 500 ms and
     * anchored to contentview at the bottom edge.
     */
    private void showPopupWindow() {
        if (popupWindow != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showingPopUpWindow = true;
                    showToastTips("显示PopUpWindow");
                    popupWindow.showAtLocation(contentview, Gravity.BOTTOM, 0, 0);
                }
            }, 500);

        }

    }

    private void unShowPopupWindow() {
        if (popupWindow != null) {
            showingPopUpWindow = false;
            popupWindow.dismiss();
        }
    }

    private boolean showingPopUpWindow = true;

    /**
     * The popup fills its parent and is focusable so it receives key events, while touches outside
     * it do not dismiss it.
     */
    private void initPopwindow() {
        initPopContentView();

        popupWindow = new PopupWindow(contentview,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
    }

    private FragmentManager fragmentManager;
    private FragmentTransaction ft;
    private SplashDialogFragment newFragment;

    /**
     * DialogFragment.show adds the fragment under the tag "df" and commits the transaction, so ft
     * needs no separate commit.
     */
    private void initSplashWindow() {
        splashFragment = new SplashDialogFragment();
        ft = getFragmentManager().beginTransaction();

        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        splashFragment.show(ft, "df");
    }

    private void hideSplashWindow() {
        if (splashFragment != null) {
            splashFragment.dismissDialog();
        }

    }

    private void initPopContentView() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        contentview = inflater.inflate(R.layout.pop, null);
        contentview.setFocusableInTouchMode(true);
        // measure(0, 0) passes UNSPECIFIED specs, so the inflated view takes its natural size
        // before the popup is built around it.
        contentview.measure(0, 0);
    }

    /**
     * Keeps the role data in the static fields so pay can reuse the VIP level and balance; the
     * callback only ever receives an error and gets no success reply.
     */
    public void commitRoleInfo(JSONObject jsonObj, CallbackContext callbackContext) {
        this.payCallback = callbackContext;
        // If a key is missing, the page gets an error and no role is reported; the fields before
        // it are updated and the rest keep their values from the previous call.
        try {
            roleName = jsonObj.get("roleName").toString();
            roleId = jsonObj.get("roleId").toString();
            roleLevel = jsonObj.get("roleLevel").toString();
            serverId = jsonObj.get("serverId").toString();
            serverName = jsonObj.get("serverName").toString();
            roleVip = jsonObj.get("vipLevel").toString();
            roleBalence = jsonObj.get("balance").toString();
            eventType = jsonObj.get("eventType").toString();
            roleCreateTime = jsonObj.get("roleCreateTime").toString();
            fightValue = jsonObj.get("fightValue").toString();
        } catch (JSONException e) {
            e.printStackTrace();
            callbackContext.error(e.getMessage());
            return;
        }

        // Level, VIP and balance must be integer strings: Integer.parseInt throws
        // NumberFormatException for "12.5" or "", and it is not caught here, after the static
        // fields have already been overwritten.
        int roleLevelInt = Integer.parseInt(roleLevel);
        int roleVipInt = Integer.parseInt(roleVip);
        int roleBalenceInt = Integer.parseInt(roleBalence);

        // Only eventType "0" reports a newly created role; "1", "2", "5" and any other value are
        // sent with isCreateRole false.
        boolean isCreateRole = false;
        if ("0".equals(eventType)) {
            isCreateRole = true;
        } else if ("1".equals(eventType) || "2".equals(eventType)) {
            isCreateRole = false;
        } else if ("5".equals(eventType)) {

        }

        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(serverId);
        gameRoleInfo.setServerName(serverName);
        gameRoleInfo.setGameRoleName(roleName);
        gameRoleInfo.setGameRoleID(roleId);
        gameRoleInfo.setGameUserLevel(roleLevel);
        gameRoleInfo.setVipLevel(roleVip);
        gameRoleInfo.setGameBalance(roleBalence);
        // Party, gender, profession and friend list are fixed values, not taken from the page's
        // JSON.
        gameRoleInfo.setPartyName("无");
        gameRoleInfo.setRoleCreateTime(roleCreateTime); // 创建角色的时间
        gameRoleInfo.setPartyId("0");
        gameRoleInfo.setGameRoleGender("男"); // 性别，中文，男，女
        gameRoleInfo.setGameRolePower(fightValue);
        gameRoleInfo.setPartyRoleId("0");
        gameRoleInfo.setPartyRoleName("无");
        gameRoleInfo.setProfessionId("0");
        gameRoleInfo.setProfession("无");
        gameRoleInfo.setFriendlist("无");
        // 传入SDK
        User.getInstance().setGameRoleInfo(this, gameRoleInfo, isCreateRole);
    }

    /**
     * Formats now to whole seconds and parses it back, so milliseconds drop out: 12:00:00.750
     * becomes the epoch seconds for 12:00:00; on a ParseException the result is "0".
     */
    private String getTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String now = format.format(new Date());
        long seconds = 0;
        try {
            // 毫秒ms
            seconds = format.parse(now).getTime() / 1000;

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return String.valueOf(seconds);
    }

    /**
     * All eleven keys are required, and a missing one returns an error before any order is built;
     * role and server fields come from this JSON, but VIP and balance come from the last
     * commitRoleInfo.
     */
    public void pay(JSONObject jsonObj, CallbackContext callbackContext) {
        Log.d(TAG, jsonObj.toString());
        this.payCallback = callbackContext;
        String productId = "";
        String productName = "";
        String productDesc = "";
        String nPrice = "";
        String cpOrderId = "";
        String serverId = "";
        String serverName = "";
        String roleId = "";
        String roleName = "";
        String roleLevel = "";
        String ext = "";
        try {
            productId = jsonObj.get("productId").toString();
            nPrice = jsonObj.get("nPrice").toString();
            productName = jsonObj.get("productName").toString();
            productDesc = jsonObj.get("productDesc").toString();
            cpOrderId = jsonObj.get("cpOrderId").toString();
            serverId = jsonObj.get("serverId").toString();
            serverName = jsonObj.get("serverName").toString();
            roleId = jsonObj.get("roleId").toString();
            roleName = jsonObj.get("roleName").toString();
            roleLevel = jsonObj.get("roleLevel").toString();
            ext = jsonObj.get("ext").toString();
        } catch (JSONException e) {
            e.printStackTrace();
            callbackContext.error(e.getMessage());
            return;
        }
        Log.d(LOG_TAG, "productId = " + productId);
        Log.d(LOG_TAG, "orderId = " + cpOrderId);
        // nPrice is in hundredths of the currency unit: "600" gives an amount of 6.0, and a
        // non-numeric value throws NumberFormatException here.
        double realPrice = Double.parseDouble(nPrice) / 100;
        // 1、设置GameRoleInfo对象
        final GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(serverId);
        gameRoleInfo.setServerName(serverName);
        gameRoleInfo.setGameRoleName(roleName);
        gameRoleInfo.setGameRoleID(roleId);
        gameRoleInfo.setGameUserLevel(roleLevel);
        // roleVip and roleBalence are the static values from the last enterGame call, and they are
        // empty strings if enterGame has not been called in this process.
        gameRoleInfo.setVipLevel(roleVip);
        gameRoleInfo.setGameBalance(roleBalence);
        gameRoleInfo.setPartyName("无");

        // 2、封装OrderInfo对象
        final OrderInfo orderInfo = new OrderInfo();
        orderInfo.setCpOrderID(cpOrderId);// 订单号
        orderInfo.setGoodsName(productName);// 商品标题
        // Count 1 means the order buys a single unit at the full amount.
        orderInfo.setCount(1);// 设置充值倍率
        orderInfo.setAmount(realPrice);// 设置支付金额
        orderInfo.setGoodsID(productId);
        orderInfo.setExtrasParams(ext);
        Log.d(TAG, orderInfo.toString());
        // Payment.pay is started on the UI thread, while this method goes on at once to answer the
        // callback without waiting for the result.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Payment.getInstance().pay(activity, orderInfo, gameRoleInfo);
            }
        });

        // The page gets succCode "0" as soon as payment is started, not when PayNotifier reports;
        // a failed or cancelled payment sends the page nothing further.
        if (this.payCallback != null) {
            Log.d(TAG, "payCallback");
            JSONObject obj = new JSONObject();
            try {
                obj.put("succCode", "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.payCallback.success(obj);
        }

    }

    /**
     * Static, so the values are shared by all instances and outlive a recreated activity in the
     * same process; commitRoleInfo writes them and pay reads the VIP and balance.
     */
    private static String serverId = "";
    private static String serverName = "";
    private static String roleName = "";
    private static String roleId = "";
    private static String roleLevel = "";
    private static String eventType = "";
    private static String roleBalence = "";
    private static String roleVip = "";
    private static String roleCreateTime = "";
    private static String fightValue = "";
    private static String account = "";
    private static boolean isLogin = false;
}
