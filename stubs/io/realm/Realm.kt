/*
 * Stand-in for Realm, whose Android library needs a native library that no JVM here loads: one
 * in-memory store that all threads share, with only the members that the app calls.
 */
package io.realm

import java.util.concurrent.CopyOnWriteArrayList

class Realm private constructor() {

    fun <T : RealmObject> where(clazz: Class<T>) = RealmQuery(store.filterIsInstance(clazz))

    /**
     * Empty in this stub, unlike Realm, which begins a write transaction here.
     */
    fun beginTransaction() {}

    fun commitTransaction() {}

    fun insert(record: RealmObject) {
        store.add(record)
    }

    companion object {
        internal val store = CopyOnWriteArrayList<RealmObject>()

        @JvmStatic
        fun getDefaultInstance() = Realm()
    }
}

abstract class RealmObject {
    fun isValid() = this in Realm.store

    fun deleteFromRealm() {
        Realm.store.remove(this)
    }
}

class RealmQuery<T : RealmObject>(private val records: List<T>) {

    fun equalTo(field: String, value: String?) = RealmQuery(records.filter {
        value == it.javaClass.getDeclaredField(field).apply { isAccessible = true }.get(it)
    })

    fun findFirst() = records.firstOrNull()

    fun findAll(): RealmResults<T> = records
}

typealias RealmResults<T> = List<T>
