/*
 * Asks LicenseService on every call whether this package name is licensed.
 */
package com.common.license

import android.content.Context

import com.common.data.license.LicenseService

class LicenseProvider(private val context: Context, private val licenseService: LicenseService) {

    fun isLicensed() = licenseService.isLicensed(context.packageName)
}
