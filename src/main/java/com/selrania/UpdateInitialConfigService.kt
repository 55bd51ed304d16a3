/*
 * Fetches the server config on the service's worker thread and, in one Realm transaction, deletes
 * the first stored AccountCredentialsInfo and inserts the fetched one; a failed request changes
 * nothing.
 */
package com.selrania

import android.app.IntentService
import android.content.Intent

import com.common.data.model.AccountCredentialsInfo
import com.common.data.service.DataModule

import io.realm.Realm

class UpdateInitialConfigService : IntentService("UpdateInitialConfigService") {

    override fun onHandleIntent(intent: Intent?) {
        DataModule().provideRxServerService(this).config.subscribe({ config ->
            val realm = Realm.getDefaultInstance()
            realm.beginTransaction()
            realm.where(AccountCredentialsInfo::class.java).findFirst()?.deleteFromRealm()
            realm.insert(config)
            realm.commitTransaction()
        }, {})
    }
}
