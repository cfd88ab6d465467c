/*
 * A bottom-sheet dialog that inflates a hint layout, fills its title and four description views
 * with fixed text and closes itself from its close button; everything is wired in the constructor.
 */
package app.hint

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView
import com.ariana.followkade.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class HintBottomSheetDialog(context: Context) : BottomSheetDialog(context) {

    init {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = LayoutInflater.from(context).inflate(R.layout.fragment_hint, null, false)
        // Opens the sheet fully expanded instead of in the partly visible peek state.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED

        val description = view.findViewById<TextView>(R.id.description)
        val description2 = view.findViewById<TextView>(R.id.description2)
        val description3 = view.findViewById<TextView>(R.id.description3)
        val description4 = view.findViewById<TextView>(R.id.description4)

        val closeButton = view.findViewById<TextView>(R.id.closeButton)
        val service = view.findViewById<TextView>(R.id.service)
        service.text = "فالوکده"
        description.text = "در این برنامه محصولات و خدمات شبکه‌های اجتماعی وجود دارد که به رشد و بهتر دیده شدن شما نیز کمک می‌کند."
        description2.text = "قبل از ثبت سفارش لطفا توضیحات مربوط به سرویس مورد نظر را مطالعه نمایید و شرایط ذکر شده را رعایت کنید."
        description3.text = "دریافت شماره موبایل شما تنها برای پیگیری سفارشات شما در صورت لزوم از طریق پشتیبانی می‌باشد و هیچ هزینه‌ای برای شما ندارد."
        description4.text = "این برنامه به هیچ عنوان به اطلاعات و پسورد اکانت شما دسترسی ندارد و میتوانید با امنیت کامل سفارشتان را ثبت کنید. "

        closeButton.setOnClickListener { onCloseClicked(it) }


        // The view is attached only after its texts and listener are set, so the sheet is complete
        // when first shown.
        setContentView(view)
    }

    /**
     * The clicked view is not used; any click on the close button just dismisses the dialog.
     */
    private fun onCloseClicked(view: View) {
        this.dismiss()
    }
}
