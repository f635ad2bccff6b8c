/*
 * Runs poster generation and sharing only once write-external-storage permission is held.
 * checkStoragePermission calls generatePosterAndShare at once when the permission is present.
 * Otherwise it parks the call in a PendingStorageAction and asks the system for the permission.
 * onStoragePermissionResult must then be handed that request's outcome: it runs the parked action
 * on a grant, shows the denied message on a refusal, and clears the action either way. The parked
 * action lives in one static field, so a second request made before the result arrives replaces
 * the first.
 */
package com.calvato.ui.funnyword.practise;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import java.lang.ref.WeakReference;

final class StoragePermissionHelper {
    private static final int REQUEST_CODE_WRITE_STORAGE = 9;
    private static final String[] WRITE_STORAGE_PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Null until checkStoragePermission parks a request, and null again once
     * onStoragePermissionResult has handled the result for it.
     */
    private static GrantableRequest pendingAction;

    private StoragePermissionHelper() {
    }

    static void checkStoragePermission(WordFinishActivity activity, Activity context, View view) {
        if (PermissionUtils.hasSelfPermissions(activity, WRITE_STORAGE_PERMISSIONS)) {
            activity.generatePosterAndShare(context, view);
        } else {
            pendingAction = new PendingStorageAction(activity, context, view);
            ActivityCompat.requestPermissions(activity, WRITE_STORAGE_PERMISSIONS, REQUEST_CODE_WRITE_STORAGE);
        }
    }

    static void onStoragePermissionResult(WordFinishActivity activity, int requestCode, int[] grantResults) {
        // Results for any other request code are ignored and leave pendingAction untouched.
        if (requestCode == REQUEST_CODE_WRITE_STORAGE) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                if (pendingAction != null) {
                    pendingAction.grant();
                }
            } else {
                activity.showPermissionDenied();
            }
            pendingAction = null;
        }
    }

    private static final class PendingStorageAction implements GrantableRequest {
        /**
         * Only the activity is held weakly; if it has been collected, each callback returns
         * without doing anything.
         */
        private final WeakReference<WordFinishActivity> activityRef;
        private final Activity activity;
        private final View anchorView;

        private PendingStorageAction(WordFinishActivity activity, Activity context, View view) {
            this.activityRef = new WeakReference<>(activity);
            this.activity = context;
            this.anchorView = view;
        }

        // 重新请求权限
        @Override
        public void proceed() {
            WordFinishActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            ActivityCompat.requestPermissions(activity, WRITE_STORAGE_PERMISSIONS, REQUEST_CODE_WRITE_STORAGE);
        }

        // 权限被拒绝
        @Override
        public void cancel() {
            WordFinishActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.showPermissionDenied();
        }

        // 权限已授予，继续执行
        @Override
        public void grant() {
            WordFinishActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.generatePosterAndShare(this.activity, anchorView);
        }
    }
}
