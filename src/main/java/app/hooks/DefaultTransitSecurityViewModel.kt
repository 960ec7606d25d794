/*
 * Concrete subclass of TransitSecurityViewModel that passes both dependencies straight through
 * unchanged.
 */
package app.hooks

import provider.ProviderRepository

class DefaultTransitSecurityViewModel(
    garviVioService: ProviderRepository,
    extractTransitSecurityInfoUsecase: ExtractTransitSecurityInfoUsecase
) : TransitSecurityViewModel(garviVioService, extractTransitSecurityInfoUsecase)
