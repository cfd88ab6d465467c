/*
 * Shows the support screen. onCreateView inflates the layout, and onViewCreated then finds three
 * clickable rows by id, wires each one to a handler and hides a fourth row. One row goes to the
 * question list through a global navigation action. One opens a fixed channel link, and one shares
 * a fixed install message. The last two do nothing when the fragment has no context.
 */
package ir.solteren.followkade.support.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.ids.AppDirections
import app.ids.BaseFragment
import app.ids.ViewIds
import app.util.DimenUtils
import androidx.navigation.fragment.findNavController
import com.ariana.followkade.R

class SupportFragment : BaseFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireView returns the view inflated in onCreateView, because onViewCreated runs after
        // it, so each lookup here finds its row.
        requireView().findViewById<ConstraintLayout>(ViewIds.questionsButton).setOnClickListener {
            onNavigationClick(it)
        }


        requireView().findViewById<ConstraintLayout>(ViewIds.telegramButton).setOnClickListener {
            onTelegramClick(it)
        }

        requireView().findViewById<ConstraintLayout>(ViewIds.shareButton).setOnClickListener {
            onShareAppClick(it)
        }

        // The row stays in the layout but is set to GONE each time the view is created, so it
        // takes no space.
        requireView().findViewById<ConstraintLayout>(ViewIds.freeFlwButton).visibility = View.GONE
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return inflater.inflate(R.layout.fragment_support, container, false)
    }

    private fun onNavigationClick(view: View) {
        findNavController().navigate(
            AppDirections.actionGlobalQuestionListFragment()
        )
    }

    private fun onTelegramClick(view: View) {
        context?.let { DimenUtils.openLink(it, "https://telegram.me/example_channel") }
    }

    private fun onShareAppClick(view: View) {
        context?.let {
            DimenUtils.shareText(
                it,
                "اپ نمونه رو میتونی از لینک زیر نصب کنی:\nhttps://play.google.com/store/apps/details?id=com.example.app"
            )
        }
    }
}
