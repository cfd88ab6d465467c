/*
 * Supplies one support-question row to the menu list: it names the view_question_widget layout,
 * and on bind it writes the question and the answer into two text views looked up by id in the
 * row's root view. The position argument is not used, so each row shows only its own entity.
 */
package app.support.questionwidget

import androidx.appcompat.widget.AppCompatTextView
import app.ids.ViewIds
import app.menu.holder.MenuItemViewHolder
import app.menu.holder.MenuItemViewHolderFactory
import com.ariana.followkade.R
import ir.solteren.followkade.support.questions.entity.QuestionItem

class QuestionWidgetItem(private val entity: QuestionItem) :
    MenuItemViewHolderFactory() {
    override fun getLayoutId() = R.layout.view_question_widget

    override fun bind(viewHolder: MenuItemViewHolder, position: Int) {
        viewHolder.rootView.apply {
            findViewById<AppCompatTextView>(ViewIds.question).text = entity.question
            findViewById<AppCompatTextView>(ViewIds.answer).text = entity.answer
        }
    }

}
