/*
 * Shows a given message in a bottom sheet whose only action, the close button, dismisses it.
 */
package app.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.Window
import android.widget.TextView
import com.ariana.followkade.R
import com.google.android.material.bottomsheet.BottomSheetDialog

class MessageDialog(message: String, context: Context) : BottomSheetDialog(context) {

    init {
        // Window features have to be requested before setContentView adds content, so this call
        // stays ahead of the inflation below.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val rootView = LayoutInflater.from(context).inflate(R.layout.fragment_message, null, false)
        val description: TextView = rootView.findViewById(R.id.description)
        val closeButton: TextView = rootView.findViewById(R.id.closeButton)
        description.text = message
        closeButton.setOnClickListener { dismiss() }
        setContentView(rootView)
    }
}
