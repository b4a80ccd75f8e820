/*
 * Dispatches the page's exec calls to the hosting MainActivity. pay, commitRoleInfo and enterGame
 * each receive the call's first argument as a JSON object, together with the callback, while
 * Logout receives nothing.
 */
package com.dx.msg;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * The page's bridge to MainActivity: each action calls the activity's method of the same name.
 */
public class SdkPlugin extends CordovaPlugin {

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        MainActivity activity = (MainActivity) cordova.getActivity();
        if ("pay".equals(action)) {
            activity.pay(args.getJSONObject(0), callbackContext);
        } else if ("commitRoleInfo".equals(action)) {
            activity.commitRoleInfo(args.getJSONObject(0), callbackContext);
        } else if ("enterGame".equals(action)) {
            activity.enterGame(args.getJSONObject(0), callbackContext);
        } else if ("Logout".equals(action)) {
            activity.Logout();
        } else {
            // Returning false makes Cordova answer the page with an invalid-action error, which
            // the test for an unknown action checks.
            return false;
        }
        return true;
    }
}
