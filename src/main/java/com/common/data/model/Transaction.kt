/*
 * Realm record of a purchase, whose four fields are posted to the subscriptions endpoint.
 */
package com.common.data.model

import io.realm.RealmObject

open class Transaction : RealmObject() {
    var orderId: String = ""
    var productId: String? = null
    var purchaseToken: String? = null
    var signature: String? = null
}
