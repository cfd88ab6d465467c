/*
 * Forwards question-list requests to a QuestionApi that is created from the app-wide Retrofit when
 * the repository is built.
 */
package app.support.data

import app.network.ApiCall
import app.support.api.QuestionApi
import ir.solteren.followkade.App
import ir.solteren.followkade.support.questions.entity.QuestionListResponse

class QuestionRepository {

    private val api: QuestionApi = App.instance
        .retrofit.create(QuestionApi::class.java)
    
    fun loadQuestions(): ApiCall<QuestionListResponse> = api.getQuestions()

}
