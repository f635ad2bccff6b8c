/*
 * Puts the share click of AdultPractiseResultActivity behind the storage-write runtime permission,
 * following the same request-then-callback path as the picture-practice helper. When the
 * permission is missing, the share arguments wait in one static callback slot. The activity
 * forwards its permission result to onStoragePermissionResult, which either replays onShareClick
 * or shows the denial. Its request code is 1, unlike the picture-practice helper, so each helper
 * reacts only to its own requests.
 */
package com.calvato.ui.adultresearch;

import permissions.dispatcher.PermissionUtils;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import java.lang.ref.WeakReference;

final class AdultPractisePermissionHelper {

    /**
     * onStoragePermissionResult compares against this value, so results for other requests made by
     * the same activity pass through untouched.
     */
    private static final int REQUEST_CODE_STORAGE = 1;
    private static final String[] STORAGE_PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Static slot for the single share waiting on the user's answer; a newer request overwrites an
     * older one that has not been answered.
     */
    private static permissions.dispatcher.GrantableRequest pendingCallback;

    private AdultPractisePermissionHelper() {
    }

    static void checkAndRequestStorage(AdultPractiseResultActivity activity, Activity shareActivity, View dialogView) {
        if (PermissionUtils.hasSelfPermissions(activity, STORAGE_PERMISSIONS)) {
            activity.onShareClick(shareActivity, dialogView);
        } else {
            pendingCallback = new AdultPractiseStorageCallback(activity, shareActivity, dialogView);
            ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, REQUEST_CODE_STORAGE);
        }
    }

    static void onStoragePermissionResult(AdultPractiseResultActivity activity, int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_CODE_STORAGE) {
            // If this check on grantResults fails, showPermissionDenied runs and the share is
            // skipped.
            if (!PermissionUtils.verifyPermissions(grantResults)) {
                activity.showPermissionDenied();
            } else {
                if (pendingCallback != null) {
                    pendingCallback.grant();
                }
            }
            // Reset on both grant and denial, so each stored share runs at most once.
            pendingCallback = null;
        }
    }

    private static final class AdultPractiseStorageCallback implements permissions.dispatcher.GrantableRequest {

        /**
         * Held weakly because the callback sits in a static field; if the activity is gone,
         * proceed, cancel and grant do nothing.
         */
        private final WeakReference<AdultPractiseResultActivity> activityRef;
        private final Activity hostActivity;
        private final View view;

        private AdultPractiseStorageCallback(AdultPractiseResultActivity activity, Activity shareActivity, View dialogView) {
            this.activityRef = new WeakReference<>(activity);
            this.hostActivity = shareActivity;
            this.view = dialogView;
        }

        @Override
        public void proceed() {
            AdultPractiseResultActivity target = activityRef.get();
            if (target == null) {
                return;
            }
            // Re-issues the request with code 1, so the reply returns to onStoragePermissionResult
            // like the first one.
            ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, REQUEST_CODE_STORAGE);
        }

        @Override
        public void cancel() {
            AdultPractiseResultActivity target = activityRef.get();
            if (target == null) {
                return;
            }
            target.showPermissionDenied();
        }

        @Override
        public void grant() {
            AdultPractiseResultActivity target = activityRef.get();
            if (target == null) {
                return;
            }
            target.onShareClick(hostActivity, view);
        }
    }
}
