/*
 * Retrofit interface for the member endpoints; each method returns an RxJava type, so a request
 * goes out only when it is subscribed.
 */
package app.api

import io.reactivex.Completable
import io.reactivex.Single
import ir.solteren.followkade.member.entity.ConfirmRequest
import ir.solteren.followkade.member.entity.IntroResponse
import ir.solteren.followkade.member.entity.LoginRequest
import ir.solteren.followkade.member.entity.RegisterResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Paths have no leading slash, so they resolve under the base URL's path.
 */
interface MemberApi {

    /**
     * Asks for a code to be sent to the phone; the reply carries no body the app reads.
     */
    @POST("login")
    fun login(@Body loginRequest: LoginRequest): Completable

    /**
     * Posts a ConfirmRequest and answers with a RegisterResponse, the same type register returns.
     */
    @POST("confirm")
    fun confirm(@Body confirmRequest: ConfirmRequest): Single<RegisterResponse>

    @GET("register")
    fun register(): Single<RegisterResponse>

    @GET("intro")
    fun getIntro(): Single<IntroResponse>
}
