/*
 * Mutable holder grouping the license service, server service and analytics provider, each null
 * until assigned.
 */
package droids.wmwh.com.payments

import com.common.analytics.AnalyticsProvider
import com.common.data.license.LicenseService
import com.common.data.service.RxServerService

class PaymentComponents {
    var licenseService: LicenseService? = null
    var rxServerService: RxServerService? = null
    var analyticsProvider: AnalyticsProvider? = null
}
