/*
 * Declares the Retrofit endpoint that fetches the support question list as an ApiCall.
 */
package app.support.api

import app.network.ApiCall
import ir.solteren.followkade.support.questions.entity.QuestionListResponse
import retrofit2.http.GET

interface QuestionApi {

    @GET("question/list")
    fun getQuestions(): ApiCall<QuestionListResponse>

}
