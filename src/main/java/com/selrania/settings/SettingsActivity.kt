/*
 * Fills the whole content view with OreoSettingsFragment through the platform fragment manager.
 */
package com.selrania.settings

import android.app.Activity
import android.os.Bundle

class SettingsActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentManager.beginTransaction().replace(android.R.id.content, OreoSettingsFragment()).commit()
    }
}
