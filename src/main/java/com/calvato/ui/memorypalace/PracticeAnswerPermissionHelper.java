/*
 * Lets a practice-answer fragment share only once the write-external-storage permission is held.
 * shareWithPermission shares at once when the permission is already granted. Otherwise it stores a
 * callback in a static field and has the fragment request the permission with code 7. The fragment
 * must pass its permission result to handlePermissionResult, which either resumes the share
 * through the stored callback or shows the rationale, and then clears the field.
 */
package com.calvato.ui.memorypalace;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

import android.app.Activity;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * PracticeAnswerFragment 分享前的存储权限请求
 */
final class PracticeAnswerPermissionHelper {
    private PracticeAnswerPermissionHelper() {
    }

    /**
     * handlePermissionResult reacts only to this code and ignores every other request code.
     */
    private static final int STORAGE_REQUEST_CODE = 7;
    private static final String[] STORAGE_PERMISSIONS = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Only one share can wait at a time: a second call made before the result arrives overwrites
     * the first callback, and any result with code 7 clears it.
     */
    private static GrantableRequest pendingCallback;

    static void shareWithPermission(PracticeAnswerFragment target, Activity activity, View view) {
        // The check uses the fragment's own host activity, not the activity argument that is later
        // passed to onShareClick.
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), STORAGE_PERMISSIONS)) {
            target.onShareClick(activity, view);
        } else {
            pendingCallback = new PracticeAnswerPermissionCallback(target, activity, view);
            target.requestPermissions(STORAGE_PERMISSIONS, STORAGE_REQUEST_CODE);
        }
    }

    /**
     * When the grant arrives with no stored callback, nothing happens. When the permission is
     * denied, the rationale is shown whether or not a callback is stored.
     */
    static void handlePermissionResult(PracticeAnswerFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case STORAGE_REQUEST_CODE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingCallback != null) {
                        pendingCallback.grant();
                    }
                } else {
                    target.showPermissionRationale();
                }
                // The field is cleared after a grant and after a denial alike, so a later result
                // cannot replay an old share.
                pendingCallback = null;
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the share arguments until the grant arrives. The fragment is held weakly, while the
     * activity and view are held strongly.
     */
    private static final class PracticeAnswerPermissionCallback implements GrantableRequest {
        private final WeakReference<PracticeAnswerFragment> weakTarget;

        private final Activity activity;

        private final View view;

        private PracticeAnswerPermissionCallback(PracticeAnswerFragment target, Activity activity, View view) {
            this.weakTarget = new WeakReference<PracticeAnswerFragment>(target);
            this.activity = activity;
            this.view = view;
        }

        // 再次请求权限
        @Override
        public void proceed() {
            // A null fragment means it has already been collected, so the request is dropped
            // without a call.
            PracticeAnswerFragment target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.requestPermissions(STORAGE_PERMISSIONS, STORAGE_REQUEST_CODE);
        }

        // 权限被拒绝
        @Override
        public void cancel() {
            PracticeAnswerFragment target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.showPermissionRationale();
        }

        // 权限已授予，继续分享
        @Override
        public void grant() {
            PracticeAnswerFragment target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.onShareClick(activity, view);
        }
    }
}
