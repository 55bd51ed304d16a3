/*
 * Realm record of a link and an ordering system, filled from the server's config.
 */
package com.common.data.model

import io.realm.RealmObject

open class AccountCredentialsInfo : RealmObject() {
    var link: String? = null
    var orderingSystem: String? = null
}
