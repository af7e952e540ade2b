package com.briretia.payment.v1.link

import androidx.appcompat.app.AppCompatActivity

/** Links the payment channels of action forms to the payment SDKs (their routes) that run them. */
object PaymentLink {

    private var links: Map<String, String> = emptyMap()

    /** Takes the SDK route of each channel (channel name to route) for the binding about to start. */
    fun prepare(activity: AppCompatActivity, links: Map<String, String>) {
        this.links = links
    }

    /**
     * Attaches the SDK of [channel] to [interactive] for [activity]; false when no SDK runs that
     * channel's forms.
     */
    fun tryHandle(activity: AppCompatActivity, interactive: ActionFormInteractive, channel: String?): Boolean {
        val route = links[channel] ?: return false
        return interactive.attach(activity, activity, route)
    }
}
