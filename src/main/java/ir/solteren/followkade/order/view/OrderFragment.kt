/*
 * Shows the order form for one package taken from navigation arguments and sends the entered link
 * to OrderViewModel when the submit button is pressed. onCreate gets the view model through the
 * nested factory. onViewCreated then fills the title, hints, price and icon from
 * args.pageEntity.packageItem, wires the back and submit clicks, and attaches LiveData observers
 * for the button title, progress bar, error toast, message dialog and payment link. Every view
 * goes through findView, which caches lookups in views until onDestroyView clears the map.
 */
package ir.solteren.followkade.order.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.navArgs
import com.ariana.followkade.R
import com.squareup.picasso.Picasso
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar
import app.dialog.MessageDialog
import app.dialog.OrderArgs
import app.ids.BaseFragment
import app.ids.ViewIds
import app.util.DimenUtils
import androidx.navigation.fragment.findNavController
import app.util.formatDensityUrl
import app.util.toPersianDigits
import ir.solteren.followkade.App
import orderviewmodel.OrderViewModel
import java.text.DecimalFormat

class OrderFragment : BaseFragment() {

    class ViewModelFactory : ViewModelProvider.Factory {

        /**
         * modelClass is ignored, so any request made through this factory gets an OrderViewModel
         * built on App.instance.
         */
        override fun <U : ViewModel> create(modelClass: Class<U>): U {
            return OrderViewModel(App.instance) as U
        }

    }

    private val args: OrderArgs by navArgs()

    private lateinit var viewModel: OrderViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_order, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs in onCreate, before onViewCreated, so viewModel is assigned by the time the
        // click listener and observers use it.
        viewModel = ViewModelProviders.of(this, ViewModelFactory()).get(OrderViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val packageItem = args.pageEntity.packageItem

        findView<AppCompatTextView>(ViewIds.titleText)!!.text = packageItem.titleDetails
        findView<AppCompatTextView>(ViewIds.inputHintText)!!.text = packageItem.inputHint

        val linkInputEditText = findView<AppCompatEditText>(ViewIds.linkInput)!!
        linkInputEditText.setHint(packageItem.inputLinkHelp)

        val linkTutorialTextView = findView<AppCompatTextView>(ViewIds.linkTutorial)!!
        // When hintButtonLink is empty the tutorial text is hidden, so its click listener is never
        // offered with an empty link.
        linkTutorialTextView.visibility =
            if (args.pageEntity.packageItem.hintButtonLink.isNotEmpty()) View.VISIBLE else View.GONE
        linkTutorialTextView.text = packageItem.hintButtonText
        linkTutorialTextView.setOnClickListener {
            DimenUtils.openLink(requireContext(), packageItem.hintButtonLink)

        }

        val descTextView = findView<AppCompatTextView>(ViewIds.descText)!!
        descTextView.text = packageItem.desc

        val dec = DecimalFormat("###,###")
        // The discount is a percentage taken off the price. For example, a price of 50000 with
        // discount 20 gives (100 - 20) * 50000 / 100 = 40000, and the pattern groups the digits by
        // three as "40,000".
        val priceDiscounted = dec.format((100 - packageItem.discount) * packageItem.price / 100)
        val priceTextView = findView<AppCompatTextView>(ViewIds.priceText)!!
        // The digits are converted after formatting, so the grouped number and the currency word
        // become one Persian-digit string.
        priceTextView.text = (priceDiscounted + " تومان").toPersianDigits()

        // The same cached icon view supplies the density-adjusted URL and serves as the Picasso
        // target.
        Picasso.get().load(findView<AppCompatImageView>(ViewIds.iconView)!!.formatDensityUrl(packageItem.icon)).into(
            findView<AppCompatImageView>(ViewIds.iconView)
        )

        val btnBack = findView<AppCompatImageView>(ViewIds.backButton)!!
        btnBack.setOnClickListener {
            findNavController().navigateUp()
        }

        val submitButton = findView<AppCompatTextView>(ViewIds.submitButton)!!
        submitButton.setOnClickListener {
            // A null or empty link shows a toast and returns early, so the view model receives no
            // submit with a blank link.
            if (findView<AppCompatEditText>(ViewIds.linkInput)!!.text.isNullOrEmpty()) {
                Toast.makeText(
                    requireContext(), "لینک را وارد نکرده\u200cاید.", Toast.LENGTH_LONG
                ).show()

                return@setOnClickListener
            }
            val appId = args.pageEntity.appId
            val categoryId = args.pageEntity.catId
            val serviceId = args.pageEntity.serviceId
            val packageId = args.pageEntity.packageItem.id
            val isPost = args.pageEntity.packageItem.isPost
            val linkInput = findView<AppCompatEditText>(ViewIds.linkInput)!!.text.toString()

            viewModel.submit(
                appId, appId, categoryId, serviceId, packageId, isPost, linkInput
            )
        }

        // The submit button's label comes from the view model's title, so it can change while an
        // order is in progress.
        viewModel.title.observe(viewLifecycleOwner) {
            findView<AppCompatTextView>(ViewIds.submitButton)!!.text = it
        }

        viewModel.loading.observe(viewLifecycleOwner) {
            if (it) findView<DilatingDotsProgressBar>(ViewIds.progressBar)!!.showNow()
            else findView<DilatingDotsProgressBar>(ViewIds.progressBar)!!.hideNow()
        }

        viewModel.errorMessage.observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), it, Toast.LENGTH_LONG).show()
        }

        viewModel.dialogMessage.observe(viewLifecycleOwner) {
            val dialog = MessageDialog(it, requireContext())
            dialog.show()
        }

        // The payment URL is opened only when App.instance.enabled is true. Otherwise the URL is
        // unused and a toast says the order was queued. context?.let skips the open if the
        // fragment is already detached.
        viewModel.paymentUrl.observe(viewLifecycleOwner) { paymentUrl ->
            if (App.instance.enabled) {
                context?.let { ctx -> DimenUtils.openLink(ctx, paymentUrl) }
            } else {
                Toast.makeText(
                    requireContext(),
                    "سفارش شما در صف انجام قرار گرفت", Toast.LENGTH_LONG
                ).show()
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache drops views from the destroyed hierarchy, so the next findView looks
        // them up in the new one.
        views.clear()
    }

    override fun isBottomNavVisible(): Boolean {
        // bottomNavVisible is never set to true here, so this fragment always reports the bottom
        // nav as hidden.
        return bottomNavVisible
    }

    private var bottomNavVisible = false

    val views = mutableMapOf<Int, View>()

    // Looks views up by id once and caches them until the view is destroyed.
    fun <V : View> findView(id: Int): V? {
        // When there is no view, or the id is not found, findView returns null without caching, so
        // a later call tries the lookup again. The cast to V is unchecked, so a wrong type
        // argument fails where the result is used.
        return views.getOrPut(id) {
            this.view?.findViewById(id) ?: return null
        } as V
    }
}
