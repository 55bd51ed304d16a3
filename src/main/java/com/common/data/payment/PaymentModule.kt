/*
 * Dagger module building a new SubscriptionCheckerImpl on each request from its Context, with no
 * payment listener.
 */
package com.common.data.payment

import android.content.Context

import dagger.Module
import dagger.Provides

import droids.wmwh.com.payments.SubscriptionChecker
import droids.wmwh.com.payments.billing.SubscriptionCheckerImpl

@Module
class PaymentModule(private val context: Context) {

    @Provides
    fun provideSubscriptionChecker(): SubscriptionChecker = SubscriptionCheckerImpl(context, null)
}
