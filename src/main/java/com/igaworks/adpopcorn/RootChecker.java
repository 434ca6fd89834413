/*
 * Reports the device as rooted when any of three checks succeeds: a known su-related file exists,
 * a known root-related package is installed, or the build tags contain test-keys. The checks run
 * in that order and stop at the first hit.
 */
package com.igaworks.adpopcorn;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;

public abstract class RootChecker {

    /**
     * Returns true as soon as one check finds something; later checks run only while the result is
     * still false.
     */
    public static boolean isRooted(Context context) {
        boolean rooted = hasSuBinary(context);

        if (!rooted) {
            rooted = hasSuPackage(context);
        }

        if (!rooted) {
            rooted = hasTestKeys();
        }

        return rooted;
    }

    private static boolean hasTestKeys() {
        try {
            String tags = Build.TAGS;
            if (tags == null) return false;

            // Substring match, so any tag string containing test-keys counts, for example
            // release-keys,test-keys.
            return tags.contains("test-keys");
        } catch (Exception ignored) {
            return false;
        }
    }

    private static boolean hasSuBinary(Context context) {
        File[] paths = {
            new File("/system/bin/su"),
            new File("/system/xbin/su"),
            new File("/system/app/SuperUser.apk"),
            new File("/sbin/su"),
            new File("/data/local/bin/su"),
            new File("/system/sd/xbin/su"),
            new File("/system/app/Superuser.apk"),
            new File("/system/su"),
            new File("/system/bin/.ext/.su"),
            new File("/system/usr/we-need-root/su-backup"),
            new File("/system/xbin/mu"),
            new File("data/data/com.noshufou.android.su")
        };

        for (File file : paths) {
            // Only an existing regular file counts; a directory at one of these paths is not a
            // match.
            if (file != null && file.exists() && file.isFile()) {
                return true;
            }
        }

        return false;
    }

    private static boolean hasSuPackage(Context context) {
        PackageManager pm = context.getPackageManager();
        String[] packages = {
            "com.noshufou.android.su",
            "com.speedsoftware.rootexplorer",
            "com.tegrak.lagfix",
            "com.devadvance.rootcloakplus",
            "com.devadvance.rootcloak",
            "eu.chainfire.supersu",
            "com.thirdparty.superuser",
            "com.koushikdutta.superuser",
            "com.zachspong.temprootremovejb",
            "com.ramdroid.appquarantine",
            "com.cyanogenmod.filemanager"
        };

        for (String pkg : packages) {
            try {
                // getApplicationInfo throws when the package is not found; the exception is
                // ignored and the next name is tried, and the first lookup that succeeds returns
                // true.
                pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA);
                return true;
            } catch (Exception ignored) {
            }
        }

        return false;
    }
}
