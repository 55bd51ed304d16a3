/*
 * Keeps a private "analytics" preferences file; reset() removes every key, saving to disk
 * asynchronously.
 */
package com.common.analytics

import android.content.Context

class AnalyticsProvider(context: Context) {
    private val preferences = context.getSharedPreferences("analytics", Context.MODE_PRIVATE)

    fun reset() {
        preferences.edit().clear().apply()
    }
}
