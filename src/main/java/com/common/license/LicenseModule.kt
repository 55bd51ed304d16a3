/*
 * Dagger module giving a LicenseProvider over the injected Context and a new LicenseService.
 */
package com.common.license

import android.content.Context

import com.common.data.license.LicenseService

import dagger.Module
import dagger.Provides

@Module
class LicenseModule {

    @Provides
    fun provideLicenseProvider(context: Context) = LicenseProvider(context, LicenseService())
}
