/*
 * One news item; Gson fills content from the news endpoint's JSON.
 */
package com.common.data.model

class News(val content: String)
