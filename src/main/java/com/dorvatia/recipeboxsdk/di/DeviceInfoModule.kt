/*
 * Builds a client-identification string from the partner ID, the host app's package and version,
 * and the Android release.
 */
package com.dorvatia.recipeboxsdk.di

import android.content.pm.PackageManager
import android.os.Build
import com.dorvatia.recipeboxsdk.DorvaTiaSDK

object DeviceInfoModule {

    fun provideDeviceInfo(
        dorvaTiaSdk: DorvaTiaSDK
    ): String {
        val pm = ContextProvider.context.packageManager
        val packageName = ContextProvider.context.packageName
        var versionName = ""
        var versionCode = ""
        try {
            val packageInfo = pm.getPackageInfo(packageName, 0)
            versionName = packageInfo.versionName ?: "unknown"
            versionCode = packageInfo.longVersionCode.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        val androidVersion = Build.VERSION.RELEASE
        // For example, partnerId "p1", versionName "2.3", versionCode 45, package "a.b" and
        // Android 14 give "p1 2.3 Build:45 a.b; Android 14"; if the package lookup fails, both
        // version fields stay empty.
        return "${dorvaTiaSdk.partnerId} $versionName Build:$versionCode $packageName; Android $androidVersion"
    }
}
