// Short names of EventBus (org.greenrobot.eventbus).
package Wu

typealias c_2 = org.greenrobot.eventbus.EventBus
typealias l_2 = org.greenrobot.eventbus.Subscribe
typealias k_2 = org.greenrobot.eventbus.MainThreadSupport
