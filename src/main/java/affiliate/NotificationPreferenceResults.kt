package affiliate

/**
 * The failure results of [NotificationPreferenceService] that only it has (Network and RemoteError are shared with
 * the affiliate results): a save the server rejects as invalid input, or as not matching the preferences it
 * holds; the tenant has no notification preferences configured (on save or sync); and the two invalid
 * combinations that validation reports.
 */
data object BadRequestError : NotificationPreferenceService.SetPreferencesResult

data object InputPreferenceMismatch : NotificationPreferenceService.SetPreferencesResult

data object TenantConfigurationNotFound : NotificationPreferenceService.SetPreferencesResult

data object SyncTenantConfigurationNotFound : NotificationPreferenceService.SyncResult

/** Channels enabled but no topic. */
data object TopicsEmpty : NotificationPreferenceService.ValidationState

/** Topics enabled but no channel. */
data object ChannelsEmpty : NotificationPreferenceService.ValidationState
