// Stand-in for the store's billing service: nothing is paid for.
package com.android.vending.billing

open class BillingService {

    open fun getSubscriptions(packageName: String): List<String> = emptyList()

    companion object {
        var instance = BillingService()
    }
}
