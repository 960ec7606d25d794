// Short names of EventBus (org.greenrobot.eventbus).
package Wu

typealias c_2 = org.greenrobot.eventbus.EventBus
typealias l_2 = org.greenrobot.eventbus.Subscribe
// k_2 is Poster (what MainThreadSupport.createPoster returns, Xu/d_2.java), not MainThreadSupport (= Wu.g_2)
typealias k_2 = org.greenrobot.eventbus.Poster
