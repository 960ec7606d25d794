package topup.api

import com.velrilia.app.base.utils.entity.CardRegistrationInfoDTO
import com.velrilia.app.base.utils.entity.Content
import com.velrilia.mobility.app.topup.data.api.dto.TopUpBodyDTO
import com.velrilia.mobility.app.topup.data.api.dto.TopUpConfDTO
import com.velrilia.mobility.app.topup.data.api.dto.TopUpWalletBodyDTO
import com.velrilia.ssg.retrofit2.SsgResponse
import gv.d_2
import io.reactivex.A_2
import iv.a_2
import iv.f_2
import iv.o_2
import iv.s_2

interface TopUpApi {

    @f_2("/api-gateway/v1/api/app/wallet/info")
    fun getWalletInfo(): A_2<d_2<Content<TopUpConfDTO>>>

    /**
     * Shares its path with checkoutTopUpWallet. This variant reads CardRegistrationInfoDTO from
     * the response.
     */
    @o_2("/api-gateway/v3/api/app/order/{orderId}/checkout/topup/wallet")
    fun checkoutTopUpWalletRegistration(
        @s_2("orderId") orderId: Long,
        @a_2 body: TopUpWalletBodyDTO,
    ): A_2<SsgResponse<CardRegistrationInfoDTO>>

    /**
     * Same request as the registration variant, but the response body is read as Unit.
     */
    @o_2("/api-gateway/v3/api/app/order/{orderId}/checkout/topup/wallet")
    fun checkoutTopUpWallet(
        @s_2("orderId") orderId: Long,
        @a_2 body: TopUpWalletBodyDTO,
    ): A_2<SsgResponse<Unit>>

    /**
     * Shares its path with checkoutTopUp. This variant reads CardRegistrationInfoDTO from the
     * response.
     */
    @o_2("/api-gateway/v3/api/app/order/{orderId}/checkout/topup")
    fun checkoutTopUpCardRegistration(
        @s_2("orderId") orderId: Long,
        @a_2 body: TopUpBodyDTO,
    ): A_2<SsgResponse<CardRegistrationInfoDTO>>

    @o_2("/api-gateway/v3/api/app/order/{orderId}/checkout/topup")
    fun checkoutTopUp(
        @s_2("orderId") orderId: Long,
        @a_2 body: TopUpBodyDTO,
    ): A_2<SsgResponse<Unit>>
}
