package agreement;

/**
 * Same string as PagerViewModelNames.pagerViewModelName; the two public fields are independent and
 * reassignable.
 */
public final class PagerViewModelTags {
  /** Fully-qualified class name of the pager view model. */
  public static String pagerViewModelTag = "com.velrilia.mobility.app.agreement.impl.detail.presentation.HiltCyteRixPagerViewModel";
}
