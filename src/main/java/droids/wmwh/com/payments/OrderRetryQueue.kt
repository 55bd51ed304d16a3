/*
 * Tracks purchases still to be reported and schedules one AddSubscriptionWorker per purchase. The
 * shared instance is created on first access; it loads every Transaction from the default Realm
 * and enqueues each one. Any stored Transaction counts as pending, and deleting it through
 * completeOrder is what marks it done.
 */
package droids.wmwh.com.payments

import android.util.Log

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.common.data.model.Transaction

import io.realm.Realm
import io.realm.RealmResults

class OrderRetryQueue {
    private val pendingOrders = ArrayList<Transaction>()

    /**
     * Each construction enqueues a work request for every stored order.
     */
    constructor() {
        loadPendingOrders()
        for (order in pendingOrders) {
            enqueueOrder(order.orderId, order.productId)
        }
    }

    fun completeOrder(orderId: String) {
        var order: Transaction? = null
        val realm = Realm.getDefaultInstance()

        if (realm != null) {
            val orders = realm.where(Transaction::class.java)
            if (orders != null) {
                val result = orders.equalTo("orderId", orderId)
                order = result?.findFirst()
            }
        }
        // Deletion needs a write transaction, which is committed even when no matching order was
        // found.
        realm?.beginTransaction()

        if (order != null) {
            // isValid skips an object that was already deleted or whose Realm is closed.
            if (order.isValid()) {
                order.deleteFromRealm()
            }
        }

        realm?.commitTransaction()
    }

    private fun loadPendingOrders() {
        pendingOrders.clear()
        val realm = Realm.getDefaultInstance()
        val orders : RealmResults<Transaction>?

        val orderSearch = realm?.where(Transaction::class.java)

        orders = orderSearch?.findAll()

        if (orders!= null) {
            // Get pending orders
            pendingOrders.addAll(orders)
        }

    }

    fun enqueueOrder(orderId: String, productId: String?) {
        Log.d("RETRYER", "We should add $orderId")
        // The count comes from the load at construction and is not reduced by completeOrder.
        Log.d("RETRYER", " Items remaining: ${pendingOrders.size}")
        val data = Data.Builder()
            .putString("orderId", orderId)
            .putString("productId", productId)
            .build()
        // The worker runs only while a network connection is available.
        val constraints =
            Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

        val addSubscriptionRequest = OneTimeWorkRequest.Builder(AddSubscriptionWorker::class.java)
            .setInputData(data)
            .setConstraints(constraints)
            .build()

        WorkManager.getInstance().enqueue(addSubscriptionRequest)

    }


    companion object {
        @JvmStatic
        val instance = OrderRetryQueue()
    }

}
