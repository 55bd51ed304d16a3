/*
 * Dagger module exposing its Context and building a new AnalyticsProvider from it on each request.
 */
package com.common.analytics

import android.content.Context

import dagger.Module
import dagger.Provides

@Module
class AppModule(private val context: Context) {

    @Provides
    fun provideContext() = context

    @Provides
    fun provideAnalyticsProvider() = AnalyticsProvider(context)
}
