/*
 * Runs AddSubscriptionWorker through WorkManager against the local server and checks when an order
 * succeeds, fails or is retried, plus the billing-backed subscription check.
 */
package droids.wmwh.com.payments

import android.net.ConnectivityManager
import android.net.NetworkCapabilities

import androidx.work.WorkInfo.State
import androidx.work.WorkManager

import com.android.vending.billing.BillingService
import com.common.data.model.Transaction
import com.selrania.AppTest

import droids.wmwh.com.payments.billing.SubscriptionCheckerImpl

import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

class AddSubscriptionWorkerTest : AppTest() {

    @Before
    fun validatedNetwork() {
        // Gives the active network the validated capability before any work is queued.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) })
        // Built once; built before an order is stored, it takes up none.
        OrderRetryQueue.instance
    }

    private fun store() = realm.insert(Transaction().apply {
        orderId = "order"; productId = "monthly"; purchaseToken = "token"; signature = "signature"
    })

    private fun workState(): State {
        // single() expects exactly one work item tagged with the worker's class name.
        val work = { WorkManager.getInstance().getWorkInfosByTag(AddSubscriptionWorker::class.java.name).get().single() }
        // Returns once the work is finished, or queued again after at least one run, which is how
        // a retry shows.
        waitFor { work().let { it.state.isFinished || it.state == State.ENQUEUED && it.runAttemptCount > 0 } }
        return work().state
    }

    @Test
    fun storedOrderIsRegisteredAndCompleted() {
        val server = startServer()
        store()
        OrderRetryQueue() // takes up the stored orders as OrderRetryQueue.instance does when built
        assertEquals(State.SUCCEEDED, workState())
        // The server must have received all four stored fields.
        assertEquals("order monthly token signature", server.subscriptions.single().run { "$orderId $productId $purchaseToken $signature" })
        // A registered order is deleted from the store.
        assertNull(realm.where(Transaction::class.java).findFirst())
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == "com.mycompany.myapp.SOME_MESSAGE" })
    }

    @Test
    fun unreachableServerRetriesAndKeepsOrder() {
        store()
        OrderRetryQueue.instance.enqueueOrder("order", "monthly")
        // With no server, the work is retried and the stored order kept.
        assertEquals(State.ENQUEUED, workState())
        assertNotNull(realm.where(Transaction::class.java).findFirst())
    }

    @Test
    fun unknownOrderFails() {
        OrderRetryQueue.instance.enqueueOrder("order", "monthly")
        // With no stored transaction for the order, the work fails outright.
        assertEquals(State.FAILED, workState())
    }

    @Test
    fun missingProductIdRetries() {
        OrderRetryQueue.instance.enqueueOrder("order", null)
        // A null product id leads to a retry, not a failure.
        assertEquals(State.ENQUEUED, workState())
    }

    @Test
    fun subscriptionCheckAsksBilling() {
        val checker = SubscriptionCheckerImpl(app, null)
        assertFalse(checker.isSubscribed(app.packageName))
        BillingService.instance = object : BillingService() {
            override fun getSubscriptions(packageName: String) = listOf(packageName)
        }
        // The swapped instance is seen at once, as the checker reads it on every call.
        assertTrue(checker.isSubscribed(app.packageName))
        // Restores the default instance, since the companion field outlives the test.
        BillingService.instance = BillingService()
    }
}
