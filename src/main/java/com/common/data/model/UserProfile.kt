/*
 * Realm record holding the user's auth token.
 */
package com.common.data.model

import io.realm.RealmObject

open class UserProfile : RealmObject() {
    var authToken: String? = null
}
