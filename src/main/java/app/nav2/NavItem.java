/*
 * Maps each bottom-navigation item to its menu resource id and route URI, and looks items up from
 * either value.
 */
package app.nav2;

import app.resources.R;

import app.wallet3.WalletDefaultRoute;

import java.util.Objects;

public enum NavItem {
    HOME(R.id.navigation_home, "app://home"),
    BUY(R.id.navigation_buy, "app://catalog/accordion"),
    /**
     * The wallet URI is computed once, from a new WalletDefaultRoute, when the enum class
     * initialises.
     */
    WALLET(R.id.navigation_wallet, new WalletDefaultRoute().getDestination()),
    TRAVEL_TOOLS(R.id.navigation_travel_tools, "app://plan"),
    MORE(R.id.navigation_more, "app://more");

    private int menuResId;
    private String uri;

    NavItem(int menuResId, String uri) {
        this.menuResId = menuResId;
        this.uri = uri;
    }

    public static NavItem getEnum(String route) {
        for (NavItem item : values()) {
            if (Objects.equals(route, item.getUri())) return item;
        }
        throw new IllegalArgumentException("Unable to map " + route);
    }

    /**
     * Uses the same scan by menu id: R.id.navigation_buy returns BUY, and any id outside the five
     * throws.
     */
    public static NavItem getEnum(int id) {
        for (NavItem item : values()) {
            if (id == item.getMenuResId()) return item;
        }
        throw new IllegalArgumentException("Unable to map " + id);
    }

    public int getMenuResId() {
        return menuResId;
    }

    public String getUri() {
        return uri;
    }

    @Override
    public String toString() {
        return "BottomNavigationMenuItem{" +
                "menuResId=" + menuResId +
                ", uri='" + uri + '\'' +
                '}';
    }
}
