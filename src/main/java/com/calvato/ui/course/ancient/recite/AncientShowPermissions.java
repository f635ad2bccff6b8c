/*
 * Puts two actions of the recitation screen behind runtime permissions: sharing a view needs
 * storage write access, and opening the recorder needs audio recording plus storage read and
 * write. Each entry point runs its action at once if every permission is already held, and
 * otherwise asks the system with its own request code. The activity must forward its permission
 * results to onRequestPermissionsResult, which uses the request code to choose what happens next.
 * Only the sharing path keeps state between the request and the result, in a single static pending
 * action.
 */
package com.calvato.ui.course.ancient.recite;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import java.lang.ref.WeakReference;

final class AncientShowPermissions {

    /**
     * The two codes let onRequestPermissionsResult tell the flows apart. The activity has to pass
     * results for these codes on unchanged.
     */
    private static final int RECORD_REQUEST_CODE = 2;
    private static final int STORAGE_REQUEST_CODE = 3;

    private static final String[] RECORD_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Shared across all instances. A second share request made before the first result replaces
     * the stored action, so only the latest view gets shared.
     */
    private static GrantableRequest pendingAction;

    private AncientShowPermissions() {
    }

    /**
     * activity checks permissions and receives the result, while hostActivity and view are only
     * carried through to shareWithView.
     */
    static void runWithStoragePermission(final AncientShowActivity activity, final Activity hostActivity, final View view) {
        if (PermissionUtils.hasSelfPermissions(activity, STORAGE_PERMISSIONS)) {
            activity.shareWithView(hostActivity, view);
        } else {
            pendingAction = new PendingPermissionAction(activity, hostActivity, view);
            ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, STORAGE_REQUEST_CODE);
        }
    }

    static void requestAudioPermission(AncientShowActivity activity) {
        // openRecorder runs either directly or after the recording permissions are granted.
        if (PermissionUtils.hasSelfPermissions(activity, RECORD_PERMISSIONS)) {
            activity.openRecorder();
        } else {
            ActivityCompat.requestPermissions(activity, RECORD_PERMISSIONS, RECORD_REQUEST_CODE);
        }
    }

    /**
     * Only grantResults decides the outcome. verifyPermissions is true only when every entry is
     * granted, so granting two of the three recording permissions counts as a refusal.
     */
    static void onRequestPermissionsResult(AncientShowActivity activity,
                                           int requestCode,
                                           int[] grantResults) {
        switch (requestCode) {
            case RECORD_REQUEST_CODE:
                // If recording is refused, showRecordPermissionDenied runs instead of openRecorder.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.openRecorder();
                } else {
                    activity.showRecordPermissionDenied();
                }
                break;
            case STORAGE_REQUEST_CODE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingAction != null) {
                        pendingAction.grant();
                    }
                } else {
                    activity.showStoragePermissionDenied();
                }
                // Cleared after both outcomes, so an old action cannot run after a later,
                // unrelated grant.
                pendingAction = null;
                break;
            default:
                break;
        }
    }

    /**
     * Only the activity is held weakly. Each callback returns without doing anything once the
     * activity has been collected. proceed() requests storage again, cancel() shows the
     * storage-denied toast, and grant() performs the stored share.
     */
    private static final class PendingPermissionAction implements GrantableRequest {
        /**
         * A collected activity makes every callback below return early, so the share is dropped
         * instead of running against a destroyed screen.
         */
        private final WeakReference<AncientShowActivity> activityRef;
        private final Activity hostActivity;
        private final View view;

        /**
         * Each instance captures one share request and is kept only in pendingAction until the
         * storage result arrives.
         */
        private PendingPermissionAction(AncientShowActivity activity, Activity hostActivity, View view) {
            this.activityRef = new WeakReference<>(activity);
            this.hostActivity = hostActivity;
            this.view = view;
        }

        @Override
        public void proceed() {
            AncientShowActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, STORAGE_REQUEST_CODE);
        }

        @Override
        public void cancel() {
            AncientShowActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.showStoragePermissionDenied();
        }

        @Override
        public void grant() {
            AncientShowActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.shareWithView(hostActivity, view);
        }
    }
}
