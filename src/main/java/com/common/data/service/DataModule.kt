/*
 * Builds RxServerService with Retrofit from the server_url resource, using Gson for JSON and
 * RxJava 1 observables for results.
 */
package com.common.data.service

import android.content.Context

import com.twst.onlog.R

import dagger.Module
import dagger.Provides

import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@Module
class DataModule {

    /**
     * server_url must end in "/"; each request runs on the thread that subscribes.
     */
    @Provides
    fun provideRxServerService(context: Context): RxServerService = Retrofit.Builder()
        .baseUrl(context.getString(R.string.server_url))
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(RxServerService::class.java)
}
