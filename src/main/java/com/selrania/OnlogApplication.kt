/*
 * At process start, initializes WorkManager with a default configuration and, from Android O,
 * creates the online and offline presence notification channels that the settings screen links to.
 */
package com.selrania

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build

import androidx.work.Configuration
import androidx.work.WorkManager

import com.twst.onlog.R

class OnlogApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        WorkManager.initialize(this, Configuration.Builder().build())

        // Channels exist only from API 26; creating an existing id again only updates its name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notifications = getSystemService(NotificationManager::class.java)!!
            for ((id, name) in mapOf("presenceOnlineNotificationsChannel" to R.string.presence_online_channel,
                    "presenceOfflineNotificationsChannel" to R.string.presence_offline_channel)) {
                notifications.createNotificationChannel(
                    NotificationChannel(id, getString(name), NotificationManager.IMPORTANCE_DEFAULT))
            }
        }
    }
}
