/*
 * Shows a splash screen that checks the license and then loads news before handing over to login.
 * When licensed, it starts the config update service, pulses the logo and fetches news off the
 * main thread. A non-empty list shows the latest item and waits for the OK button, while an empty
 * list or an error opens login after splashDelay. When unlicensed, an error slate shows the
 * support email and the retry button runs the check again. Views must be bound and dependencies
 * injected before checkLicense runs, since it reads both.
 */
package com.selrania.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.common.analytics.AnalyticsProvider
import com.common.analytics.AppModule
import com.common.data.service.DataModule
import com.common.data.service.RxServerService
import com.common.license.LicenseModule
import com.common.license.LicenseProvider
import com.twst.onlog.R
import com.selrania.LoginActivity
import com.selrania.UpdateInitialConfigService

import javax.inject.Inject

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class SplashActivity : AppCompatActivity() {

    @BindView(R.id.logo)
    lateinit var logo: View
    @BindView(R.id.message)
    lateinit var message: TextView
    @BindView(R.id.message_container)
    lateinit var messageContainer: View

    @BindView(R.id.error_slate)
    lateinit var errorSlate: View
    @BindView(R.id.error_message)
    lateinit var errorMessage: TextView
    @BindView(R.id.retry)
    lateinit var retry: Button
    @BindView(R.id.button)
    lateinit var button: View

    @Inject lateinit var analyticsProvider: AnalyticsProvider
    @Inject lateinit var rxServerService: RxServerService
    @Inject lateinit var licenseProvider: LicenseProvider

    private var logoAnimation: Animation? = null
    private val handler = Handler()
    private var newsSubscription: Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        ButterKnife.bind(this)

        SplashComponent.builder()
            .appModule(AppModule(this))
            .dataModule(DataModule())
            .licenseModule(LicenseModule())
            .build()
            .inject(this)

        logoAnimation = AnimationUtils.loadAnimation(this, R.anim.logo_pulse_animation)
        // The pulse repeats until clearAnimation is called on the logo.
        logoAnimation?.repeatCount = Animation.INFINITE

        checkLicense()

        // Retry repeats the whole check, so a licensed retry also restarts the update service and
        // makes a new news request.
        retry.setOnClickListener { checkLicense() }
    }

    override fun onDestroy() {
        // Unsubscribing and dropping pending posts stop a late news result or a delayed openLogin
        // from touching this finished activity.
        newsSubscription?.unsubscribe()
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun checkLicense() {
        if (licenseProvider.isLicensed()) {
            newsSubscription = loadNews()
        } else {
            showErrorSlate()
            errorMessage.text = getString(R.string.app_disabled_error, getString(R.string.support_email))
            Linkify.addLinks(errorMessage, Linkify.EMAIL_ADDRESSES)
        }
    }

    private fun loadNews(): Subscription? {
        startUpdateService()
        logo.startAnimation(logoAnimation)
        errorSlate.visibility = View.INVISIBLE

        // Fetching runs on the computation scheduler, and results arrive on the main thread, where
        // the views are changed.
        return rxServerService.news
            .subscribeOn(Schedulers.computation())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ list ->
                logo.clearAnimation()
                if (list.isNotEmpty()) {
                    logo.visibility = View.VISIBLE
                    messageContainer.visibility = View.VISIBLE
                    // Only the last item of the list is shown, with its HTML rendered and its
                    // links clickable.
                    message.text = Html.fromHtml(list.last().content)
                    message.movementMethod = LinkMovementMethod.getInstance()
                } else {
                    startLogoAnimation()
                }
            }, {
                // On a news error, analytics is reset and the error text is shown, and login still
                // opens after the delay.
                analyticsProvider.reset()
                showErrorSlate()
                errorMessage.text = getString(R.string.news_error)
                startLogoAnimation()
            })
    }

    private fun startUpdateService() {
        startService(Intent(this, UpdateInitialConfigService::class.java))
    }

    private fun showErrorSlate() {
        logo.clearAnimation()
        logo.visibility = View.INVISIBLE
        messageContainer.visibility = View.INVISIBLE
        errorSlate.visibility = View.VISIBLE
    }

    private fun startLogoAnimation() {
        logo.startAnimation(logoAnimation)
        // After splashDelay, which is 1000 ms, the pulse stops and login opens.
        handler.postDelayed({
            logo.clearAnimation()
            openLogin()
        }, splashDelay)
    }

    private fun openLogin() {
        startActivity(Intent(this@SplashActivity, LoginActivity::class.java))
    }

    /**
     * After news is shown, login opens only from this button.
     */
    @OnClick(R.id.button)
    fun onOkButtonClicked() {
        openLogin()
    }

    companion object {
        /**
         * Milliseconds to wait before opening login.
         */
        private var splashDelay = 1000L
    }
}
