/* Stand-in for the QuickSDK sign-in and billing service, which no registry serves. */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

/** Billing: the stand-in takes no money, so every order is answered unpaid. */
public class Payment {
    private static final Payment instance = new Payment();

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        Log.d(Sdk.TAG, "pay " + orderInfo + " " + roleInfo);
        QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(), "unpaid: no billing here",
                orderInfo.getExtrasParams());
    }
}
