/*
 * One onboarding page that shows a title, subtitle and image passed in through its arguments
 * bundle. newInstance packs the values under fixed keys, and onViewCreated reads them back under
 * the same keys once the view exists. Views are looked up through a per-fragment cache.
 * onDestroyView empties that cache, so a recreated view never reuses references from the old
 * hierarchy.
 */
package app.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.ids.ViewIds
import com.ariana.followkade.R
import ir.solteren.followkade.util.SquareImageView

class OnboardingFragment : Fragment() {

    companion object {
        fun newInstance(position: Int, title: String, subtitle: String, @DrawableRes image: Int): Fragment {
            return OnboardingFragment().apply {
                arguments = Bundle().apply {
                    putString("title", title)
                    putString("subtitle", subtitle)
                    putInt("image", image)
                    putInt("position", position)
                }
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_onboarding, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = arguments?.getString("title") ?: ""
        val subtitle = arguments?.getString("subtitle") ?: ""
        // Returns early only when the arguments bundle itself is null; then no text or image is
        // set.
        val image = arguments?.getInt("image") ?: return
        findCachedView<AppCompatTextView>(ViewIds.onboardingTitle).text = title
        findCachedView<AppCompatTextView>(ViewIds.onboardingSubtitle).text = subtitle
        val drawable = ContextCompat.getDrawable(requireContext(), image)
        findCachedView<SquareImageView>(ViewIds.onboardingImage).setImageDrawable(drawable)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    private val viewCache = mutableMapOf<Int, View?>()

    /**
     * Only non-null lookups are cached, so a view missing now is searched for again on the next
     * call. The cast to T is unchecked, so a wrong type shows up as a failure at the caller.
     */
    fun <T : View?> findCachedView(id: Int): T {
        var view = viewCache[id]
        if (view == null) {
            view = this@OnboardingFragment.view?.findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view as T
    }

    fun clearViewCache() {
        viewCache.clear()
    }
}
