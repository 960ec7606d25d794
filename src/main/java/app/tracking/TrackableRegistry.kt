/*
 * Resolves string keys to Trackable objects through get, the TrackableFactory override. On first
 * access the lazy trackables field runs buildTrackables once. That call wraps each
 * Firebase-factory result in a CompoundTrackable, stores it under its key, and the same HashMap is
 * then reused for every later lookup. Screen entries take their name from a string resource looked
 * up through the Application, while event entries pass a literal name that is the same text as the
 * key. A key with no entry makes get hand an IllegalArgumentException to Logger2.e and return
 * null, so every caller of get has to cope with a null result.
 */
package app.tracking

import android.app.Application
import app.analytics.FirebaseTrackableFactory
import logging.Logger2
import app.res.R

/**
 * The Application is read only by getString and the factory only by buildTrackables; both are
 * public vals, and neither is touched until the map is first needed, so constructing the registry
 * does no lookup or factory work until get or getTrackables is called.
 */
class TrackableRegistry(
    val application: Application,
    val firebaseTrackableFactory: FirebaseTrackableFactory
) : TrackableFactory {

    // Built on first access
    private val trackables: Lazy<HashMap<String, Trackable>> = lazy { buildTrackables() }

    /**
     * Fills the whole key-to-Trackable table in one pass, and each line follows the same pattern:
     * call screenTrackable with a resource string or eventTrackable with a literal, then wrap the
     * result in a single-argument CompoundTrackable and store it with the map's set operator. That
     * operator replaces whatever value the key already held, so if a key ever appeared twice the
     * later line would win. Every factory call and every getString lookup happens here, during the
     * first access, not when a key is later requested.
     */
    private fun buildTrackables(): HashMap<String, Trackable> {
        // This instance is what the lazy delegate caches, so get and getTrackables read this same
        // object for the whole life of the registry.
        val map: HashMap<String, Trackable> = HashMap()

        // Firebase
        val firebase = firebaseTrackableFactory

        // Screen
        map["nav_home"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_home)))
        // Screen names are resolved here through getString in the resource configuration current
        // at first access; because the map is cached afterwards, later configuration changes such
        // as a new locale do not alter names already stored. For example, the nav_home entry above
        // holds the CompoundTrackable around screenTrackable of the text of R.string.screen_home.
        map["nav_signup"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_account_signup)))
        map["nav_update_profile"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_account_edit)))
        // nav_pin and nav_ticket_create_pin further down are separate keys with separate
        // resources, so each caller gets the entry for the exact key it passes, never the other
        // one.
        map["nav_pin"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_create_pin)))

        // Tickets
        map["nav_products"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_products)))
        // The groups marked by the section comments are only for reading; a HashMap keeps no
        // order, so moving a line between groups changes nothing about lookup.
        map["nav_shopping_cart"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_cart)))
        map["nav_payeezy"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_payeezy)))
        map["nav_pay_near_me"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_pay_near_me)))

        // Wallet
        map["nav_wallet"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_wallet)))
        // Lookup is exact String equality, case-sensitive and with no prefix matching, so
        // nav_wallet and nav_wallet_current_passes are unrelated entries even though one key
        // starts with the other.
        map["nav_wallet_current_passes"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_wallet_current_passes)))
        map["nav_wallet_purchases"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_wallet_purchases)))
        map["nav_wallet_options"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_wallet_options)))

        // Offers
        map["nav_special_offer_detail"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_special_offer_detail)))
        map["nav_special_offer_link"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_special_offer_link)))

        // Event Tickets
        map["nav_event_ticket_product_selection"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_event_ticket_product_selection)))
        map["nav_ticket_details"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_ticket_details)))
        map["nav_order_details"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_order_details)))

        // More
        map["nav_ticket_more"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_ticket_more)))
        // Each key gets its own CompoundTrackable instance built on its own line; no wrapper
        // object is shared between two keys.
        map["nav_ticket_more_account"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_ticket_more_account)))
        map["nav_ticket_delete_account"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_ticket_delete_account)))
        map["nav_ticket_edit_home_address"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_ticket_edit_home_address)))
        map["nav_ticket_edit_work_address"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_ticket_edit_work_address)))
        map["nav_ticket_manage_favorite_passes"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_ticket_manage_favorite_passes)))
        map["nav_ticket_manage_favorite_stops"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_ticket_manage_favorite_stops)))
        map["nav_ticket_update_pin"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_ticket_update_pin)))
        map["nav_ticket_create_pin"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_ticket_create_pin)))
        map["nav_ticket_help"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_ticket_help)))
        map["nav_more_security"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_more_security)))
        map["nav_more_report_online_issue"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_more_report_online_issue)))
        // This key does not follow the nav_ form yet is still a screen entry: whether an entry is
        // a screen or an event is decided only by which factory method the line calls, not by the
        // shape of the key.
        map["ContactTrinityMetroWebViewWillAppear"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_update_contact_info)))
        map["nav_email_feedback"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_email_feedback)))
        map["nav_faq"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_faq)))

        // Account
        map["nav_msisdn"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_msisdn)))
        map["nav_show_terms"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_show_terms)))

        // Checkout
        map["nav_checkout_processing"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_checkout_processing)))
        // As with the other screen lines, the key and the resource id differ in text, and callers
        // only ever pass the key; the resource id is used once, here, to read the name.
        map["nav_otp"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_otp)))
        map["nav_country_code"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_country_code)))
        map["nav_checkout"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_checkout)))
        map["nav_checkout_unstored_card"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_checkout_unstored_card)))
        map["nav_checkout_google_pay"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_checkout_google_pay)))

        // Payment Methods
        map["nav_payment_methods_pick"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_payment_methods_pick)))
        map["nav_payment_methods_edit"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_payment_methods_edit)))
        map["nav_payment_methods_new"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_payment_methods_new)))
        map["nav_payment_methods_add_funds"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_payment_methods_add_funds)))

        // Travel Tools
        map["nav_travel_tools_plan"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_travel_tools_plan)))
        map["nav_travel_tools_suggestions"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_travel_tools_suggestions)))
        map["nav_travel_tools_search_places"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_travel_tools_search_places)))
        map["nav_travel_tools_search_stop"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_travel_tools_search_stop)))
        map["nav_travel_tools_search_route"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_travel_tools_search_route)))
        // Route direction has one fixed key per direction, each with its own resource. A key
        // ending in 0 or 1 finds an entry; one ending in 2 finds none, and get then logs and
        // returns null.
        map["nav_travel_tools_route_direction_0"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_travel_tools_route_direction_0)))
        map["nav_travel_tools_route_direction_1"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_travel_tools_route_direction_1)))
        map["nav_travel_tools_stop_departures"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_travel_tools_stop_departures)))
        map["nav_travel_tools_journey"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_travel_tools_journey)))
        map["nav_travel_tools_journey_detail"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_travel_tools_journey_detail)))
        map["nav_travel_tools_trip_detail"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_travel_tools_trip_detail)))


        // Ratings
        map["nav_rating"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_rating)))

        // Preferred Provider
        map["PreferredProviderSelector"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.preferred_provider_selector)))

        // On Demand
        map["nav_ondemand_detail"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.ondemand_detail)))
        // These resource ids lack the screen_ prefix used above, but only the id differs; the name
        // is still read through getString and wrapped the same way.
        map["nav_ondemand_cancel"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.ondemand_cancel)))
        map["nav_ondemand_history_detail"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.ondemand_history_detail)))
        map["nav_ondemand_history_list"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.ondemand_history_list)))
        map["nav_toggle_journey_list"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.ondemand_toggle_journey_list)))
        map["nav_toggle_map_icons_list"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.ondemand_toggle_map_icons_list)))
        map["nav_ondemand_stop"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.ondemand_stop)))
        map["nav_ondemand_feedback"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.ondemand_feedback)))
        map["nav_ondemand_booking"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.ondemand_booking)))
        map["OnDemandBookingConfirmedView"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.ondemand_booking_confirmed)))

        // Rider Alerts
        map["nav_rider_alerts_list"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.rider_alerts_list)))

        // Tour
        map["nav_tour_intro"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.tour_intro)))
        map["nav_tour_welriro3"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.tour_welriro3)))

        // Search
        map["nav_search_route"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_search_route)))
        map["nav_search_stop"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_search_stop)))
        map["nav_favorize_journey"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_favorize_journey)))
        map["nav_mobile_fare_capping"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_mobile_fare_capping)))

        // Wallet Card Linking
        map["nav_wallet_link_card_scanner"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_wallet_link_card_scanner)))
        map["nav_wallet_link_card_manual"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_wallet_link_card_manual)))
        map["nav_wallet_card_details"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_wallet_card_details)))
        map["nav_wallet_tap_card_promo"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_wallet_tap_card_promo)))

        // POI
        map["nav_poi_bottom_sheet_details"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.screen_poi_bottom_sheet_details)))

        // Additional
        map["nav_reset_pin_otp"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.nav_reset_pin_otp)))

        // Transit Security
        map["TransitSecurityWebView"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.transit_security_web_view)))
        // These CamelCase keys are screen entries even though they look like the event keys below;
        // the TransitSecurity and TransitSecurityWeb events are different keys with their own
        // trackables.
        map["TransitSecurityDorronoSDKReportView"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.transit_security_dorrono_sdk_report_view)))
        map["TransitSecurityDorronoSDKInboxView"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.transit_security_dorrono_sdk_inbox_view)))

        // Map
        map["SystemMapView"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.system_map_view)))
        // The resource id is nav_map_control_panel while the key is MapControlPanelView; the two
        // need not match, because only the key takes part in lookup.
        map["MapControlPanelView"] = CompoundTrackable(firebase.screenTrackable(getString(R.string.nav_map_control_panel)))


        // Signup Skip
        map["SignupSkipIntroduction"] = CompoundTrackable(
            firebase.eventTrackable("SignupSkipIntroduction")
        )
        // From here on, entries are events: the literal passed to eventTrackable is the same text
        // as the key, so get("SignupSkipSignUp") yields the CompoundTrackable around
        // eventTrackable("SignupSkipSignUp"). Keeping both strings identical is a convention that
        // nothing checks, so if one is edited without the other, the key callers pass and the name
        // handed to the factory drift apart.
        map["SignupSkipSignUp"] = CompoundTrackable(
            firebase.eventTrackable("SignupSkipSignUp")
        )
        map["SignupSkipAddPaymentMethod"] = CompoundTrackable(
            firebase.eventTrackable("SignupSkipAddPaymentMethod")
        )
        map["SignupAddGooglePayPaymentMethodAutomatically"] = CompoundTrackable(
            firebase.eventTrackable("SignupAddGooglePayPaymentMethodAutomatically")
        )
        map["SignupAddPaymentMethod"] = CompoundTrackable(
            firebase.eventTrackable("SignupAddPaymentMethod")
        )

        // Home Screen
        map["HomescreenBuyTicket"] = CompoundTrackable(
            firebase.eventTrackable("HomescreenBuyTicket")

        )
        // Event names are string literals rather than resources, so unlike the screen names they
        // are the same in every locale and need no Application lookup.
        map["HomescreenPlanJourney"] = CompoundTrackable(
            firebase.eventTrackable("HomescreenPlanJourney")
        )
        map["HomescreenBuySuggestedTicket"] = CompoundTrackable(
            firebase.eventTrackable("HomescreenBuySuggestedTicket")
        )
        map["HomescreenViewFavouriteStop"] = CompoundTrackable(
            firebase.eventTrackable("HomescreenViewFavouriteStop")
        )
        map["HomescreenViewNearestStop"] = CompoundTrackable(
            firebase.eventTrackable("HomescreenViewNearestStop")
        )
        map["HomescreenViewEvent"] = CompoundTrackable(
            firebase.eventTrackable("HomescreenViewEvent")
        )
        map["HomescreenViewOffer"] = CompoundTrackable(
            firebase.eventTrackable("HomescreenViewOffer")
        )
        map["HomescreenViewEvmeTraOpened"] = CompoundTrackable(
            firebase.eventTrackable("HomescreenViewEvmeTraOpened")
        )
        map["EvmeTraSettingsChange"] = CompoundTrackable(
            firebase.eventTrackable("EvmeTraSettingsChange")
        )

        // Offers
        map["OffersShowMore"] = CompoundTrackable(
            firebase.eventTrackable("OffersShowMore")
        )

        // Events
        map["EventsAddToCart"] = CompoundTrackable(
            firebase.eventTrackable("EventsAddToCart")
        )

        // Promo
        map["PromoAdded"] = CompoundTrackable(
            firebase.eventTrackable("PromoAdded")
        )
        // Added, removed and failed promo outcomes are three distinct keys; a caller records an
        // outcome by passing the key for that outcome, and there is no shared promo entry with a
        // status.
        map["PromoRemoved"]= CompoundTrackable(
            firebase.eventTrackable("PromoRemoved")
        )
        map["PromoFailed"] = CompoundTrackable(
            firebase.eventTrackable("PromoFailed")
        )


        // Tab Events
        map["TabHome"] = CompoundTrackable(firebase.eventTrackable("TabHome"))
        // Each tab has its own key, so which tab is recorded depends only on the string the caller
        // passes; a misspelled tab key finds nothing and get returns null.
        map["TabPlan"] = CompoundTrackable(firebase.eventTrackable("TabPlan"))
        map["TabBuy"] = CompoundTrackable(firebase.eventTrackable("TabBuy"))
        map["TabWallet"] = CompoundTrackable(firebase.eventTrackable("TabWallet"))
        map["TabMore"] = CompoundTrackable(firebase.eventTrackable("TabMore"))

        // Plan Events
        map["PlanSystemMapDefault"] = CompoundTrackable(firebase.eventTrackable("PlanSystemMapDefault"))
        map["PlanSystemMapDCTA"] = CompoundTrackable(firebase.eventTrackable("PlanSystemMapDCTA"))
        map["PlanSystemMapTrinity"] = CompoundTrackable(firebase.eventTrackable("PlanSystemMapTrinity"))
        map["PlanSystemMapGoLink"] = CompoundTrackable(firebase.eventTrackable("PlanSystemMapGoLink"))
        map["PlanSystemMapTulsa"] = CompoundTrackable(firebase.eventTrackable("PlanSystemMapTulsa"))
        map["PlanSystemMapPNX"] = CompoundTrackable(firebase.eventTrackable("PlanSystemMapPNX"))
        // SystemMap here is an event and differs from the SystemMapView screen key above; both
        // keys exist side by side and each returns its own trackable.
        map["SystemMap"] = CompoundTrackable(firebase.eventTrackable("SystemMap"))
        map["PlanJourneyResults"] = CompoundTrackable(firebase.eventTrackable("PlanJourneyResults"))
        map["PlanRoute"] = CompoundTrackable(firebase.eventTrackable("PlanRoute"))
        map["PlanStop"] = CompoundTrackable(firebase.eventTrackable("PlanStop"))
        map["PlanTripTimeSelected"] = CompoundTrackable(firebase.eventTrackable("PlanTripTimeSelected"))
        map["PlanSwapFromAndTo"] = CompoundTrackable(firebase.eventTrackable("PlanSwapFromAndTo"))
        map["PlanViewTrip"] = CompoundTrackable(firebase.eventTrackable("PlanViewTrip"))
        map["PlanViewTripBuyTickets"] = CompoundTrackable(firebase.eventTrackable("PlanViewTripBuyTickets"))
        map["PlanRouteSearch"] = CompoundTrackable(firebase.eventTrackable("PlanRouteSearch"))
        map["PlanViewStopFromRoute"] = CompoundTrackable(firebase.eventTrackable("PlanViewStopFromRoute"))
        map["PlanViewStopFromStop"] = CompoundTrackable(firebase.eventTrackable("PlanViewStopFromStop"))
        map["PlanShowStopScheduleFromMap"] = CompoundTrackable(firebase.eventTrackable("PlanShowStopScheduleFromMap"))
        map["PlanShowPOIFromMap"] = CompoundTrackable(firebase.eventTrackable("PlanShowPOIFromMap"))
        // POIDeepLink sits among the Plan events without the Plan prefix; the section label has no
        // effect, and callers must pass the key exactly as written.
        map["POIDeepLink"] = CompoundTrackable(firebase.eventTrackable("POIDeepLink"))
        map["PlanTakeMeThereFromStop"] = CompoundTrackable(firebase.eventTrackable("PlanTakeMeThereFromStop"))
        map["PlanTakeMeThereFromPinLocation"] = CompoundTrackable(firebase.eventTrackable("PlanTakeMeThereFromPinLocation"))
        map["PlanShowPinLocationFromMap"] = CompoundTrackable(firebase.eventTrackable("PlanShowPinLocationFromMap"))
        map["PlanShowChooseLocationAsOriginDestination"] = CompoundTrackable(firebase.eventTrackable("PlanShowChooseLocationAsOriginDestination"))
        map["PlanChooseLocationAsOriginDestination"] = CompoundTrackable(firebase.eventTrackable("PlanChooseLocationAsOriginDestination"))
        map["PlanShowVehicleFromStop"] = CompoundTrackable(firebase.eventTrackable("PlanShowVehicleFromStop"))
        map["PlanShowVehicleFromMap"] = CompoundTrackable(firebase.eventTrackable("PlanShowVehicleFromMap"))
        map["PlanFavouriteStop"] = CompoundTrackable(firebase.eventTrackable("PlanFavouriteStop"))
        map["PlanUberDeepLink"] = CompoundTrackable(firebase.eventTrackable("PlanUberDeepLink"))
        map["PlanBirdDeepLink"] = CompoundTrackable(firebase.eventTrackable("PlanBirdDeepLink"))

        // Buy Events
        map["BuyAddProductToCart"] = CompoundTrackable(firebase.eventTrackable("BuyAddProductToCart"))
        // Attempt, success and error are separate keys rather than one event carrying a status, so
        // each purchase outcome is a lookup of its own key.
        map["BuyAttempt"] = CompoundTrackable(firebase.eventTrackable("BuyAttempt"))
        map["BuySuccess"] = CompoundTrackable(firebase.eventTrackable("BuySuccess"))
        map["BuyError"] = CompoundTrackable(firebase.eventTrackable("BuyError"))
        map["BuySelectNewPaymentMethod"] = CompoundTrackable(firebase.eventTrackable("BuySelectNewPaymentMethod"))
        map["BuySetupNewPaymentMethod"] = CompoundTrackable(firebase.eventTrackable("BuySetupNewPaymentMethod"))
        map["BuyReadTerms"] = CompoundTrackable(firebase.eventTrackable("BuyReadTerms"))

        // Methods
        map["MethodsFundWalletWithCashOrCard"] = CompoundTrackable(firebase.eventTrackable("MethodsFundWalletWithCashOrCard"))
        map["MethodsAddNewCard"] = CompoundTrackable(firebase.eventTrackable("MethodsAddNewCard"))
        map["MethodsNewCardStored"] = CompoundTrackable(firebase.eventTrackable("MethodsNewCardStored"))
        map["MethodsStoredCardRemoved"] = CompoundTrackable(firebase.eventTrackable("MethodsStoredCardRemoved"))
        map["MethodsErrorStoringCard"] = CompoundTrackable(firebase.eventTrackable("MethodsErrorStoringCard"))

        // Ticket Events
        map["TicketIssued"] = CompoundTrackable(firebase.eventTrackable("TicketIssued"))
        map["TicketActivatedOnline"] = CompoundTrackable(firebase.eventTrackable("TicketActivatedOnline"))
        map["TicketActivatedOffline"] = CompoundTrackable(firebase.eventTrackable("TicketActivatedOffline"))
        // The Wallet keys are placed under the Ticket Events label; section comments do not group
        // or namespace keys, so a Wallet key is looked up exactly as written.
        map["WalletViewCurrentDefault"] = CompoundTrackable(firebase.eventTrackable("WalletViewCurrentDefault"))
        map["WalletViewExpired"] = CompoundTrackable(firebase.eventTrackable("WalletViewExpired"))
        map["WalletViewHistory"] = CompoundTrackable(firebase.eventTrackable("WalletViewHistory"))
        map["WalletViewCurrentTicket"] = CompoundTrackable(firebase.eventTrackable("WalletViewCurrentTicket"))
        map["WalletViewExpiredTicket"] = CompoundTrackable(firebase.eventTrackable("WalletViewExpiredTicket"))
        map["WalletViewHistoryItem"] = CompoundTrackable(firebase.eventTrackable("WalletViewHistoryItem"))
        map["WalletAddFunds"] = CompoundTrackable(firebase.eventTrackable("WalletAddFunds"))
        map["WalletAddFundsUsingCash"] = CompoundTrackable(firebase.eventTrackable("WalletAddFundsUsingCash"))
        map["WalletAddFundsUsingCard"] = CompoundTrackable(firebase.eventTrackable("WalletAddFundsUsingCard"))
        map["WalletWalletTotalChanged"] = CompoundTrackable(firebase.eventTrackable("WalletWalletTotalChanged"))
        map["WalletWalletTopUp"] = CompoundTrackable(firebase.eventTrackable("WalletWalletTopUp"))

        // More Events
        map["MoreYourProfile"] = CompoundTrackable(firebase.eventTrackable("MoreYourProfile"))
        map["MorePaymentMethods"] = CompoundTrackable(firebase.eventTrackable("MorePaymentMethods"))
        map["MoreManageFavorites"] = CompoundTrackable(firebase.eventTrackable("MoreManageFavorites"))
        // This key contains an ampersand; HashMap keys accept any characters, so lookup works as
        // long as the caller passes exactly this text.
        map["MoreHelp&Support"] = CompoundTrackable(firebase.eventTrackable("MoreHelp&Support"))
        map["MoreSelectNameAndZipCode"] = CompoundTrackable(firebase.eventTrackable("MoreSelectNameAndZipCode"))
        map["MoreNameAndZipCodeStored"] = CompoundTrackable(firebase.eventTrackable("MoreNameAndZipCodeStored"))
        map["MoreFavouriteHomeStored"] = CompoundTrackable(firebase.eventTrackable("MoreFavouriteHomeStored"))
        map["MoreFavouriteWorkStored"] = CompoundTrackable(firebase.eventTrackable("MoreFavouriteWorkStored"))
        map["MoreSelectChangePIN"] = CompoundTrackable(firebase.eventTrackable("MoreSelectChangePIN"))
        map["MorePINChangedOK"] = CompoundTrackable(firebase.eventTrackable("MorePINChangedOK"))
        map["MoreCallUs"] = CompoundTrackable(firebase.eventTrackable("MoreCallUs"))
        // TransitSecurity is an event key placed among the More events, distinct from the
        // TransitSecurityWebView screen key; keys are compared in full, so a shared prefix has no
        // effect.
        map["TransitSecurity"] = CompoundTrackable(firebase.eventTrackable("TransitSecurity"))
        map["MoreSignOut"] = CompoundTrackable(firebase.eventTrackable("MoreSignOut"))
        map["MoreDeleteAccount"] = CompoundTrackable(firebase.eventTrackable("MoreDeleteAccount"))
        map["TransitSecurityTrinityCall"] = CompoundTrackable(firebase.eventTrackable("TransitSecurityTrinityCall"))
        map["TransitSecurityDCTACall"] = CompoundTrackable(firebase.eventTrackable("TransitSecurityDCTACall"))
        map["TransitSecurityTulsaCall"] = CompoundTrackable(firebase.eventTrackable("TransitSecurityTulsaCall"))
        map["TransitSecuritySilentWitnessCall"] = CompoundTrackable(firebase.eventTrackable("TransitSecuritySilentWitnessCall"))
        map["TransitSecurityCatsCall"] = CompoundTrackable(firebase.eventTrackable("TransitSecurityCatsCall"))
        map["TransitSecurityFirstBusCall"] = CompoundTrackable(firebase.eventTrackable("TransitSecurityFirstBusCall"))
        map["TransitSecurityDartWebView"] = CompoundTrackable(firebase.eventTrackable("TransitSecurityDartWebView"))
        map["TransitSecurityTrinityMetroWebView"] = CompoundTrackable(firebase.eventTrackable("TransitSecurityTrinityMetroWebView"))
        map["TransitSecurityPNXWebView"] = CompoundTrackable(firebase.eventTrackable("TransitSecurityPNXWebView"))
        map["TransitSecurityCatsWebView"] = CompoundTrackable(firebase.eventTrackable("TransitSecurityCatsWebView"))
        map["TransitSecurityFirstBusWebView"] = CompoundTrackable(firebase.eventTrackable("TransitSecurityFirstBusWebView"))
        map["TransitSecurityDartCall"] = CompoundTrackable(firebase.eventTrackable("TransitSecurityDartCall"))
        map["MoreFAQs"] = CompoundTrackable(firebase.eventTrackable("MoreFAQs"))

        // Favourites
        map["AddFavoriteStop"] = CompoundTrackable(firebase.eventTrackable("AddFavoriteStop"))
        map["SubscribeForStopAlert"] = CompoundTrackable(firebase.eventTrackable("SubscribeForStopAlert"))
        map["AddFavoriteRoute"] = CompoundTrackable(firebase.eventTrackable("AddFavoriteRoute"))
        map["SubscribeForRouteAlert"] = CompoundTrackable(firebase.eventTrackable("SubscribeForRouteAlert"))

        // On Demand Events
        map["OnDemandPassengerSectionSelected"] = CompoundTrackable(firebase.eventTrackable("OnDemandPassengerSectionSelected"))
        map["OnDemandPropertiesSectionSelected"] = CompoundTrackable(firebase.eventTrackable("OnDemandPropertiesSectionSelected"))
        map["OnDemandStartBooking"] = CompoundTrackable(firebase.eventTrackable("OnDemandStartBooking"))
        map["OnDemandBookingError"] = CompoundTrackable(firebase.eventTrackable("OnDemandBookingError"))
        map["OnDemandMakeBooking"] = CompoundTrackable(firebase.eventTrackable("OnDemandMakeBooking"))
        map["OnDemandIHaveATicket"] = CompoundTrackable(firebase.eventTrackable("OnDemandIHaveATicket"))
        map["OnDemandBuyTicket"] = CompoundTrackable(firebase.eventTrackable("OnDemandBuyTicket"))
        map["OnDemandDetailsView"] = CompoundTrackable(firebase.eventTrackable("OnDemandDetailsView"))
        map["OnDemandStatusAcceptedNotification"] = CompoundTrackable(firebase.eventTrackable("OnDemandStatusAcceptedNotification"))
        map["OnDemandStatusArrivingNotification"] = CompoundTrackable(firebase.eventTrackable("OnDemandStatusArrivingNotification"))
        map["OnDemandStatusOnBoardNotification"] = CompoundTrackable(firebase.eventTrackable("OnDemandStatusOnBoardNotification"))
        map["OnDemandStatusCompletedNotification"] = CompoundTrackable(firebase.eventTrackable("OnDemandStatusCompletedNotification"))
        map["OnDemandRatingWithoutComment"] = CompoundTrackable(firebase.eventTrackable("OnDemandRatingWithoutComment"))
        map["OnDemandRatingWithComment"] = CompoundTrackable(firebase.eventTrackable("OnDemandRatingWithComment"))
        map["OnDemandStatusCancelNotification"] = CompoundTrackable(firebase.eventTrackable("OnDemandStatusCancelNotification"))
        map["OnDemandCarouselJourneySelected"] = CompoundTrackable(firebase.eventTrackable("OnDemandCarouselJourneySelected"))
        // Several keys in this block lack the OnDemand prefix; the section comment is only a
        // label, and each key is stored and found exactly as written.
        map["JourneyCarouselInactiveJourneySelected"] = CompoundTrackable(firebase.eventTrackable("JourneyCarouselInactiveJourneySelected"))
        map["JourneyCarouselJourneyListSelected"] = CompoundTrackable(firebase.eventTrackable("JourneyCarouselJourneyListSelected"))
        map["OnDemandCarouselHistory"] = CompoundTrackable(firebase.eventTrackable("OnDemandCarouselHistory"))
        map["OnDemandHistoryItemViewed"] = CompoundTrackable(firebase.eventTrackable("OnDemandHistoryItemViewed"))
        map["JourneyListInactiveJourneySelected"] = CompoundTrackable(firebase.eventTrackable("JourneyListInactiveJourneySelected"))
        map["OnDemandHistoryItemPlanAgain"] = CompoundTrackable(firebase.eventTrackable("OnDemandHistoryItemPlanAgain"))
        map["OnDemandHistoryItemRate"] = CompoundTrackable(firebase.eventTrackable("OnDemandHistoryItemRate"))
        map["OnDemandCancel"] = CompoundTrackable(firebase.eventTrackable("OnDemandCancel"))
        map["InactiveJourneyCancelled"] = CompoundTrackable(firebase.eventTrackable("InactiveJourneyCancelled"))
        map["OnDemandCall"] = CompoundTrackable(firebase.eventTrackable("OnDemandCall"))
        map["RatingLoveIt"] = CompoundTrackable(firebase.eventTrackable("RatingLoveIt"))
        map["RatingSkip"] = CompoundTrackable(firebase.eventTrackable("RatingSkip"))
        map["OnDemandRatingWithoutCommentWithFeedback"] = CompoundTrackable(firebase.eventTrackable("OnDemandRatingWithoutCommentWithFeedback"))
        map["OnDemandRatingWithCommentWithFeedback"] = CompoundTrackable(firebase.eventTrackable("OnDemandRatingWithCommentWithFeedback"))
        map["RatingDisappointed"] = CompoundTrackable(firebase.eventTrackable("RatingDisappointed"))
        map["RatingGiveOpinion"] = CompoundTrackable(firebase.eventTrackable("RatingGiveOpinion"))
        map["RatingGiveRating"] = CompoundTrackable(firebase.eventTrackable("RatingGiveRating"))
        // PreferredProviderSelectorSetup and PreferredProviderSelectorChange are events, separate
        // from the PreferredProviderSelector screen entry registered earlier.
        map["PreferredProviderSelectorSetup"] = CompoundTrackable(firebase.eventTrackable("PreferredProviderSelectorSetup"))
        map["PreferredProviderSelectorChange"] = CompoundTrackable(firebase.eventTrackable("PreferredProviderSelectorChange"))
        map["TransitSecurityWeb"] = CompoundTrackable(firebase.eventTrackable("TransitSecurityWeb"))
        map["TransitSecurityCall"] = CompoundTrackable(firebase.eventTrackable("TransitSecurityCall"))
        map["TransitSecurityDORRONO"] = CompoundTrackable(firebase.eventTrackable("TransitSecurityDORRONO"))
        map["TransitSecurityDORRONOInbox"] = CompoundTrackable(firebase.eventTrackable("TransitSecurityDORRONOInbox"))
        map["TransitSecurityDORRONOSubmit"] = CompoundTrackable(firebase.eventTrackable("TransitSecurityDORRONOSubmit"))
        map["RegisterEmployerEmail"] = CompoundTrackable(firebase.eventTrackable("RegisterEmployerEmail"))
        map["RegisterEmployerOTP"] = CompoundTrackable(firebase.eventTrackable("RegisterEmployerOTP"))
        map["RegisterEmployerSuccess"] = CompoundTrackable(firebase.eventTrackable("RegisterEmployerSuccess"))
        map["LoginClose"] = CompoundTrackable(firebase.eventTrackable("LoginClose"))
        map["LoginSkip"] = CompoundTrackable(firebase.eventTrackable("LoginSkip"))
        map["FederatedSignIn"] = CompoundTrackable(firebase.eventTrackable("FederatedSignIn"))

        // E-Commerce Events
        map["add_payment_info"] = CompoundTrackable(firebase.eventTrackable("add_payment_info"))
        // These keys are lowercase snake_case, and as with every event here the same text is
        // passed unchanged to eventTrackable, so the name given to the factory is exactly the key.
        map["add_to_cart"] = CompoundTrackable(firebase.eventTrackable("add_to_cart"))
        map["remove_from_cart"] = CompoundTrackable(firebase.eventTrackable("remove_from_cart"))
        map["begin_checkout"] = CompoundTrackable(firebase.eventTrackable("begin_checkout"))
        map["view_cart"] = CompoundTrackable(firebase.eventTrackable("view_cart"))
        map["select_item"] = CompoundTrackable(firebase.eventTrackable("select_item"))
        map["purchase"] = CompoundTrackable(firebase.eventTrackable("purchase"))

        // Map Control Panel
        map["PlanMapControlPanelMapTypeChanged"] = CompoundTrackable(firebase.eventTrackable("PlanMapControlPanelMapTypeChanged"))
        map["PlanMapControlPanelZone"] = CompoundTrackable(firebase.eventTrackable("PlanMapControlPanelZone"))
        map["PlanMapControlPanelFilterChanged"] = CompoundTrackable(firebase.eventTrackable("PlanMapControlPanelFilterChanged"))
        map["PlanMapControlPanelPOIFilterChanged"] = CompoundTrackable(firebase.eventTrackable("PlanMapControlPanelPOIFilterChanged"))

        // Other Events
        map["DeepLinkReceived"] = CompoundTrackable(firebase.eventTrackable("DeepLinkReceived"))

        // Event Details Events
        map["EventDetailsShow"] = CompoundTrackable(firebase.eventTrackable("EventDetailsShow"))
        // Taking a trip from event details has its own key, separate from PlanTakeMeThereFromStop
        // and PlanTakeMeThereFromPinLocation, so each starting point of that action is recorded
        // under a different entry.
        map["PlanTakeMeThereFromEventDetails"] = CompoundTrackable(firebase.eventTrackable("PlanTakeMeThereFromEventDetails"))
        map["EventDetailsShareLink"] = CompoundTrackable(firebase.eventTrackable("EventDetailsShareLink"))
        map["EventDetailsExternalLink"] = CompoundTrackable(firebase.eventTrackable("EventDetailsExternalLink"))

        // Featured Vehicle
        map["FeaturedVehicleListView"] = CompoundTrackable(firebase.eventTrackable("FeaturedVehicleListView"))
        map["PlanShowFeaturedVehicleFromHome"] = CompoundTrackable(firebase.eventTrackable("PlanShowFeaturedVehicleFromHome"))

        // Live Journey
        map["ObviVioStart"] = CompoundTrackable(firebase.eventTrackable("ObviVioStart"))
        // Start, finish and start confirmation are distinct keys, so a caller records each step of
        // the live journey with its own lookup.
        map["ObviVioFinish"] = CompoundTrackable(firebase.eventTrackable("ObviVioFinish"))
        map["ObviVioStartConfirm"] = CompoundTrackable(firebase.eventTrackable("ObviVioStartConfirm"))
        map["ObviVioHomeOpen"] = CompoundTrackable(firebase.eventTrackable("ObviVioHomeOpen"))
        map["ObviVioPushOpen"] = CompoundTrackable(firebase.eventTrackable("ObviVioPushOpen"))
        map["ObviVioUserLocationOutOfBound"] = CompoundTrackable(firebase.eventTrackable("ObviVioUserLocationOutOfBound"))
        map["ObviVioGPSUpdatesTooSpread"] = CompoundTrackable(firebase.eventTrackable("ObviVioGPSUpdatesTooSpread"))


        // The filled map goes back to the lazy delegate, which caches it; no code in this class
        // adds entries later, so the set of keys is fixed once the build has run.
        return map
    }

    /**
     * Reading value runs buildTrackables on the first call and returns the cached map on every
     * later call. Kotlin's default lazy mode is synchronized, so threads racing on first access
     * still build the table once. If the build throws, for example because a string resource id is
     * unknown, nothing is cached and the next call retries the whole build. What comes back is the
     * cached HashMap itself, not a copy.
     */
    fun getTrackables(): HashMap<String, Trackable> {
        return trackables.value
    }

    /**
     * Resolves res against the Application's resources at call time; Android's getString throws
     * Resources.NotFoundException for an unknown id, which would abort buildTrackables part way
     * through.
     */
    fun getString(res: Int): String {
        return application.getString(res)
    }

    /**
     * Looks up key in the lazily built map, so the first call to get also builds the whole table.
     * On a hit it returns the stored CompoundTrackable. On a miss the elvis operator evaluates its
     * right side, a lambda run at once by the trailing parentheses, which gives Logger2.e a new
     * IllegalArgumentException naming the key and then yields null. The exception is only
     * constructed, never thrown, so a miss does not interrupt the caller: get("TabSearch") returns
     * null, and Logger2.e receives the message "No Trackable found for key: TabSearch".
     */
    override fun get(key: String): Trackable? {
        return getTrackables()[key]
            ?: {
                // The lambda's last expression, null, is what get returns on a miss; without it
                // the lambda would yield Unit, and the elvis result would no longer fit the
                // Trackable? return type.
                Logger2.e(java.lang.IllegalArgumentException("No Trackable found for key: $key"))
                null
            }()
    }
}
