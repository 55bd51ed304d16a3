/*
 * Checks that PaymentLauncher picks web or app payment from the stored ordering system, and that
 * the notification settings screen's buttons open each presence channel's system settings.
 */
package com.selrania

import android.app.*
import android.content.*
import android.provider.Settings
import android.view.View

import com.common.data.model.AccountCredentialsInfo
import com.common.data.model.UserProfile
import com.selrania.launcher.PaymentLauncher
import com.twst.onlog.R

import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class PaymentAndSettingsTest : AppTest() {

    /**
     * Stores a profile and credentials with the given ordering system, launches payment from a
     * LoginActivity, and returns the intent it started.
     */
    private fun launchPayment(orderingSystem: String): Intent {
        realm.insert(UserProfile().apply { authToken = "profile-token" })
        realm.insert(AccountCredentialsInfo().apply { link = "https://pay.example/"; this.orderingSystem = orderingSystem })
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        PaymentLauncher(activity).launchPaymentApp(7, "555", "token")
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun webOrderingOpensLinkWithProfileToken() {
        val intent = launchPayment("web")
        // The web link carries the stored profile's token, not the token passed to
        // launchPaymentApp.
        assertEquals("${Intent.ACTION_VIEW} https://pay.example/?auth_token=profile-token", "${intent.action} ${intent.dataString}")
    }

    @Test
    fun googleOrderingStartsPaymentApp() {
        val paymentApp = ComponentName("droids.wmwl.com.wtpay", "droids.wmwl.com.wtpay.Main")
        // Robolectric resolves a launch intent only for an activity with a MAIN/LAUNCHER filter,
        // so the payment app is registered both ways.
        shadowOf(app.packageManager).addActivityIfNotPresent(paymentApp)
        shadowOf(app.packageManager).addIntentFilterForActivity(paymentApp,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        val intent = launchPayment("google")
        assertEquals(paymentApp, intent.component)
        // Here the passed arguments arrive as extras, with the user number as an int.
        assertEquals("7 555 token", intent.extras!!.run { "${getInt("user_number_id")} ${get("phone_number")} ${get("auth_token")}" })
        val flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        // Masking allows other flags, but both of these must be set.
        assertEquals(flags, intent.flags and flags)
    }

    @Test
    fun settingsButtonsOpenTheAppsChannels() {
        // How the system's notification settings find the screen
        val screen = app.packageManager.queryIntentActivities(Intent(Intent.ACTION_MAIN)
            .addCategory(Notification.INTENT_CATEGORY_NOTIFICATION_PREFERENCES), 0).single().activityInfo.name
        // The query's single() demands exactly one matching activity, which is then built from its
        // class name.
        val activity = Robolectric.buildActivity(Class.forName(screen) as Class<Activity>).setup().get()
        for ((button, channel) in mapOf(R.id.online to "presenceOnlineNotificationsChannel",
                R.id.offline to "presenceOfflineNotificationsChannel")) {
            activity.findViewById<View>(button)!!.performClick()
            // Idling runs the click's posted work before the started intent is read.
            shadowOf(activity.mainLooper).idle()
            assertEquals("${Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS} ${app.packageName} $channel", shadowOf(activity)
                .nextStartedActivity.run { "$action ${getStringExtra(Settings.EXTRA_APP_PACKAGE)} ${getStringExtra(Settings.EXTRA_CHANNEL_ID)}" })
            // The channel must also exist, as OnlogApplication.onCreate creates it.
            assertNotNull(app.getSystemService(NotificationManager::class.java)!!.getNotificationChannel(channel))
        }
    }
}
