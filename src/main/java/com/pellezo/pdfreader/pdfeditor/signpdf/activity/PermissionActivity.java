/*
 * Base activity that obtains storage access before subclasses show files.
 * showStoragePermissionDialog reports straight to onStoragePermissionResult when access is already
 * held; otherwise it shows a non-cancelable dialog whose listeners either exit or go on to grant.
 * The all-files settings screen (API 30 and above) returns through onActivityResult with code
 * 1004, and the runtime request returns through onRequestPermissionsResult with code 1003. Both
 * re-check access and call onStoragePermissionResult, the empty hook that subclasses override.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.appcompat.app.AlertDialog;

import com.pellezo.pdfreader.pdfeditor.signpdf.R;
import com.pellezo.pdfreader.pdfeditor.signpdf.loader.PDFLoader;

import unnamed.AllFilesExitListener;
import unnamed.AllFilesGrantListener;
import unnamed.Checks;
import unnamed.PermissionCompat;
import unnamed.StorageExitListener;
import unnamed.StorageGrantListener;

public class PermissionActivity extends SuperActivity {

    /**
     * Runtime permissions checked below API 30; from API 30 the all-files access state is checked
     * instead.
     */
    public static final String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PDFLoader.warmUp(this);
    }

    /**
     * With request true, this asks for storagePermissions at runtime under code 1003; below API 23
     * it does nothing, since permissions there are granted at install. With false, it opens this
     * app's system details page in a new task so the user can grant access there. Exceptions are
     * swallowed.
     */
    public final void requestStoragePermission(final boolean request) {
        try {
            if (request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PermissionCompat.requestPermissions(this, storagePermissions, 1003);
                }
                return;
            }
            Uri uri = Uri.parse("package:" + getPackageName());
            Intent intent = new Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    uri
            );
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Throwable ignore) {
        }
    }

    /**
     * Opens the per-app all-files access page for this package; if starting it throws, falls back
     * to the general all-files access list. Both use code 1004, so onActivityResult re-checks
     * access either way.
     */
    public final void openAllFilesAccessSettings() {
        try {
            startActivityForResult(
                    new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                            .addCategory(Intent.CATEGORY_DEFAULT)
                            .setData(Uri.parse("package:" + getPackageName())),
                    1004
            );
        } catch (Throwable ignore) {
            try {
                startActivityForResult(
                        new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                                .setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION),
                        1004
                );
            } catch (Throwable ignore2) {
            }
        }
    }

    public void showStoragePermissionDialog() {
        // On API 30 and above only the external storage manager state counts; below that, both
        // runtime permissions must be held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                onStoragePermissionResult(true);
            } else {
                new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setTitle(R.string.dialog_title_permissions)
                        .setMessage(getString(R.string.dialog_message_storage_permission))
                        .setNegativeButton(R.string.dialog_button_exit, new AllFilesExitListener(this))
                        .setPositiveButton(R.string.dialog_button_ok, new AllFilesGrantListener(this))
                        .show();
            }
        } else {
            final boolean granted = MediaSessionCompat.hasPermissions(
                    this, storagePermissions
            );
            if (granted) {
                onStoragePermissionResult(true);
            } else {
                // The flag picks the positive button label (OK when canRequestPermissions returns
                // true, Settings otherwise) and is passed on to StorageGrantListener.
                final boolean showRationale = MediaSessionCompat.canRequestPermissions(
                        this, storagePermissions
                );
                new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setTitle(R.string.dialog_title_permissions)
                        .setMessage(getString(R.string.dialog_message_storage_permission))
                        .setNegativeButton(R.string.dialog_button_exit, new StorageExitListener(this))
                        .setPositiveButton(
                                showRationale ? R.string.dialog_button_ok : R.string.dialog_button_settings,
                                new StorageGrantListener(this, showRationale)
                        )
                        .show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code used by requestStoragePermission is handled, and only while
        // isAlive reports the activity alive.
        if (requestCode == 1003) {
            if (MediaSessionCompat.isAlive(this)) {
                String[] keys = Checks.KEYS;
                boolean anyRequested = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (permissions.length > 0) {
                        try {
                            for (String perm : permissions) {
                                if (PermissionCompat.shouldShowRequestPermissionRationale(this, perm)) {
                                    anyRequested = true;
                                    break;
                                }
                            }
                        } catch (Throwable ignore) {
                        }
                    }
                }
                // When any requested permission reports that a rationale should be shown, 1 is
                // stored in default preferences under a key built from the permission list.
                if (anyRequested && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PreferenceManager.getDefaultSharedPreferences(this)
                            .edit().putInt(MediaSessionCompat.permissionDeniedKey(permissions), 1).apply();
                }
                // A grant needs at least one result, with every result granted. For example,
                // [GRANTED, DENIED] gives false, and an empty array from an interrupted request
                // also gives false.
                boolean granted = false;
                if (grantResults.length >= 1) {
                    granted = true;
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            granted = false;
                            break;
                        }
                    }
                }
                onStoragePermissionResult(granted);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Return from openAllFilesAccessSettings. resultCode is ignored and access is re-read from
        // Environment; below API 30 it is always false.
        if (requestCode == 1004) {
            if (MediaSessionCompat.isAlive(this)) {
                boolean granted = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    granted = Environment.isExternalStorageManager();
                }
                onStoragePermissionResult(granted);
            }
        }
    }

    /**
     * Empty hook that receives the outcome of each check; subclasses override it to build or cover
     * their content.
     */
    public void onStoragePermissionResult(boolean granted) {
    }
}
