/*
 * Lets the camera open only once camera and both storage permissions are granted.
 * requestPermissionsAndStart opens it at once when all three are already held, and otherwise asks
 * for them under REQUEST_CODE. The activity must pass its permission result to
 * handlePermissionResult, which acts only on that code and either opens the camera or shows the
 * refusal hint.
 */
package com.calvato.ui.course.scientific.test;

import permissions.dispatcher.PermissionUtils;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

/**
 * Requests camera and storage permissions for MindMapActivity.
 */
final class MediaPermissionHelper {

  private static final int REQUEST_CODE = 5;
  private static final String[] PERMISSIONS = {
          Manifest.permission.CAMERA,
          Manifest.permission.WRITE_EXTERNAL_STORAGE,
          Manifest.permission.READ_EXTERNAL_STORAGE
  };

  private MediaPermissionHelper() {
  }

  static void requestPermissionsAndStart(MindMapActivity activity) {
    if (PermissionUtils.hasSelfPermissions(activity, PERMISSIONS)) {
      activity.openCamera();
    } else {
      ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE);
    }
  }

  static void handlePermissionResult(MindMapActivity activity, int requestCode, int[] grantResults) {
    // Results carrying any other request code are ignored.
    if (requestCode == REQUEST_CODE) {
      if (PermissionUtils.verifyPermissions(grantResults)) {
        activity.openCamera();
      } else {
        // On refusal the activity shows the permission hint instead of opening the camera.
        activity.showPermissionDenied();
      }
    }
  }

}
