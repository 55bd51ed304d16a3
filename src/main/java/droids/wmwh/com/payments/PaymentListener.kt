/*
 * Callback for a payment outcome: success, or failure with a status code and an optional cause.
 */
package droids.wmwh.com.payments

interface PaymentListener {
    fun onSuccess()

    fun onFailure(statusCode: Int, throwable: Throwable?)
}
