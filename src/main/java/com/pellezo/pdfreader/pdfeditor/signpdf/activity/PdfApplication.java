/*
 * Application start-up that runs AppBootstrap.init before the base AdApplication setup. It then
 * warms PDFLoader and points the four default typeface names at one bundled font, but only when
 * the device is not locked and this process reports foreground importance.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf.activity;

import android.app.ActivityManager;
import android.app.KeyguardManager;

import androidx.appcompat.app.AdApplication;

import com.pellezo.pdfreader.pdfeditor.signpdf.R;
import com.pellezo.pdfreader.pdfeditor.signpdf.loader.PDFLoader;

import java.util.List;

import unnamed.AppBootstrap;
import unnamed.Checks;
import unnamed.StorageUtils;
import unnamed.SystemServices;

public class PdfApplication extends AdApplication {
    @Override
    public void onCreate() {
        AppBootstrap.init();
        super.onCreate();
        String[] serviceNames = SystemServices.NAMES;
        String[] keys = Checks.KEYS;
        // Initialize only when the screen is unlocked and this process runs in the foreground
        boolean processForeground = true;
        // processForeground stays true unless the keyguard restricts input or this process's own
        // entry reports non-foreground importance. A null process list, no matching pid, or an
        // exception before either check leaves it true.
        try {
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(serviceNames[8]);
            if (keyguardManager != null && keyguardManager.inKeyguardRestrictedInputMode()) {
                processForeground = false;
            } else {
                int myPid = android.os.Process.myPid();
                List<ActivityManager.RunningAppProcessInfo> runningAppProcesses =
                        ((ActivityManager) getSystemService(serviceNames[2])).getRunningAppProcesses();
                if (runningAppProcesses != null) {
                    for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
                        if (info.pid == myPid) {
                            if (info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                                processForeground = false;
                            }
                            break;
                        }
                    }
                }
            }
        } catch (Throwable ignore) {
        }
        if (processForeground) {
            PDFLoader.warmUp(this);
            // All four system typeface names receive the same asset path, so default, monospace,
            // serif and sans-serif are all overridden with the one font.
            StorageUtils.overrideFont(this, "DEFAULT", "fonts/quicksand_medium.ttf");
            StorageUtils.overrideFont(this, "MONOSPACE", "fonts/quicksand_medium.ttf");
            StorageUtils.overrideFont(this, "SERIF", "fonts/quicksand_medium.ttf");
            StorageUtils.overrideFont(this, "SANS_SERIF", "fonts/quicksand_medium.ttf");
        }
    }

    @Override
    public int getAppIcon() {
        return R.mipmap.ic_launcher;
    }
}
