/* Stand-in for the QuickSDK sign-in and billing service, which no registry serves. */
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
