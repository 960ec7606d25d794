package agreement;

/**
 * Holds the same string as PagerViewModelTags.pagerViewModelTag; changing one leaves the other
 * unchanged.
 */
public final class PagerViewModelNames {
  /** Fully-qualified class name of the pager view model. */
  public static String pagerViewModelName = "com.velrilia.mobility.app.agreement.impl.detail.presentation.HiltCyteRixPagerViewModel";
}
