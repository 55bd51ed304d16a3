/*
 * Opens a URL in a default Custom Tab, or starts an installed app's launcher activity with given
 * extras and flags.
 */
package com.utils

import android.content.Context
import android.net.Uri
import android.os.Bundle

import androidx.browser.customtabs.CustomTabsIntent

object CustomTabs {

    fun openUrl(context: Context, url: String) {
        CustomTabsIntent.Builder().build().launchUrl(context, Uri.parse(url))
    }

    fun openApplication(context: Context, extras: Bundle, packageName: String, flags: Int) {
        // A package with no launch intent, such as one not installed, is skipped silently.
        val intent = context.packageManager.getLaunchIntentForPackage(packageName) ?: return
        context.startActivity(intent.putExtras(extras).addFlags(flags))
    }
}
