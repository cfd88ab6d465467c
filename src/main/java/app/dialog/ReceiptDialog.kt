/*
 * Bottom sheet that shows a fixed receipt layout, opened fully expanded, with a close button as
 * its only action.
 */
package app.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.Window
import android.widget.TextView
import com.ariana.followkade.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class ReceiptDialog(context: Context): BottomSheetDialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The layout is inflated with no parent, so root layout params are not applied to a
        // container; the suppression silences the lint warning about that.
        @SuppressLint("InflateParams") val rootView = LayoutInflater.from(context).inflate(R.layout.fragment_receipt, null, false)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        val closeButton: TextView = rootView.findViewById(R.id.closeButton)

        closeButton.setOnClickListener { dismiss() }

        setContentView(rootView)
    }

}
