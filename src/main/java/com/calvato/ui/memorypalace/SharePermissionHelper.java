/*
 * Lets MyPalaceActivity share a ShareModel only once the write-external-storage permission is
 * held. It works like the practice-answer helper but on an activity: the missing permission is
 * requested through ActivityCompat with code 6, and the pending share waits in a static callback
 * field. The activity must pass its permission result to handlePermissionResult, which runs the
 * stored share on a grant or shows the denied message. The field is then cleared.
 */
package com.calvato.ui.memorypalace;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

import com.calvato.model.ShareModel;

import java.lang.ref.WeakReference;

/**
 * MyPalaceActivity 分享前的存储权限请求
 */
final class SharePermissionHelper {
    private SharePermissionHelper() {
    }

    /**
     * This is the only request code that handlePermissionResult acts on. It is distinct from the
     * practice-answer helper's code 7.
     */
    private static final int STORAGE_REQUEST_CODE = 6;
    private static final String[] STORAGE_PERMISSIONS = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * A second share started before the result arrives replaces the first, so only the latest
     * ShareModel is shared after a grant.
     */
    private static GrantableRequest pendingCallback;

    /**
     * If PermissionUtils.hasSelfPermissions returns true for the permission list, shares at once; otherwise keeps the share
     * arguments and asks the system, so the share resumes from handlePermissionResult.
     */
    static void shareWithPermission(MyPalaceActivity target, Activity activity, ShareModel shareModel) {
        if (PermissionUtils.hasSelfPermissions(target, STORAGE_PERMISSIONS)) {
            target.shareWithPermission(activity, shareModel);
        } else {
            pendingCallback = new SharePermissionCallback(target, activity, shareModel);
            ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, STORAGE_REQUEST_CODE);
        }
    }

    /**
     * Must be called from the activity's permission-result callback. A grant with no stored
     * callback does nothing, and a denial always calls showPermissionDenied.
     */
    static void handlePermissionResult(MyPalaceActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case STORAGE_REQUEST_CODE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingCallback != null) {
                        pendingCallback.grant();
                    }
                } else {
                    target.showPermissionDenied();
                }
                // Reset on both outcomes so that a stale share cannot run after a later, unrelated
                // grant.
                pendingCallback = null;
                break;
            default:
                break;
        }
    }

    /**
     * Carries the share arguments across the system dialog. Only the activity is held weakly; the
     * other activity argument and the model are held strongly.
     */
    private static final class SharePermissionCallback implements GrantableRequest {
        private final WeakReference<MyPalaceActivity> weakTarget;

        private final Activity activity;

        private final ShareModel shareModel;

        private SharePermissionCallback(MyPalaceActivity target, Activity activity, ShareModel shareModel) {
            this.weakTarget = new WeakReference<MyPalaceActivity>(target);
            this.activity = activity;
            this.shareModel = shareModel;
        }

        // 再次请求权限
        @Override
        public void proceed() {
            // Returns quietly when the activity has been collected.
            MyPalaceActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, STORAGE_REQUEST_CODE);
        }

        // 权限被拒绝
        @Override
        public void cancel() {
            MyPalaceActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.showPermissionDenied();
        }

        // 权限已授予，继续分享
        @Override
        public void grant() {
            MyPalaceActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.shareWithPermission(activity, shareModel);
        }
    }
}
