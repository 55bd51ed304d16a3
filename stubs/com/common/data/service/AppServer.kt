/*
 * Stand-in for the app's server, on this machine: it serves the news and config it is given, and
 * keeps each subscription it receives, answering with what it stored.
 */
package com.common.data.service

import com.common.data.model.Transaction

import com.google.gson.Gson

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer

import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList

class AppServer(port: Int) {
    val news = CopyOnWriteArrayList<Any>()
    var config: Any? = null
    val subscriptions = CopyOnWriteArrayList<Transaction>()

    private val gson = Gson()
    private val server = HttpServer.create(InetSocketAddress("localhost", port), 0)

    init {
        server.createContext("/news") { answer(it, news) }
        server.createContext("/config") { answer(it, config) }
        server.createContext("/subscriptions") { exchange ->
            val form = exchange.requestBody.reader().readText().split("&").associate {
                val (name, value) = it.split("=").map { part -> URLDecoder.decode(part, "UTF-8") }
                name to value
            }
            val subscription = gson.fromJson(gson.toJsonTree(form), Transaction::class.java)
            answer(exchange, subscription.also { subscriptions.add(it) })
        }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange, body: Any?) {
        val bytes = gson.toJson(body).toByteArray()
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
