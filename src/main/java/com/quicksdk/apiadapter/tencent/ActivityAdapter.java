/*
 * Keeps one process-wide adapter that passes Activity lifecycle events to WGPlatform and remembers
 * the latest Activity it was handed, which getCtx and getResource then use. onPause records the
 * time in seconds. onResume compares the current time with it, or checks the autoLoginRequested
 * flag, to decide whether to show a progress dialog and call WGLoginWithLocalInfo. There is only
 * one progress dialog reference: it is dismissed before it is replaced and again in onDestroy.
 */
package com.quicksdk.apiadapter.tencent;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.quicksdk.apiadapter.IActivityAdapter;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.tools.Logger;

public class ActivityAdapter implements IActivityAdapter {

    private Activity activity;
    /**
     * When true, the next onResume starts the local-info login however long the app was paused;
     * onResume resets it to false every time.
     */
    private boolean autoLoginRequested = false;
    /**
     * Time of the last onPause in epoch seconds; 0 means no pause yet, and onResume then never
     * auto-logins on elapsed time alone.
     */
    private long lastPauseTime = 0;
    private ProgressDialog progressDialog;

    /**
     * Holder idiom: INSTANCE is built when AdapterHolder is first loaded, and class loading
     * guarantees a single instance.
     */
    public static ActivityAdapter getInstance(){
        return AdapterHolder.INSTANCE;
    }

    public Activity getCtx() {
        return activity;
    }

    /**
     * Looks up a resource id by type and name in the stored Activity's package; getIdentifier
     * returns 0 when nothing matches, and a NullPointerException follows if no lifecycle call has
     * stored an Activity yet.
     */
    public int getResource(String type, String name) {
        return getCtx().getResources().getIdentifier(name, type, getCtx().getPackageName());
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode,
            int resultCode, Intent data) {
        // Passes the result on to WGPlatform so that flows it started from this Activity can
        // finish.
        WGPlatform.onActivityResult(requestCode, resultCode, data);
        Logger.d("onActivityResult");
        this.activity = activity;
    }

    @Override
    public void onApplicationInit(Context applicationContext) {
    }

    @Override
    public void onCreate(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDestroy(Activity activity) {
        this.activity = activity;
        WGPlatform.onDestory(activity);
        dismissProgressDialog();
        Logger.d("onDestroy");
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (WGPlatform.wakeUpFromHall(intent)) {
            Logger.d("LoginPlatform is Hall");
            Logger.d(intent);
            WGPlatform.handleCallback(intent);
        } else {
            Logger.d("LoginPlatform is not Hall");
            Logger.d(intent);
            WGPlatform.handleCallback(intent);
        }
    }

    @Override
    public void onPause(Activity activity) {
        this.activity = activity;
        WGPlatform.onPause();
        // Stored in seconds so that onResume can subtract it directly and compare with 1800.
        lastPauseTime = System.currentTimeMillis() / 1000;
    }

    @Override
    public void onRestart(Activity activity) {
        this.activity = activity;
        WGPlatform.onRestart();
    }

    @Override
    public void onResume(Activity activity) {
        this.activity = activity;
        WGPlatform.onResume();
        
        // Auto login again after more than 30 minutes in background
        long loginDelay = System.currentTimeMillis() / 1000
                - lastPauseTime;
        // Example: paused at 1000 s and resumed at 2900 s gives loginDelay 1900 > 1800, so auto
        // login runs; with lastPauseTime 0 only the flag can trigger it.
        if ((autoLoginRequested || (lastPauseTime != 0 && loginDelay > 1800))) {
            // Any earlier dialog is closed before the field is overwritten, otherwise it would
            // stay on screen with no reference left to dismiss it.
            dismissProgressDialog();
            progressDialog = new ProgressDialog(activity);
            progressDialog
                    .setTitle(activity
                            .getString(getResource(
                                    "string", "quick_tencent_auto_login")));
            progressDialog.show();
            // The dialog stays up after this call; only a later dismissProgressDialog closes it.
            WGPlatform.WGLoginWithLocalInfo();
        } else {
            Logger.d("MsdkStart", "do not start auto login");
        }
        // Cleared after both branches, so one request causes at most one login.
        autoLoginRequested = false;
    }

    @Override
    public void onStart(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStop(Activity activity) {
        this.activity = activity;
        WGPlatform.onStop();
    }

    /**
     * Does nothing when no dialog exists or it is already hidden, so it can be called repeatedly.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void showProgressDialog(Activity activity) {
        dismissProgressDialog();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(activity.getString(getResource(
                "string", "quick_tencent_auto_login")));
        progressDialog.show();
    }

    private static class AdapterHolder {
        private final static ActivityAdapter INSTANCE = new ActivityAdapter();
    }
}
