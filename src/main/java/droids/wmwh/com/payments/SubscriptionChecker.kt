/*
 * Answers whether the user holds a subscription to a given product ID.
 */
package droids.wmwh.com.payments

interface SubscriptionChecker {
    fun isSubscribed(productId: String): Boolean
}
