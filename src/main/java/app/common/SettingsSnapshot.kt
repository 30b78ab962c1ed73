/*
 * Immutable set of all app settings; its defaults match the fallbacks AppSetting.readSettings
 * uses, so missing stored keys give the same values as a new instance.
 */
package app.common

import com.soldania.kds.setting.TicketStyleSettings

data class SettingsSnapshot(
    val yellowTime: Int = 15,
    val redTime: Int = 30,
    val openSound: Boolean = true,
    val language: String = "system",
    val displayStyle: Int = 0,
    val displayOptionTitle: Boolean = false,
    val layoutMode: Int = 0,
    val splitTopOrderTypes: Set<String> = setOf("dine_in"),
    val ticketStyleSettings: TicketStyleSettings = TicketStyleSettings(),
    val useSse: Boolean = false
)
