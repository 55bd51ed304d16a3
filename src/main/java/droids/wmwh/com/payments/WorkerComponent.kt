/*
 * Dagger component over the data, payment and app modules for WorkerInjector's injections;
 * PaymentModule and AppModule must be given to the builder.
 */
package droids.wmwh.com.payments

import com.common.analytics.AppModule
import com.common.data.payment.PaymentModule
import com.common.data.service.DataModule

import dagger.Component

@Component(modules = [DataModule::class, PaymentModule::class, AppModule::class])
interface WorkerComponent : WorkerInjector {

    companion object {
        fun builder() = DaggerWorkerComponent.builder()
    }
}
