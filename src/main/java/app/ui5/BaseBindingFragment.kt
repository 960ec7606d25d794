/*
 * Base fragment that inflates a ViewBinding with the inflater passed to its constructor in
 * onCreateView. It hands the binding to subclasses through onBindingCreated in onViewCreated. In
 * onDestroyView it clears the shared disposables and drops the binding, so neither outlives the
 * view.
 */
package app.ui5

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import io.reactivex.disposables.CompositeDisposable

abstract class BaseBindingFragment<VB : ViewBinding>(
    private val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> VB
) : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window gives
     * null.
     */
    var binding: VB? = null
        private set
    val disposables = CompositeDisposable()
    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = bindingInflater.invoke(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! relies on onCreateView having set binding just before this callback.
        onBindingCreated(binding!!, savedInstanceState)
    }

    abstract fun onBindingCreated(binding: VB, savedViewState: Bundle?)
    override fun onDestroyView() {
        disposables.clear()
        binding = null
        super.onDestroyView()
    }

    override fun onLowMemory() {
        super.onLowMemory()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

}
