// Stand-in for the licence server's client: it always refuses.
package com.common.data.license

class LicenseService {

    fun isLicensed(packageName: String) = false
}
