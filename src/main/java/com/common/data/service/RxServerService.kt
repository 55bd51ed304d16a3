/*
 * Retrofit interface of the server: GET reads news and config relative to the base URL, and a
 * purchase is posted as a form to subscriptions, which answers with a Transaction.
 */
package com.common.data.service

import com.common.data.model.AccountCredentialsInfo
import com.common.data.model.News
import com.common.data.model.Transaction

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

import rx.Observable

interface RxServerService {
    @get:GET("news")
    val news: Observable<List<News>>

    @get:GET("config")
    val config: Observable<AccountCredentialsInfo>

    /**
     * Retrofit leaves null fields out of the form.
     */
    @FormUrlEncoded
    @POST("subscriptions")
    fun addSubscription(
        @Field("purchaseToken") purchaseToken: String?,
        @Field("productId") productId: String?,
        @Field("signature") signature: String?,
        @Field("orderId") orderId: String
    ): Observable<Transaction>
}
