package app.lifecycle;

import dk.velrilia.projects.dart.R;

/**
 * Layouts of the launch screens (the splash of app/views/LayoutController).
 */
public final class LayoutIds {
    public static int controllerLayout = R.layout.controller_splash;
    /** The ticket pager (app/tickets/select/TicketPagerController.kt). */
    public static int ticketPager = R.layout.ticket_pager;
}
