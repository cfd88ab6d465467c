/*
 * Bottom sheet that shows a promotion's title and description and offers two actions. Rating opens
 * the promotion link in an outside app and stores the promotion id through setLastPromotionId.
 * Cancelling stores the id only when the "don't show again" box is checked, then dismisses.
 */
package app.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.Window
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import app.ids.ViewIds
import com.ariana.followkade.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import ir.solteren.followkade.App
import ir.solteren.followkade.order.entity.PromotionEntity

class RateDialog(context: Context, private val promotion: PromotionEntity?): BottomSheetDialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(
                LayoutInflater.from(context).inflate(R.layout.fragment_rate_view, null, false))
        // A null promotion or null field shows as empty text instead of failing.
        findViewById<AppCompatTextView>(ViewIds.promotionTitle)!!.text = promotion?.title ?: ""
        findViewById<AppCompatTextView>(ViewIds.description)!!.text = promotion?.description ?: ""

        findViewById<AppCompatTextView>(ViewIds.cancelButton)!!.setOnClickListener {
                if (findViewById<AppCompatCheckBox>(ViewIds.dontShowAgainCheckBox)!!.isChecked) {
                    // The write runs only once subscribed, and no result or error callback is
                    // attached.
                    App.instance.memberDataSource.setLastPromotionId(promotion?.id ?: return@setOnClickListener)
                        .subscribe()
                }
            dismiss()
        }

        findViewById<AppCompatTextView>(ViewIds.rateButton)!!.setOnClickListener {
                val i = Intent(Intent.ACTION_VIEW)
                // ACTION_VIEW with the parsed link lets the system pick an app that handles that
                // URI.
                i.data = Uri.parse(promotion?.link ?: return@setOnClickListener)
                context.startActivity(i)
                App.instance.memberDataSource.setLastPromotionId(promotion?.id ?: return@setOnClickListener)
                        .subscribe()
            dismiss()
        }
    }
}
