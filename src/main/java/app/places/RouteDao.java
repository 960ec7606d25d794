package app.places;

/** Room DAO for {@link RouteDb}. */
public interface RouteDao {
    /**
     * Removes every RouteDB row; RouteDaoImpl implements it.
     */
    void deleteAll();
}
