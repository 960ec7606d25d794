/*
 * Stores a TestOnDemandNotificationReceiver in the subscription field of the given
 * OnDemandPushHandler.
 */
package app.ondemand.push;

import app.ondemand3.TestOnDemandNotificationReceiver;

public final class HelperSetter {
    public static void setHelper(OnDemandPushHandler target, TestOnDemandNotificationReceiver receiver) {
        target.subscription = receiver;
    }
}
