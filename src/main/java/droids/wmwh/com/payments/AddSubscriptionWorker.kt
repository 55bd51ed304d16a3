/*
 * WorkManager worker that sends one stored purchase to the server. OrderRetryQueue.enqueueOrder
 * schedules it with orderId and productId as input. The init block injects rxServerService and
 * creates the subscription checker before doWork can run. doWork finds the Transaction by orderId
 * in Realm and blocks on addSubscription. On success it broadcasts, removes the order through
 * OrderRetryQueue.completeOrder and returns success; a server error gives retry, and an unknown
 * order gives failure.
 */
package droids.wmwh.com.payments

import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.common.analytics.AppModule
import com.common.data.model.Transaction
import com.common.data.payment.PaymentModule
import com.common.data.service.DataModule
import com.common.data.service.RxServerService

import droids.wmwh.com.payments.billing.SubscriptionCheckerImpl

import io.realm.Realm

import javax.inject.Inject

import kotlin.jvm.internal.Ref

import rx.functions.Action1

class AddSubscriptionWorker(
    private val context: Context,
    private val params: WorkerParameters
) : Worker(context, params) {

    fun getContext(): Context {
        return context
    }

    @Inject
    lateinit var rxServerService: RxServerService
    private var subscriptionChecker: SubscriptionChecker? = null

    init {
        WorkerComponent.builder()
            .dataModule(DataModule())
            .paymentModule(PaymentModule(context))
            .appModule(AppModule(context))
            .build()
            .inject(this)

        subscriptionChecker = SubscriptionCheckerImpl(context, null)
    }

    override fun doWork(): Result {
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()
        realm.commitTransaction()

        val orderId = params.inputData.getString("orderId")
        val productId = params.inputData.getString("productId")
        if (productId != null) {
            val order = realm.where(Transaction::class.java).equalTo("orderId", orderId).findFirst()
            return if (order != null) {
                subscriptionChecker?.isSubscribed(productId) ?: return Result.retry()
                val observable = rxServerService.addSubscription(order.purchaseToken, order.productId, order.signature, order.orderId)
                // A reference cell lets both the success lambda and RetryErrorHandler write the
                // flag that is read below.
                val success = Ref.BooleanRef()
                success.element = false

                // Blocks until the request has finished, so the flag is set before it is read
                observable.toBlocking().subscribe(Action1<Transaction> {
                    val intent = Intent("com.mycompany.myapp.SOME_MESSAGE")
                    context.sendBroadcast(intent)
                    success.element = true
                }, RetryErrorHandler(success))

                // completeOrder deletes the Transaction, so a later queue load will not enqueue it
                // again.
                if (success.element) {
                    OrderRetryQueue.instance.completeOrder(orderId!!)
                    Result.success()
                } else {
                    Result.retry()
                }
            } else {
                Result.failure()
            }
        }

        // Reached only when productId is missing from the input data.
        return Result.retry()
    }

    /**
     * Logs the error and leaves the flag false, so doWork returns Result.retry and WorkManager
     * runs the worker again later.
     */
    internal class RetryErrorHandler(private val success: Ref.BooleanRef)
        : Action1<Throwable> {

        override fun call(throwable: Throwable) {
            Log.d("RETRYER", throwable.localizedMessage ?: throwable.toString())
            success.element = false
        }
    }
}
