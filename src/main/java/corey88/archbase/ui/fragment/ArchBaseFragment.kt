/*
 * Base fragment that inflates the layout named by a subclass's FragmentConfig annotation and
 * lazily supplies view models of the subclass-chosen type, scoped either to this fragment or to
 * its host activity.
 */
package corey88.archbase.ui.fragment

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import corey88.archbase.util.FragmentConfig
import corey88.archbase.util.inflate

abstract class ArchBaseFragment<out T : ViewModel> : Fragment() {

    abstract fun getModelClass(): Class<@UnsafeVariance T>

    /**
     * Created on first access, then cached, and scoped to this fragment.
     */
    protected val viewModel by lazy {
        ViewModelProviders.of(this).get(getModelClass())
    }

    /**
     * Scoped to the host activity, so its fragments requesting the same class share one instance;
     * first access needs an attached fragment.
     */
    protected val sharedViewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(getModelClass())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout comes from the subclass's @FragmentConfig annotation, if any
        val fragConfig = javaClass.getAnnotation(FragmentConfig::class.java)
        // Runs before inflation, so the fragment's view does not exist yet.
        onInit()
        return if (fragConfig != null && fragConfig.contentView != -1) {
            container?.inflate(fragConfig.contentView)
        } else {
            null
        }
    }

    open fun onInit() {
    }

    fun logError(message: String) = Log.e(javaClass.name, message)

    fun logInfo(message: String) = Log.i(javaClass.name, message)
}
