package app.places;

/** Room DAO for {@link RouteDirectionDb}. */
public interface RouteDirectionDao {
    /**
     * Removes every RouteDirectionDB row; RouteDirectionDaoImpl implements it.
     */
    void deleteAll();
}
