/*
 * Gives a custom view both the attribute array and the index of each attribute in it. The view
 * passes the array when it obtains styled attributes and reads each value from the result at these
 * indices.
 */
package res.ids.widgets;

import dk.velrilia.projects.dart.R;

/** Styleable of the fare-cap ring (com/velrilia/mobility/app/mfc/common/widget/MfcCircleProgressBar): the attribute set and its indices. */
public final class SearchRouteAction {
  /**
   * The array field refers to the same array object as the R.styleable field, since assigning it
   * makes no copy.
   */
  public static int[] circleProgressBar = R.styleable.MfcCircleProgressBar;
  /**
   * The index fields are positions within that array, not resource ids, and only fit a TypedArray
   * obtained with it.
   */
  public static int indicatorColor = R.styleable.MfcCircleProgressBar_mfcIndicatorColor;
  public static int tickColor = R.styleable.MfcCircleProgressBar_mfcTickColor;
  public static int minSize = R.styleable.MfcCircleProgressBar_mfcMinSize;
  public static int clockwise = R.styleable.MfcCircleProgressBar_mfcClockwise;
  public static int backgroundColor = R.styleable.MfcCircleProgressBar_mfcBackgroundColor;
  public static int progressColor = R.styleable.MfcCircleProgressBar_mfcProgressColor;
  public static int valueFormat = R.styleable.MfcCircleProgressBar_mfcValueFormat;
}
