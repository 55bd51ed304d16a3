/*
 * Holds one public key string in a process-wide object, read through getPublicKey.
 */
package droids.wmwh.com.payments

object PublicKeyHolder {
    private var publicKey = "YOUR_BASE64_PUBLIC_KEY"

    fun getPublicKey(): String? {
        return publicKey
    }
}
