/*
 * Gives fragments a Compose-based base: the view is a ComposeView that renders RenderContent, and
 * subclasses override empty hooks. onCreate registers an observer that passes each lifecycle event
 * name to logEvent, then calls onPostCreate. onCreateView builds the view, then calls initViews
 * and initData. onResume remembers whether it has already run, so the first resume only sets a
 * flag and later ones, including those triggered when a hidden fragment is shown again, call
 * onResumedAgain.
 */
package com.fensaren.module_common.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleEventObserver
import com.fensaren.project_common.ext.logEvent

abstract class BaseFragment : Fragment() {

    /**
     * Set on the first onResume and never reset, so it persists across view recreation for this
     * instance's lifetime.
     */
    private var hasResumed = false
    
    private val lifecycleObserver = LifecycleEventObserver { _, event ->
        logEvent(event = event.name)
    }

    @Composable
    abstract fun RenderContent()

    open fun onPostCreate() = Unit

    open fun initViews() = Unit

    open fun initData() = Unit

    open fun onResumedAgain() = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(lifecycleObserver)
        onPostCreate()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                RenderContent()
            }
        }.also {
            // Runs as soon as the ComposeView exists, before the view is returned to the fragment
            // manager.
            initViews()
            initData()
        }
    }

    override fun onDestroy() {
        lifecycle.removeObserver(lifecycleObserver)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // Showing a hidden fragment calls onResume directly, which also runs super.onResume,
            // so reappearing counts as a repeated resume.
            onResume()
        }
    }

    override fun onResume() {
        super.onResume()
        if (hasResumed) {
            onResumedAgain()
        } else {
            hasResumed = true
        }
    }

    override fun setArguments(args: Bundle?) {
        // Any exception from super.setArguments is swallowed, such as the IllegalStateException
        // once state is saved, leaving earlier arguments unchanged.
        try {
            super.setArguments(args)
        } catch (e: Exception) {
            // Failures while setting arguments are deliberately ignored
        }
    }

}
