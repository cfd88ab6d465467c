/*
 * Thin remote source for member sign-in: each method wraps its arguments in a request entity and
 * returns the matching MemberApi call unchanged.
 */
package app.data

import app.api.MemberApi
import io.reactivex.Single
import ir.solteren.followkade.App
import ir.solteren.followkade.member.entity.ConfirmRequest
import ir.solteren.followkade.member.entity.IntroResponse
import ir.solteren.followkade.member.entity.LoginRequest
import ir.solteren.followkade.member.entity.RegisterResponse

class MemberRemoteDataSource {
    /**
     * Built from App.instance.retrofit when this object is created, so that instance must already
     * exist.
     */
    private val api = App.instance.retrofit.create(MemberApi::class.java)

    fun requestLogin(phoneNumber: String) = api.login(LoginRequest(phoneNumber))

    fun confirmCode(phoneNumber: String, code: String): Single<RegisterResponse> =
        api.confirm(ConfirmRequest(phoneNumber, code))

    fun getIntro(): Single<IntroResponse> = api.getIntro()

    fun getRegistration(): Single<RegisterResponse> = api.register()


}
