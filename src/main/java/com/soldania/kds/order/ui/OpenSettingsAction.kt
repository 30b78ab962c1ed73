/*
 * Singleton action that starts SettingActivity through the utilcode ActivityUtils helper.
 */
package com.soldania.kds.order.ui

import com.blankj.utilcode.util.ActivityUtils
import com.soldania.kds.setting.SettingActivity

object OpenSettingsAction : () -> Unit {
    override fun invoke() {
        ActivityUtils.startActivity(SettingActivity::class.java)
    }
}
