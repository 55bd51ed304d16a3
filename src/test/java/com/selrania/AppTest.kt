/*
 * Base for the Robolectric tests, giving each the application, a Realm, a local server and a
 * polling wait.
 */
package com.selrania

import android.net.Uri
import android.os.Looper

import androidx.work.impl.WorkManagerImpl

import com.common.data.service.AppServer
import com.twst.onlog.R

import io.realm.Realm

import java.time.Duration

import org.junit.After
import org.junit.Assert.fail
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app = RuntimeEnvironment.getApplication()!!
    val realm = Realm.getDefaultInstance()
    private var server: AppServer? = null

    /**
     * server_url must name its port explicitly; reset() stops only the last server started.
     */
    fun startServer() = AppServer(Uri.parse(app.getString(R.string.server_url)).port).also { server = it }

    /**
     * Up to 500 rounds of 20 ms looper time plus 20 ms real sleep, so background threads progress:
     * about 10 s before fail().
     */
    fun waitFor(done: () -> Boolean) {
        repeat(500) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        fail()
    }

    @After
    fun reset() {
        // ButterKnife enables clicks again on the main looper.
        shadowOf(Looper.getMainLooper()).idle()
        server?.stop()
        // Clearing both WorkManager statics lets the next test's OnlogApplication initialize
        // WorkManager again instead of finding it already set.
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        WorkManagerImpl.setDelegate(null)
        Realm.store.clear()
    }
}
