/*
 * Dagger module that supplies app-wide objects: onboarding, feature and release tour pages,
 * authentication wiring, map and payment defaults, and feature toggles. Most providers build fixed
 * values and take no inputs. The others get their parameters from Dagger: the Cognito wrapper, the
 * Application with ApiEnvironment, and a Boolean for the feature-flag configuration.
 * configureAmplify is the only provider with side effects. It registers the Cognito plugin on the
 * global Amplify singleton, configures it from ApiEnvironment values and hands out Amplify.Auth.
 * Results of providers marked @Reusable may be cached by Dagger, while the rest build a new object
 * for each injection.
 */
package app.di.module

import account.AccountConfiguration
import ralnetia.MigrationControllerFactory
import ralnetia.MigrationControllerProvider
import android.app.Application
import app.auth2.CognitoAuthApi
import app.auth2.CognitoAuthImpl
import app.auth2.CognitoWrapper
import app.di.modules.MapControlPanelConfigurationToggle
import app.features.FeatureFlagConfiguration
import app.map.vehicle.VehicleIconResolver
import app.map.vehicle.VehicleMapIconProvider
import app.map4.LatLng2
import app.payment.features.PaymentFeatures
import app.resources.ResourceIds
import app.tour2.AppFeatureTour
import app.tour3.IntroTourPage
import app.tour3.VersionTour
import app.ui6.ControllerSource
import app.views.LayoutController
import com.amplifyframework.AmplifyException
import com.amplifyframework.auth.AuthCategory
import com.amplifyframework.auth.cognito.AWSCognitoAuthPlugin
import com.amplifyframework.core.Amplify
import com.amplifyframework.core.AmplifyConfiguration
import com.velrilia.mobility.app.tour.feature.AppFeature
import dagger.Module
import dagger.Provides
import dagger.Reusable
import drawables.IntroImages
import environment.ApiEnvironment
import org.json.JSONObject
import strings.AppStrings
import tour.TourImages

@Suppress("FunctionName")
@Module
object AppModule {

    /**
     * Supplies a list with a single feature tour, for the chat bot, made of one page.
     */
    @Provides
    fun provideFeatures(): List<AppFeatureTour> = listOf(
            AppFeatureTour(
                    appFeature = AppFeature.CHAT_BOT,
                    pages = listOf(IntroTourPage(ResourceIds.chatBotTourTitle, ResourceIds.chatBotTourMessage, TourImages.chatBot))
            )
    )

    /**
     * Running inside VersionTour.Companion makes create resolve to the companion factory. Two
     * tours come back: 4.6.0 to 4.7.0 with three pages, and 4.10.3 to 4.11.0 with one page.
     * VersionTour decides how these version strings are compared.
     */
    @Provides
    fun provideAnalyticsRules(): List<VersionTour> = VersionTour.Companion.run {
        listOf(
                create(
                        fromSemVersion = "4.6.0",
                        toSemVersion = "4.7.0",
                        pages = listOf(
                                IntroTourPage(
                                        header = ResourceIds.release46FirstTitle,
                                        description = ResourceIds.release46FirstMessage,
                                        image = TourImages.release46First
                                ),
                                IntroTourPage(
                                        header = ResourceIds.release46SecondTitle,
                                        description = ResourceIds.release46SecondMessage,
                                        image = TourImages.release46Second
                                ),
                                IntroTourPage(
                                        header = ResourceIds.release46ThirdTitle,
                                        description = ResourceIds.release46ThirdMessage,
                                        image = TourImages.release46Third
                                )
                        )
                ),
                create(
                        fromSemVersion = "4.10.3",
                        toSemVersion = "4.11.0",
                        pages = listOf(
                                IntroTourPage(
                                        header = ResourceIds.release411Title,
                                        description = ResourceIds.release411Message,
                                        image = TourImages.release411
                                )
                        )
                )
        )
    }

    /**
     * Returns the four intro pages in list order, built from AppStrings and IntroImages. Each page
     * reuses its title string as the content description, so editing a title also changes that
     * page's accessibility text.
     */
    @Provides
    fun provideFeatureFlags(): List<IntroTourPage> = listOf(
            IntroTourPage(
                    header = AppStrings.introFirstTitle,
                    description = AppStrings.introFirstMessage,
                    image = IntroImages.introFirst,
                    contentDescription = AppStrings.introFirstTitle
            ),
            IntroTourPage(
                    header = AppStrings.introSecondTitle,
                    description = AppStrings.introSecondMessage,
                    image = IntroImages.introSecond,
                    contentDescription = AppStrings.introSecondTitle
            ),
            IntroTourPage(
                    header = AppStrings.introThirdTitle,
                    description = AppStrings.introThirdMessage,
                    image = IntroImages.introThird,
                    contentDescription = AppStrings.introThirdTitle
            ),
            IntroTourPage(
                    header = AppStrings.introFourthTitle,
                    description = AppStrings.introFourthMessage,
                    image = IntroImages.introFourth,
                    contentDescription = AppStrings.introFourthTitle
            )
    )

    @Provides
    fun provideCognitoRepository(
            cognitoWrapper: CognitoWrapper
    ): CognitoAuthApi = CognitoAuthImpl(cognitoWrapper = cognitoWrapper)

    /**
     * The ControllerSource is built from a lambda that constructs a fresh LayoutController every
     * time it runs; no controller instance is shared.
     */
    @Provides
    @Reusable
    fun provideErrorHandler(): ControllerSource = ControllerSource {
        LayoutController()
    }

    /**
     * Log text used when Amplify.configure throws an AmplifyException.
     */
    private const val AMPLIFY_ERROR_MESSAGE = "Amplify initialization failed."

    /**
     * Registers the Cognito plugin, builds the Amplify configuration from ApiEnvironment and
     * configures Amplify against the Application. Because it returns Amplify.Auth even after a
     * failed configure, callers cannot tell from the result whether setup worked.
     */
    @Provides
    @Reusable
    fun configureAmplify(
            application: Application,
            apiEnvironment: ApiEnvironment
    ): AuthCategory {
        // Amplify needs plugins added before configure is called, so this must stay ahead of the
        // configure step.
        Amplify.addPlugin(AWSCognitoAuthPlugin())
        val amplifyConfig = AmplifyConfiguration.builder(
                JSONObject(
                        mapOf(
                                "auth" to mapOf(
                                        "plugins" to mapOf(
                                                "awsCognitoAuthPlugin" to mapOf(
                                                        "CognitoUserPool" to mapOf(
                                                                "Default" to mapOf(
                                                                        "PoolId" to apiEnvironment.cognitoPoolId(),
                                                                        "AppClientId" to apiEnvironment.cognitoAppClientId(),
                                                                        "AppClientSecret" to apiEnvironment.cognitoAppClientSecret(),
                                                                        "Region" to apiEnvironment.awsRegion
                                                                )
                                                        ),
                                                        "Auth" to mapOf(
                                                                "Default" to mapOf(
                                                                        "OAuth" to mapOf(
                                                                                "AppClientId" to apiEnvironment.cognitoAppClientId(),
                                                                                "AppClientSecret" to apiEnvironment.cognitoAppClientSecret(),
                                                                                "WebDomain" to apiEnvironment.cognitoWebDomain(),
                                                                                "SignInRedirectURI" to "${apiEnvironment.redirectUriPrefix()}${apiEnvironment.cognitoAppClientId()}://signin",
                                                                                "SignOutRedirectURI" to "${apiEnvironment.redirectUriPrefix()}${apiEnvironment.cognitoAppClientId()}://signout",
                                                                                "Scopes" to arrayOf(
                                                                                        "aws.cognito.signin.user.admin",
                                                                                        "email",
                                                                                        "openid",
                                                                                        "phone",
                                                                                        "profile"
                                                                                )
                                                                        )
                                                                )
                                                        )
                                                )
                                        )
                                )
                        )
                )
        ).devMenuEnabled(false)
                .build()

        // Only AmplifyException is caught and logged here; any other exception thrown during
        // configuration propagates out of the provider.
        try {
            Amplify.configure(amplifyConfig, application)
        } catch (error: AmplifyException) {
            // The message lambda is evaluated by kotlin-logging only when the error level is
            // enabled; the exception is attached to the log entry.
            getLogger().error(error) { AMPLIFY_ERROR_MESSAGE }
        }

        return Amplify.Auth
    }

    /**
     * All three map control panel toggles are switched on.
     */
    @Provides
    @Reusable
    fun provideDefaultSettings(): MapControlPanelConfigurationToggle =
            MapControlPanelConfigurationToggle(
                    mapTypesEnabled = true,
                    onDemandZonesEnabled = true,
                    transitModesEnabled = true
            )

    /**
     * Favorite routes are enabled exactly when the injected Boolean is false. For example, true
     * gives isFavoriteRoutesEnabled = false.
     */
    @Provides
    @Reusable
    fun provideFeatureFlagConfiguration(welriroEmailAuthEnabled: Boolean): FeatureFlagConfiguration =
            FeatureFlagConfiguration(
                    isFavoriteRoutesEnabled = !welriroEmailAuthEnabled
            )

    /**
     * Binds VehicleMapIconProvider as the VehicleIconResolver implementation.
     */
    @Provides
    @Reusable
    fun provideNetworkDefaults(): VehicleIconResolver = VehicleMapIconProvider()

    /**
     * Fixed fallback coordinates in degrees, with a negative longitude meaning west of Greenwich.
     */
    @Provides
    @Reusable
    fun provideDefaultLocation(): LatLng2 = LatLng2(
            latitude = 32.7767,
            longitude = -96.797
    )

    /**
     * PaymentFeatures is built through its companion create with the single argument true.
     */
    @Provides
    @Reusable
    fun provideRemoteConfig(): PaymentFeatures = PaymentFeatures.Companion.create(
            true
    )

    /**
     * Binds MigrationControllerFactory as the MigrationControllerProvider implementation.
     */
    @Provides
    @Reusable
    fun provideRepository(): MigrationControllerProvider = MigrationControllerFactory()

    @Provides
    fun provideConfig(): AccountConfiguration = AccountConfiguration(
            isAccountQrCodeEnabled = false,
            isAffiliateProgramEnabled = true
    )
}
