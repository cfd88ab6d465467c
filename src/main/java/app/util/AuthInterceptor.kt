package app.util

import g7.c0_2
import g7.u_2
import ir.solteren.followkade.App

class AuthInterceptor : u_2 { // Adds the stored access token as the x-access-token header when one is present
    @Override
    override fun a(chain: u_2.a_2): c0_2 {
        var accessMember: String = App.instance.getMemberDataSource().getAccessToken()!!
        // With an empty token the original request is sent unchanged, with no empty header.
        if (accessMember.length == 0) {
            return chain.d(chain.e())
        }
        val request = chain.e().h()
            .a("x-access-token", accessMember)
            .b()
        return chain.d(request)
    }
}
