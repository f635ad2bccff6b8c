/*
 * Bridges the storage-permission request for SubscribeActivity's save action. saveWithPermission
 * either calls showSaveDialog directly or stores a PendingSaveRequest in a static field and asks
 * the system for permission. onStoragePermissionResult then grants that request or reports denial
 * and clears the field, so at most one request waits at a time. The request holds the activity
 * only weakly, so the static field does not keep a finished activity alive.
 */
package com.calvato.ui.course.scientific.subscribe;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

final class SubscribeActivityPermissionHelper {
    /**
     * The only permission requested here.
     */
    private static final String[] PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Results with any other request code are ignored by onStoragePermissionResult.
     */
    private static final int REQUEST_CODE_STORAGE = 8;

    /**
     * Shared across all instances; a second long press before the result arrives replaces the
     * first request.
     */
    private static GrantableRequest pendingRequest;

    private SubscribeActivityPermissionHelper() {
    }

    static void saveWithPermission(SubscribeActivity target, Activity activity) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
            target.showSaveDialog(activity);
        } else {
            // Stored before requesting, because the answer comes back later through
            // onRequestPermissionsResult.
            pendingRequest = new PendingSaveRequest(target, activity);
            ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_CODE_STORAGE);
        }
    }

    static void onStoragePermissionResult(SubscribeActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_STORAGE:
                // On grant, the waiting request reopens the save dialog; on denial,
                // showPermissionDenied shows its toast.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingRequest != null) {
                        pendingRequest.grant();
                    }
                } else {
                    target.showPermissionDenied();
                }
                // Cleared on both outcomes so a later result cannot replay an old request.
                pendingRequest = null;
                break;
            default:
                break;
        }
    }

    private static final class PendingSaveRequest implements GrantableRequest {
        private final WeakReference<SubscribeActivity> activityRef;
        /**
         * Both references point at the same activity when called from onLongClick, which passes
         * this twice.
         */
        private final WeakReference<Activity> activityWeakReference;

        private PendingSaveRequest(SubscribeActivity target, Activity activity) {
            this.activityRef = new WeakReference<>(target);
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            SubscribeActivity target = activityRef.get();
            if (target == null) return;
            // Asks again with the same request code, so the result returns through
            // onStoragePermissionResult.
            ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_CODE_STORAGE);
        }

        @Override
        public void cancel() {
            SubscribeActivity target = activityRef.get();
            if (target == null) return;
            target.showPermissionDenied();
        }

        @Override
        public void grant() {
            SubscribeActivity target = activityRef.get();
            if (target == null) return;
            // If the activity reference was cleared, showSaveDialog receives null and returns
            // without a dialog.
            target.showSaveDialog(activityWeakReference.get());
        }
    }
}
