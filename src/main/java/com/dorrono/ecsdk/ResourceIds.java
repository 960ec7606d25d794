/*
 * Groups int identifier constants by kind into the nested holder classes bool, drawable, integer
 * and string, each read as ResourceIds.kind.NAME. Every holder is final with a private
 * constructor, so none can be instantiated and only the static fields are used. The fields are
 * static but not final, so they are not compile-time constants: callers read the current value on
 * each access instead of having it inlined when they are compiled.
 */
package com.dorrono.ecsdk;

public final class ResourceIds {

    /**
     * The private constructor, together with final, keeps the outer holder from being instantiated
     * or subclassed.
     */
    private ResourceIds() {
    }

    /**
     * The lowercase nested class names make each access read by kind, as in
     * ResourceIds.bool.USE_LARGE_ICON_NOTIFICATION.
     */
    public static final class bool {
        public static int USE_LARGE_ICON_NOTIFICATION = 2131034115;

        private bool() {
        }
    }

    /**
     * Entries are listed in ascending numeric order, with the upper-case names first. Nothing in
     * this class depends on that order.
     */
    public static final class drawable {
        public static int LARGE_NOTIFICATION_ICON = 2131230770;
        public static int NOTIFICATION_ICON = 2131230771;
        public static int airport = 2131230855;
        public static int business = 2131230889;
        public static int category_placeholder = 2131230913;
        public static int city = 2131230918;
        public static int hospital = 2131231044;
        public static int ic_launcher = 2131231132;
        public static int ic_stat_notify = 2131231247;
        public static int school = 2131231434;
        public static int transit = 2131231459;

        private drawable() {
        }
    }

    public static final class integer {
        public static int BG_SEND_INTERVAL = 2131427328;

        private integer() {
        }
    }

    /**
     * String identifiers follow the same ascending order as the drawable ones. A name may appear
     * in both classes, such as airport, because each nested class has its own namespace.
     */
    public static final class string {
        public static int LIST_MESSAGE_SERVICE = 2132017209;
        public static int SEND_MEDIA_SERVICE = 2132017253;
        public static int SEND_MESSAGE_SERVICE = 2132017254;
        public static int airport = 2132018971;
        public static int app_name = 2132019068;
        public static int business = 2132019086;
        public static int city = 2132019129;
        public static int city_improvement_district = 2132019130;
        public static int com_crashlytics_android_build_id = 2132019136;
        public static int event_author_anonymous = 2132019256;
        public static int event_author_myself = 2132019257;
        public static int health_care = 2132019342;
        public static int nb_media_sending = 2132019507;
        public static int nb_media_sending_background = 2132019508;
        public static int nb_message_call_911 = 2132019509;
        public static int nb_message_escanner_title = 2132019510;
        public static int nb_message_list_background = 2132019511;
        public static int nb_message_sending = 2132019512;
        public static int nb_message_sending_background = 2132019513;
        public static int nb_message_sent = 2132019514;
        public static int nb_message_unable_send = 2132019515;
        public static int nb_new_escanner_messages = 2132019516;
        public static int nb_new_messages = 2132019517;
        public static int nb_open_to_view = 2132019518;
        public static int not_available = 2132019523;
        public static int other = 2132019529;
        public static int school = 2132019606;
        public static int shared_prefs_prefix = 2132019627;
        public static int text_retry = 2132019672;
        public static int transit = 2132019705;

        private string() {
        }
    }
}
