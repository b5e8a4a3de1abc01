/*
 * Adds a lazily fetched ViewModel of type modelClass, scoped to this activity, and serves
 * lifecycle events from its own LifecycleRegistry.
 */
package corey88.archbase.ui.activity

import android.arch.lifecycle.LifecycleRegistry
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProviders

abstract class ArchLifecycleActivity<T: ViewModel> : ArchBaseActivity() {

    /**
     * Fetched on first access, so modelClass must be ready by then.
     */
    protected val viewModel: T by lazy {
        ViewModelProviders.of(this).get(modelClass)
    }

    abstract val modelClass: Class<T>

    private val _lifecycle: LifecycleRegistry by lazy {
        LifecycleRegistry(this)
    }

    override fun getLifecycle(): LifecycleRegistry {
        return _lifecycle
    }

}
