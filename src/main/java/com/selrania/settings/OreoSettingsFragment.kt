/*
 * Fragment whose two buttons each open the system notification settings screen for one of the
 * app's notification channels. ButterKnife wires the click handlers when the view is created.
 */
package com.selrania.settings

import android.app.Fragment
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import butterknife.ButterKnife
import butterknife.OnClick

import com.twst.onlog.R

/**
 * This class covers settings that are only available for Android Oreo.
 */
class OreoSettingsFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_oreo_settings, container, false)
        // Binding connects the @OnClick methods to the online and offline views; without it, taps
        // do nothing.
        ButterKnife.bind(this, rootView)
        return rootView
    }

    @OnClick(R.id.online)
    fun onOnlineClicked() {
        openChannelSettings("presenceOnlineNotificationsChannel")
    }

    @OnClick(R.id.offline)
    fun onOfflineClicked() {
        openChannelSettings("presenceOfflineNotificationsChannel")
    }

    /**
     * The channel settings screen needs both the app package and the channel ID. This settings
     * action exists only from Android Oreo, which matches the class note.
     */
    private fun openChannelSettings(channelId: String) {
        val intent = Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
        intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId)
        activity.startActivity(intent)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
