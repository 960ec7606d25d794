package app.otp5

import com.velrilia.mobility.app.otp.data.api.dto.RequestOtpDTO
import com.velrilia.ssg.retrofit2.SsgHttpError
import iv.a_2
import iv.o_2
import app.annotations.b_2
import app.annotations.i_2

interface OtpService {

    @i_2
    @o_2("/api-gateway/v2/api/app/authentication/otp")
    suspend fun requestOtp(@a_2 dto: RequestOtpDTO): b_2<Unit, SsgHttpError>
}
