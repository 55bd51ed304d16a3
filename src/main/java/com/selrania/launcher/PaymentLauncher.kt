/*
 * Opens a payment flow either as a web page in a custom tab or as a separate app. It reads the
 * first stored UserProfile and AccountCredentialsInfo from the default Realm, and
 * shouldOpenWebPayment picks the route from them. If the web route is not chosen, the caller's
 * arguments are passed to the app in a Bundle.
 */
package com.selrania.launcher

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.common.data.model.AccountCredentialsInfo
import com.common.data.model.UserProfile
import com.utils.CustomTabs

import io.realm.Realm

class PaymentLauncher(private val context: Context) {

    fun launchPaymentApp(numberId: Int, phoneNumber: String, authToken: String) {
        val realm = Realm.getDefaultInstance()
        val profile = realm.where(UserProfile::class.java).findFirst()
        val creds = realm.where(AccountCredentialsInfo::class.java).findFirst()

        if (shouldOpenWebPayment(creds, profile)) {
            // The web route appends the stored profile's token, not the authToken argument.
            CustomTabs.openUrl(context, creds?.link + "?auth_token=" + profile?.authToken)
        } else {
            val extras = Bundle()
            extras.putInt("user_number_id", numberId)
            extras.putString("phone_number", phoneNumber)
            extras.putString("auth_token", authToken)

            CustomTabs.openApplication(
                context,
                extras,
                "droids.wmwl.com.wtpay",
                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            )
        }
    }

    /**
     * True only when both records exist, the ordering system is not "google" and the link is
     * non-empty; for example, "google" with a link still launches the app.
     */
    private fun shouldOpenWebPayment(creds: AccountCredentialsInfo?, profile: UserProfile?)
            = creds != null && profile != null
            && "google" != creds.orderingSystem && !TextUtils.isEmpty(creds.link)
}
