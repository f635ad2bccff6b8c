/*
 * Asks for write access to external storage before CodeFinishActivity captures and shares, running
 * the capture at once when access is already held. Otherwise it stores a pending request in a
 * static field and asks the system. handlePermissionResult, given the activity's permission
 * result, then runs the pending request or shows the denial message, and clears it. The pending
 * request holds the activity weakly, so a collected activity is not kept alive and the action is
 * skipped.
 */
package com.calvato.ui.course.code;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import java.lang.ref.WeakReference;

final class StoragePermissionHelper {

    private StoragePermissionHelper() {
    }

    /**
     * Request code matched in handlePermissionResult; results with other codes are left untouched.
     */
    private static final int REQUEST_STORAGE = 4;
    private static final String[] STORAGE_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Holds one request at a time; a new request replaces one that has not been answered yet.
     */
    private static GrantableRequest pendingRequest;

    static void requestStorage(CodeFinishActivity target, Activity hostActivity, View clickedView) {
        if (PermissionUtils.hasSelfPermissions(target, STORAGE_PERMISSIONS)) {
            target.captureAndShare(hostActivity, clickedView);
            return;
        }

        StoragePermissionHelper.pendingRequest = new StoragePermissionHelper.StoragePermissionRequest(target, hostActivity, clickedView);
        ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, REQUEST_STORAGE);
    }

    static void handlePermissionResult(CodeFinishActivity target, int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_STORAGE) {
            // The grant path runs only when every entry in grantResults is granted.
            if (PermissionUtils.verifyPermissions(grantResults)) {
                if (pendingRequest != null) {
                    pendingRequest.grant();
                }
            } else {
                target.showPermissionDenied();
            }
            // Cleared after both outcomes so a later result cannot replay this request.
            StoragePermissionHelper.pendingRequest = null;
        }
    }

    private static final class StoragePermissionRequest implements GrantableRequest {
        private final WeakReference<CodeFinishActivity> activityRef;
        /**
         * hostActivity and clickedView are held strongly until the request is dropped.
         */
        private final Activity hostActivity;
        private final View clickedView;

        private StoragePermissionRequest(CodeFinishActivity target, Activity hostActivity, View clickedView) {
            this.activityRef = new WeakReference<>(target);
            this.hostActivity = hostActivity;
            this.clickedView = clickedView;
        }

        @Override
        public void proceed() {
            CodeFinishActivity target = activityRef.get();
            if (target == null) {
                return;
            }
            // Asks again with the same code, so the answer comes back through
            // handlePermissionResult.
            ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, REQUEST_STORAGE);
        }

        @Override
        public void cancel() {
            CodeFinishActivity target = activityRef.get();
            if (target == null) {
                return;
            }
            target.showPermissionDenied();
        }

        @Override
        public void grant() {
            // If the activity has been collected, the capture is dropped without any message.
            CodeFinishActivity target = activityRef.get();
            if (target == null) {
                return;
            }
            target.captureAndShare(hostActivity, clickedView);
        }
    }
}
