package res.ids.attrs;

import dk.velrilia.projects.dart.R;

/** View ids of the top-up amount card (com/velrilia/mobility/app/topup/presentation/widget/AmountCardSelection). */
public final class ViewIds {
  public static int tvAmount = R.id.tv_amount;
}
