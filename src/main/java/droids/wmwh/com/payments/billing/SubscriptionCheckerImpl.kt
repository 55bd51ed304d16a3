/*
 * Counts a product as subscribed if BillingService.instance lists it for this package; the
 * instance and the list are read anew on each call.
 */
package droids.wmwh.com.payments.billing

import android.content.Context

import com.android.vending.billing.BillingService

import droids.wmwh.com.payments.PaymentListener
import droids.wmwh.com.payments.SubscriptionChecker

class SubscriptionCheckerImpl(private val context: Context, listener: PaymentListener?) : SubscriptionChecker {

    override fun isSubscribed(productId: String) =
        productId in BillingService.instance.getSubscriptions(context.packageName)
}
