// Stand-in for SystemHelper (com.fs.freedom.basic.helper), which Maven doesn't serve: installApk hands a
// downloaded APK to the system package installer, through the FileProvider that the app declares.
package com.fs.freedom.basic.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.core.content.FileProvider;

import java.io.File;

public class SystemHelper {
    public static final SystemHelper INSTANCE = new SystemHelper();

    /** packageName is the package the APK installs; the installer reads it from the file itself. */
    public void installApk(Context context, File file, String packageName) {
        String authority = null;
        try {
            for (ProviderInfo p : context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                if (FileProvider.class.getName().equals(p.name)) {
                    authority = p.authority;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(FileProvider.getUriForFile(context, authority, file), "application/vnd.android.package-archive");
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(install);
    }
}
