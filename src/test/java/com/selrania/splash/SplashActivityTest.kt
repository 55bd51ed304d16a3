/*
 * Drives SplashActivity through the refused licence, news display, delayed or button-driven
 * opening of LoginActivity, error and destroy cases, and config storing.
 */
package com.selrania.splash

import android.os.SystemClock
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View

import com.common.data.model.AccountCredentialsInfo
import com.common.data.model.News
import com.selrania.*
import com.twst.onlog.R

import java.time.Duration

import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class SplashActivityTest : AppTest() {
    /**
     * JUnit makes a fresh test instance per test, so each test gets its own resumed splash.
     */
    private val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
    private val activity = splash.get()

    // Behind the licence check, which still refuses
    private fun loadNews() = SplashActivity::class.java.run {
        // Calls the private loadNews and stores its result in the private newsSubscription field.
        getDeclaredField("newsSubscription").apply { isAccessible = true }
            .set(activity, getDeclaredMethod("loadNews").apply { isAccessible = true }.invoke(activity))
    }

    private fun openedLogin() =
        shadowOf(activity).peekNextStartedActivity()?.component?.className == LoginActivity::class.java.name

    @Test
    fun refusedLicenceShowsDisabledMessageAndRetryKeepsIt() {
        activity.retry.performClick()
        val email = activity.getString(R.string.support_email)
        val text = activity.errorMessage.text as Spanned
        assertEquals(activity.getString(R.string.app_disabled_error, email), text.toString())
        assertEquals("mailto:$email", text.getSpans(0, text.length, URLSpan::class.java).single().url)
        // A refused licence starts no config service.
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun newsShowsLastItemAndOkOpensLogin() {
        startServer().news.addAll(listOf(News("first"), News("<b>last</b>")))
        loadNews()
        assertEquals(UpdateInitialConfigService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        waitFor { activity.messageContainer.visibility == View.VISIBLE }
        // Only the last item shows, with its HTML markup rendered rather than shown as text.
        assertEquals("last", activity.message.text.toString())
        assertTrue(activity.message.movementMethod is LinkMovementMethod)
        // Two seconds of looper time pass without LoginActivity while news is shown; only the OK
        // button opens it.
        shadowOf(activity.mainLooper).idleFor(Duration.ofSeconds(2))
        assertFalse(openedLogin())
        activity.button.performClick()
        assertTrue(openedLogin())
    }

    @Test
    fun noNewsOpensLoginAfterDelay() {
        startServer()
        val started = SystemClock.uptimeMillis()
        loadNews()
        waitFor { openedLogin() }
        // With no news, LoginActivity waits at least a second of the Robolectric clock, which
        // waitFor advances 20 ms per round.
        assertTrue(SystemClock.uptimeMillis() - started >= 1000)
    }

    @Test
    fun unreachableServerShowsNewsErrorThenOpensLogin() {
        loadNews()
        waitFor { openedLogin() }
        assertEquals(activity.getString(R.string.news_error), activity.errorMessage.text.toString())
    }

    @Test
    fun destroyedSplashOpensNoLogin() {
        loadNews()
        waitFor { activity.errorSlate.isShown }
        // With the delay running and the news loading again
        loadNews()
        // Destroying must stop both the pending delay and the news reload.
        splash.destroy()
        // The real sleep lets the background request end before the looper runs.
        Thread.sleep(500)
        shadowOf(activity.mainLooper).idleFor(Duration.ofSeconds(2))
        assertFalse(openedLogin())
    }

    @Test
    fun configServiceStoresServerConfig() {
        startServer().config = AccountCredentialsInfo().apply { link = "https://pay.example/"; orderingSystem = "web" }
        // An older empty record, which the service must replace.
        realm.insert(AccountCredentialsInfo())
        Robolectric.buildService(UpdateInitialConfigService::class.java).create().startCommand(0, 1)
        // Waits until the fetched record comes first, then single() shows the old one is gone.
        waitFor { realm.where(AccountCredentialsInfo::class.java).findFirst()?.link != null }
        val stored = realm.where(AccountCredentialsInfo::class.java).findAll().single()
        assertEquals("https://pay.example/ web", "${stored.link} ${stored.orderingSystem}")
    }
}
