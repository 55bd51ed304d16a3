package com.selrania.splash

import android.text.Spanned
import android.text.style.URLSpan

import com.selrania.*
import com.twst.onlog.R

import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class SplashActivityTest : AppTest() {
    private val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    @Test
    fun refusedLicenceShowsDisabledMessageAndRetryKeepsIt() {
        activity.retry.performClick()
        val email = activity.getString(R.string.support_email)
        val text = activity.errorMessage.text as Spanned
        assertEquals(activity.getString(R.string.app_disabled_error, email), text.toString())
        assertEquals("mailto:$email", text.getSpans(0, text.length, URLSpan::class.java).single().url)
        assertNull(shadowOf(app).nextStartedService)
    }
}
