/*
 * Requests several runtime permissions through an ActivityResultRegistry and calls
 * permissionCallback with callbackTag only when every requested permission comes back granted. The
 * registry and lifecycle fields must be assigned before this observer is added to that lifecycle,
 * because onCreate reads both of them. permissionLauncher exists only after onCreate has run, and
 * callbackTag must be set before a result arrives, since reading an unset lateinit property
 * throws.
 */
package com.fensaren.project_common.location

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

open class LocationService : DefaultLifecycleObserver {
    internal lateinit var registry: ActivityResultRegistry
    internal lateinit var lifecycle: Lifecycle

    lateinit var permissionLauncher: ActivityResultLauncher<Array<String>> // 权限申请的启动器
    var permissionCallback: ((String, Any?) -> Unit)? = null
    lateinit var callbackTag: String

    // 所有权限都已授予时才回调
    fun reportMissingPermissions(permissionMap: Map<String, Boolean>) {
        if (permissionMap.isNotEmpty()) {
            for (value in permissionMap.values) {
                if (!value) {
                    return
                }
            }
            permissionCallback?.invoke(callbackTag, null)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The registry key comes from this instance's hashCode, and registering with owner ties
        // the launcher to that owner's lifecycle, so the registration is cleaned up with it.
        permissionLauncher = registry.register( hashCode().toString(),owner, ActivityResultContracts.RequestMultiplePermissions()) { reportMissingPermissions(it) }
        // Removing itself after the first onCreate keeps the launcher from being registered a
        // second time; the launcher stays usable afterwards because it was registered with owner.
        lifecycle.removeObserver(this)//自己移除
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    companion object
}
