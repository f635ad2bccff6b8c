package com.calvato.ui.course.code;

import a.a.b_2;
import a.a.h;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Runs captureAndShare only once the storage permission check passes, and keeps at most one
 * pending request.
 */
final class StoragePermissionHelper {

    private StoragePermissionHelper() {
    }

    /**
     * handlePermissionResult acts only on this same code.
     */
    private static final int REQUEST_STORAGE = 4;
    private static final String[] STORAGE_PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    private static b_2 pendingRequest;

    static void requestStorage(CodeFinishActivity target, Activity modeSegueActivity, View modeSegueGroup) {
        // When the check passes, capture runs at once and no request is stored.
        if (h.a((Context) target, STORAGE_PERMISSIONS)) {
            target.captureAndShare(modeSegueActivity, modeSegueGroup);
            return;
        }

        // A newer request replaces any earlier pending one.
        StoragePermissionHelper.pendingRequest = new StoragePermissionHelper.StoragePermissionRequest(target, modeSegueActivity, modeSegueGroup);
        ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, REQUEST_STORAGE);
    }

    static void handlePermissionResult(CodeFinishActivity target, int requestCode, int[] grantResults) {
        // Results for other request codes are ignored and leave the pending request in place.
        if (requestCode == REQUEST_STORAGE) {
            if (h.a(grantResults)) {
                if (pendingRequest != null) {
                    pendingRequest.c();
                }
            } else {
                target.onStorageDenied();
            }
            // Cleared after every result for this code, granted or not, so an old request cannot
            // run on a later grant.
            StoragePermissionHelper.pendingRequest = null;
        }
    }

    private static final class StoragePermissionRequest implements b_2 {
        /**
         * A weak reference keeps the pending request from holding the activity alive. Each
         * callback returns quietly once it is collected.
         */
        private final WeakReference<CodeFinishActivity> activityRef;
        private final Activity modeSegueActivity;
        private final View modeSegueGroup;

        private StoragePermissionRequest(CodeFinishActivity target, Activity modeSegueActivity, View modeSegueGroup) {
            this.activityRef = new WeakReference<>(target);
            this.modeSegueActivity = modeSegueActivity;
            this.modeSegueGroup = modeSegueGroup;
        }

        @Override
        public void a() {
            CodeFinishActivity target = activityRef.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, REQUEST_STORAGE);
        }

        @Override
        public void b() {
            CodeFinishActivity target = activityRef.get();
            if (target == null) {
                return;
            }
            target.onStorageDenied();
        }

        @Override
        public void c() {
            CodeFinishActivity target = activityRef.get();
            if (target == null) {
                return;
            }
            target.captureAndShare(modeSegueActivity, modeSegueGroup);
        }
    }
}
