/*
 * Holds one place as shown in a list: its identity, labels, coordinates, stop category and
 * transport modes. It compares by value. Both constructors fill the same fields, but only the
 * second sets internalId; the first leaves it at 0.
 */
package app.places;

import app.transit2.Stop;
import app.transport.mode.TransportMode;

import java.util.List;
import java.util.Objects;

/**
 * Summary of a place with its stop category and routes.
 */
public class PlaceSummary {
  public String id;
  public String name;
  public String subtitle;
  public double latitude;
  public double longitude;
  public Stop.StopType stopCategory;
  public List<TransportMode> routes;
  public Integer routeCount;

  public PlaceSummary(String id, String name, String subtitle, double latitude, double longitude,
      Stop.StopType category, List<TransportMode> routes, Integer routeCount) {
    this.id = id;
    this.name = name;
    this.subtitle = subtitle;
    this.latitude = latitude;
    this.longitude = longitude;
    this.stopCategory = category;
    this.routes = routes;
    this.routeCount = routeCount;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PlaceSummary summary = (PlaceSummary) o;

    // Double.compare treats two NaN coordinates as equal and 0.0 and -0.0 as different, so
    // equality matches what Double's hashCode yields.
    boolean placeValuesEquals = internalId == summary.internalId
        && Double.compare(summary.latitude, latitude) == 0
        && Double.compare(summary.longitude, longitude) == 0;
    // routeCount takes part in equality even though hashCode leaves it out. Equal objects still
    // get equal hashes, because the hash uses a subset of the compared fields.
    boolean summaryValuesEquals = Objects.equals(id, summary.id)
        && Objects.equals(name, summary.name)
        && Objects.equals(subtitle, summary.subtitle)
        && stopCategory == summary.stopCategory
        && Objects.equals(routes, summary.routes)
        && Objects.equals(routeCount, summary.routeCount);

    return placeValuesEquals && summaryValuesEquals;
  }

  @Override
  public int hashCode() {
    return Objects.hash(internalId, id, name, subtitle, latitude, longitude, stopCategory, routes);
  }

  /**
   * Defaults to 0 when the constructor without a key is used, so such a summary only equals
   * another that also has key 0.
   */
  public long internalId;

  public PlaceSummary(long internalId, String id, String name, String subtitle, double latitude,
      double longitude, Stop.StopType category, List<TransportMode> routes, Integer routeCount) {
    this.internalId = internalId;
    this.id = id;
    this.name = name;
    this.subtitle = subtitle;
    this.latitude = latitude;
    this.longitude = longitude;
    this.stopCategory = category;
    this.routes = routes;
    this.routeCount = routeCount;
  }
}
