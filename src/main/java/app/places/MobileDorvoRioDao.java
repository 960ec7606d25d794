package app.places;

/** Room DAO for the MobileDorvoRio table; MobileDorvoRioDaoImpl implements it. */
public interface MobileDorvoRioDao {
    void deleteAll();
}
