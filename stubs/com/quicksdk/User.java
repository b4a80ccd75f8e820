/* Stand-in for the QuickSDK sign-in and billing service, which no registry serves. */
package com.quicksdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;

import java.util.UUID;

/** Sign-in: a plain dialog stands for the SDK's login screen. */
public class User {
    private static final User instance = new User();

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        final EditText account = new EditText(activity);
        account.setHint("account");
        final LoginNotifier notifier = QuickSDK.getInstance().getLoginNotifier();
        new AlertDialog.Builder(activity).setTitle("QuickSDK").setView(account).setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = account.getText().toString().trim();
                        if (TextUtils.isEmpty(name)) {
                            notifier.onFailed("no account", "");
                            return;
                        }
                        UserInfo userInfo = new UserInfo();
                        // Here the uid is the name's hash with the sign bit cleared, so a given
                        // name keeps its digits, and the token is a random UUID. QuickSDK gets
                        // both from its server.
                        userInfo.setUID(String.valueOf(name.hashCode() & Integer.MAX_VALUE));
                        userInfo.setUserName(name);
                        userInfo.setToken(UUID.randomUUID().toString());
                        notifier.onSuccess(userInfo);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        notifier.onCancel();
                    }
                }).show();
    }

    public void logout(Activity activity) {
        Log.d(Sdk.TAG, "logout");
        QuickSDK.getInstance().getLogoutNotifier().onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        // This stub only logs the role, and nothing is sent anywhere.
        Log.d(Sdk.TAG, "setGameRoleInfo " + roleInfo + " isCreateRole=" + isCreateRole);
    }
}
