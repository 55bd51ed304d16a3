/*
 * Declares dependency injection into an AddSubscriptionWorker instance.
 */
package droids.wmwh.com.payments

interface WorkerInjector {
    fun inject(worker: AddSubscriptionWorker)
}
