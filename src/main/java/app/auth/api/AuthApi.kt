package app.auth.api

import com.velrilia.app.user.token.api.dto.AccountDTO
import com.velrilia.app.user.token.api.dto.WelriRoMigrateAccountDTO
import com.velrilia.app.user.token.api.dto.WelriRoMigrateExistingSessionDTO
import com.velrilia.app.user.token.api.dto.TokenDTO
import com.velrilia.ssg.retrofit2.SsgResponse
import io.reactivex.A_2
import iv.a_2
import iv.o_2

/**
 * All three calls answer with the same account body; only the sign-in or migration route differs.
 */
interface AuthApi {
    @o_2("/api-gateway/v3/appinstance/signin")
    fun signIn(@a_2 tokenDTO: TokenDTO): A_2<SsgResponse<AccountDTO>>

    @o_2("/api-gateway/v3/appinstance/migrate/awsotp")
    fun migrateWithOtp(@a_2 welriRoMigrateAccountDTO: WelriRoMigrateAccountDTO): A_2<SsgResponse<AccountDTO>>

    @o_2("/api-gateway/v3/appinstance/migrate/aws")
    fun migrateExistingSession(@a_2 welriRoMigrateExistingSessionDTO: WelriRoMigrateExistingSessionDTO): A_2<SsgResponse<AccountDTO>>
}
