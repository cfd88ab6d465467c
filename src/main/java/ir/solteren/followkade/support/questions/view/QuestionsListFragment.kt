/*
 * Shows the support questions and answers as a single-column list, with a loading indicator, an
 * error state with retry, and a back button. The QuestionListViewModel is obtained in onCreate
 * through ViewModelFactory, so it outlives the view. onViewCreated prepares the list, subscribes
 * to the model's questions, loading and error values, then asks it to load.
 */
package ir.solteren.followkade.support.questions.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ariana.followkade.R
import ir.solteren.followkade.support.questions.entity.QuestionItem
import app.ids.ViewIds
import app.support.questions.QuestionListViewModel
import app.util.DimenUtils
import app.util.ItemAdapter
import app.util.SpacingDecoration
import androidx.navigation.fragment.findNavController
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar

class QuestionsListFragment : Fragment() {

    /**
     * Assigned in onCreate, which the fragment lifecycle runs before onViewCreated reads it.
     */
    private lateinit var viewModel: QuestionListViewModel

    private fun setupRecyclerView() {

        requireView().findViewById<RecyclerView>(ViewIds.questions_list)?.let {
            it.adapter = ItemAdapter<QuestionItem>()
            // Spacing of 8 on both axes, each passed through DimenUtils.dpToPx with the current
            // context.
            it.addItemDecoration(
                SpacingDecoration(
                    verticalSpacing = DimenUtils.dpToPx(
                        requireContext(),
                        8
                    ),
                    horizontalSpacing = DimenUtils.dpToPx(
                        requireContext(), 8
                    )
                )
            )

            it.setHasFixedSize(true)
            it.layoutManager = GridLayoutManager(
                activity,
                1, RecyclerView.VERTICAL,
                false
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<View>(ViewIds.back).setOnClickListener {
            findNavController().navigateUp()
        }

        setupRecyclerView()

        // Observers are bound to viewLifecycleOwner, so they are dropped when the view is
        // destroyed and added again when it is recreated, rather than piling up.
        viewModel.questions.observe(viewLifecycleOwner) {
            (requireView().findViewById<RecyclerView>(ViewIds.questions_list)
                .adapter as? ItemAdapter<QuestionItem>)?.setItems(
                it
            )
        }

        // True shows the dots at once; false hides them at once.
        viewModel.loading.observe(viewLifecycleOwner) {
            if (it) {
                requireView().findViewById<DilatingDotsProgressBar>(ViewIds.loading).showNow()
            } else {
                requireView().findViewById<DilatingDotsProgressBar>(ViewIds.loading).hideNow()
            }
        }

        // The error flag only toggles the error layout between visible and gone; the list itself
        // stays as it is.
        viewModel.error.observe(viewLifecycleOwner) {
            requireView().findViewById<View>(ViewIds.errorState).visibility =
                if (it) View.VISIBLE else View.GONE
        }

        // A load is requested on every view creation, including a return from the back stack, and
        // again on each retry tap.
        viewModel.loadQuestions()

        requireView().findViewById<View>(ViewIds.retry).setOnClickListener {
            viewModel.loadQuestions()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProviders scopes the model to this fragment, so the factory is only used when
        // no model exists for it yet.
        viewModel = ViewModelProviders.of(
            this,
            ViewModelFactory()
        )[QuestionListViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_questions_list, container, false)


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
