/*
 * Puts the share action of AdultPicPracFinishActivity behind the storage-write runtime permission.
 * checkAndRequestStorage shares at once when the permission is already held. Otherwise it stores a
 * callback carrying the share arguments and asks the system for the permission. The activity must
 * pass its permission result to onStoragePermissionResult. That method runs the stored share on
 * success or showPermissionDenied on refusal, then empties the slot. The slot is a single static
 * field, so a second request made before the result arrives replaces the first.
 */
package com.calvato.ui.adultresearch;

import permissions.dispatcher.PermissionUtils;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import java.lang.ref.WeakReference;

final class AdultPicPracPermissionHelper {

    /**
     * Request code 0 marks this helper's requests, and onStoragePermissionResult ignores results
     * that carry any other code.
     */
    private static final int REQUEST_CODE_STORAGE = 0;
    private static final String[] STORAGE_PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Holds at most one waiting share between the request and its result; it is static and so
     * outlives the activity, which the callback keeps only weakly.
     */
    private static permissions.dispatcher.GrantableRequest pendingCallback;

    private AdultPicPracPermissionHelper() {
    }

    static void checkAndRequestStorage(AdultPicPracFinishActivity activity, Activity shareActivity, View dialogView) {
        if (PermissionUtils.hasSelfPermissions(activity, STORAGE_PERMISSIONS)) {
            activity.shareWithPermission(shareActivity, dialogView);
        } else {
            pendingCallback = new AdultPicPracStorageCallback(activity, shareActivity, dialogView);
            ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, REQUEST_CODE_STORAGE);
        }
    }

    static void onStoragePermissionResult(AdultPicPracFinishActivity activity, int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_CODE_STORAGE) {
            // When this check on grantResults fails, the activity's showPermissionDenied runs
            // instead of the share.
            if (!PermissionUtils.verifyPermissions(grantResults)) {
                activity.showPermissionDenied();
            } else {
                if (pendingCallback != null) {
                    pendingCallback.grant();
                }
            }
            // Cleared after both outcomes, so a later result with the same code finds no stored
            // share to replay.
            pendingCallback = null;
        }
    }

    private static final class AdultPicPracStorageCallback implements permissions.dispatcher.GrantableRequest {

        /**
         * Weak so the static pending slot does not pin the activity; each method below returns
         * quietly once it has been collected.
         */
        private final WeakReference<AdultPicPracFinishActivity> activityRef;
        private final Activity hostActivity;
        private final View view;

        private AdultPicPracStorageCallback(AdultPicPracFinishActivity activity, Activity shareActivity, View dialogView) {
            this.activityRef = new WeakReference<>(activity);
            this.hostActivity = shareActivity;
            this.view = dialogView;
        }

        @Override
        public void proceed() {
            AdultPicPracFinishActivity target = activityRef.get();
            if (target == null) {
                return;
            }
            // Asks for the same permission again with the same request code, so its answer also
            // arrives through onStoragePermissionResult.
            ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, REQUEST_CODE_STORAGE);
        }

        @Override
        public void cancel() {
            AdultPicPracFinishActivity target = activityRef.get();
            if (target == null) {
                return;
            }
            target.showPermissionDenied();
        }

        @Override
        public void grant() {
            AdultPicPracFinishActivity target = activityRef.get();
            if (target == null) {
                return;
            }
            target.shareWithPermission(hostActivity, view);
        }
    }
}
