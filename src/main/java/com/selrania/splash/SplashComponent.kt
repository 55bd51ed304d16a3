/*
 * Dagger component injecting SplashActivity; AppModule has no default constructor, so the builder
 * needs an instance before build().
 */
package com.selrania.splash

import com.common.analytics.AppModule
import com.common.data.service.DataModule
import com.common.license.LicenseModule

import dagger.Component

@Component(modules = [AppModule::class, DataModule::class, LicenseModule::class])
interface SplashComponent {
    fun inject(activity: SplashActivity)

    companion object {
        fun builder() = DaggerSplashComponent.builder()
    }
}
