"""Trip part (transit data and planner, stops map) of the backend stand-in: stops, departures,
routes, places/geocoding, favourites and recents, the transit metadata and the journey planner.
Stands in for the "ttools" services behind the gateway.

Everything is computed from the request over a small in-memory transit network (NETWORK below:
stops, routes with two directions each, trips generated every day from each route's first
departure and headway, run times from the distance between stops and the mode's speed). Paths and
shapes are read from the app's interfaces and DTOs:
  app/travel/stops/StopApi.kt, metadata/MetadataApi.kt, app/norretor/route/RouteApi.kt,
  app/norretor/place/PlaceApi.kt, journey3/JourneyPlanClient.kt (DTOs in
  com/velrilia/mobility/app/norretor/*/data/api/dto and dk/velrilia/projects/dart/legacy/**/dto).
Bodies are bare JSON; lists come as {"content": [...]} where the app reads Content<T>. Dates are
RFC 3339 (UTC), colours "#rrggbb". Errors are the gateway error body with a non-2xx status;
errorCode 1002 = unknown stop (the app then drops it from favourites / recents).

  GET    api-gateway/v6/api/ttools/stops/{feedId}/{id}                     -> StopDTO
  GET    api-gateway/v6/api/ttools/stops/{feedId:id}                       -> StopDTO (by its unique id)
  GET    api-gateway/v6/api/ttools/stops/search?q=&lat=&lng=               -> {content:[StopDTO]} (name/code match,
                                                                              nearest first when lat/lng given)
  GET    api-gateway/v6/api/ttools/stops?lat=&lng=&radius=&filter=MODE..   -> {content:[StopDTO]} within radius (m),
                                                                              but those all of whose modes are filtered out
  GET    api-gateway/v6/api/ttools/stops/{feedId}/{id}/departures?from=&limit=
                                                                           -> {nextDepartureAt, departures:[StopDepartureDTO]}
  GET    api-gateway/v1/api/app/catalog/stops                              -> {content:[StopDTO]} (all stops)
  GET    api-gateway/v7/api/ttools/journey/metadata                        -> MetadataResponseDTO (icons at /icons below)
  GET    /icons/{name}.png                                                 -> a placeholder PNG (the mode's colour, grey else)
  GET    api-gateway/v6/api/ttools/journey/filters                         -> JourneyFilterResponseDTO (one toggle per mode)
  GET    api-gateway/v6/api/ttools/routes/search?q=                        -> {content:[RouteDTO]}
  GET    api-gateway/v6/api/ttools/routes/{feedId}/{routeId}               -> RouteDTO
  GET    api-gateway/v6/api/ttools/routes/{feedId:routeId}                 -> RouteDTO (by its unique id)
  GET    api-gateway/v3/api/ttools/routes/{routeId}/{directionId}          -> TripPatternDTO (legacy stops)
  GET    api-gateway/v2/api/ttools/geocode?query=&lat=&lng=                -> [SuggestionDTO {id, name}]
  GET    api-gateway/v2/api/ttools/geocode/{placeId}                       -> PlaceDTO {name, coordinate, address}
  GET/POST/DELETE api-gateway/v6/api/ttools/storage/stops/favorites[/{feedId}/{id}]  -> {content:[StopFavoriteDTO]}
  GET/POST        api-gateway/v6/api/ttools/storage/stops/recent[/{feedId}/{id}]     -> {content:[StopRecentDTO]}
  GET/POST/DELETE api-gateway/v6/api/ttools/storage/routes/favorites[/{feedId}/{id}] -> {content:[RouteFavoriteDTO]}
  GET/POST        api-gateway/v6/api/ttools/storage/routes/recent[/{feedId}/{id}]    -> {content:[RecentRouteDTO]}
  GET    api-gateway/v6/api/ttools/journey/plan/stream?fromLat&fromLng&toLat&toLng&fromAddress&toAddress&time
         &searchMode(EARLIEST_DEPARTURE|LATEST_ARRIVAL)&passengers&properties&exclusionFilters(comma-separated modes)
         -> text/event-stream: one event per group of journeys found, each the whole plan so far (PlannerResponseDTO
            {announcements, groups}; the app shows the latest; no journey found: no event), then the stream ends. Journeys: walk to a stop, ride one route or two with one change, walk on; or walk only.

Favourites and recents are kept per app instance (the signing instance id). Test hooks:
  POST /_admin/trip/alerts  {"routeId": "...", "effect": "REDUCED_SERVICE", "severity": "MEDIUM", "header": "..."}
       adds a service alert to a route (shown on the route, its stops' departures and planned legs)
  POST /_admin/trip/live    {"fromLat", "fromLng", "toLat", "toLng", "fromAddress"?, "toAddress"?} plans and marks the first
       journey as the live journey (GET/POST/DELETE api-gateway/v6/api/ttools/journey/live[/{journeyId}] -> {journey};
       POST marks a journey planned before, else 404 errorCode 50005)
  POST /_admin/trip/delay  {"seconds": n} every trip near now (within an hour) runs n s late (unset: 0-3 min by trip)
  POST /_admin/trip/reset   forgets favourites, recents, added alerts and the delay
  GET  /_admin/trip/favorites  {instanceId: {"stops": {stopId: subscribeForAlerts}, "routes": {routeId: subscribeForAlerts}}}
"""

import json
import math
import threading
import uuid
from datetime import datetime, timedelta, timezone

from server import gateway_error, route

FEED = "VT"
AGENCY = "VT"
ERR_UNKNOWN_STOP = 1002
ERR_UNKNOWN_ROUTE = 1003
ERR_BAD_REQUEST = 400001
ERR_SAME_PLACE = 1004  # the app's ApiErrorCode.TRIP_REQUEST_LOCATIONS_TOO_CLOSE
ERR_JOURNEY_NOT_FOUND = 50005  # ApiErrorCode.JOURNEY_ID_NOT_FOUND

_LOCK = threading.RLock()

# ----------------------------------------------------------------------------------------------
# The network

# (type, name, colour, text colour, line style, speed km/h, first departure minute, headway min)
MODES = {
    "BUS": ("Bus", "#e2001a", "#ffffff", "SOLID", 20.0),
    "TRAM": ("Tram", "#0a7d3e", "#ffffff", "SOLID_THICK", 28.0),
    "RAIL": ("Train", "#003c7e", "#ffffff", "SOLID_THICK", 50.0),
    "FERRY": ("Ferry", "#00a0d2", "#ffffff", "SOLID", 15.0),
    "WALK": ("Walk", "#6d6d6d", "#ffffff", "DOTTED", 4.7),
}

# id -> (name, code, lat, lng, parking places, properties; DEPARTURES_TABLE is added where a route leaves from the stop)
STOPS = {
    "1001": ("Central Station", "CS", 55.6726, 12.5646, 120, ["WHEELCHAIR_ACCESSIBLE"]),
    "1002": ("City Hall Square", "CH", 55.6761, 12.5683, None, ["WHEELCHAIR_ACCESSIBLE"]),
    "1003": ("Kongens Nytorv", "KN", 55.6796, 12.5857, None, []),
    "1004": ("Norreport", "NP", 55.6833, 12.5713, None, ["WHEELCHAIR_ACCESSIBLE"]),
    "1005": ("Osterport", "OP", 55.6927, 12.5874, 40, []),
    "1006": ("Vesterport", "VP", 55.6757, 12.5614, None, []),
    "1007": ("Frederiksberg", "FB", 55.6812, 12.5322, None, ["WHEELCHAIR_ACCESSIBLE"]),
    "1008": ("Christianshavn", "CN", 55.6721, 12.5944, None, []),
    "1009": ("Islands Brygge", "IB", 55.6638, 12.5851, None, []),
    "1010": ("Airport", "AP", 55.6300, 12.6496, 800, ["WHEELCHAIR_ACCESSIBLE"]),
    "1011": ("Valby", "VB", 55.6617, 12.5160, 60, []),
    "1012": ("Nyhavn Pier", "NH", 55.6798, 12.5916, None, []),
}

# id -> (short name, long name, mode, first departure (minutes after midnight UTC), headway, stops)
ROUTES = {
    "1A": ("1A", "Valby - Osterport", "BUS", 300, 10, ["1011", "1007", "1006", "1002", "1003", "1005"]),
    "T2": ("T2", "Frederiksberg - Airport", "TRAM", 300, 6, ["1007", "1004", "1003", "1008", "1010"]),
    "R": ("R", "Valby - Osterport Line", "RAIL", 290, 15, ["1011", "1001", "1004", "1005"]),
    "991": ("991", "Harbour Ferry", "FERRY", 360, 20, ["1012", "1008", "1009"]),
    "5C": ("5C", "Central - Norreport", "BUS", 305, 12, ["1001", "1002", "1004"]),
}
LAST_DEPARTURE = 24 * 60 + 30
# The provider (routes_frame.py) running each mode: the harbour ferries Harbour Ferries' (2), the rest Velrilia Transit's (1)
OPERATORS = {"FERRY": 2}

# Addresses and points of interest for geocoding: id -> (name, address, lat, lng)
PLACES = {
    "p-tivoli": ("Tivoli Gardens", "Vesterbrogade 3, 1630 Copenhagen", 55.6737, 12.5681),
    "p-rosenborg": ("Rosenborg Castle", "Oster Voldgade 4A, 1350 Copenhagen", 55.6858, 12.5773),
    "p-opera": ("Opera House", "Ekvipagemestervej 10, 1438 Copenhagen", 55.6818, 12.6009),
    "p-zoo": ("Copenhagen Zoo", "Roskildevej 32, 2000 Frederiksberg", 55.6726, 12.5213),
    "p-library": ("Royal Library", "Soren Kierkegaards Plads 1, 1221 Copenhagen", 55.6735, 12.5826),
    "p-amager": ("Amager Beach Park", "Amager Strandvej 110, 2300 Copenhagen", 55.6545, 12.6487),
    "p-home": ("Elmegade 12", "Elmegade 12, 2200 Copenhagen", 55.6895, 12.5560),
    "p-work": ("Kalvebod Brygge 39", "Kalvebod Brygge 39, 1560 Copenhagen", 55.6671, 12.5729),
}

WALK_SPEED = 1.3          # m/s
MAX_WALK = 1500.0         # m to or from a stop
MAX_WALK_ONLY = 3000.0    # m for a walk-only journey
DWELL = 30                # s at each stop
MIN_CHANGE = 120          # s between two rides


def distance(lat1, lng1, lat2, lng2):
    r = 6371000.0
    p1, p2 = math.radians(lat1), math.radians(lat2)
    dp, dl = p2 - p1, math.radians(lng2 - lng1)
    a = math.sin(dp / 2) ** 2 + math.cos(p1) * math.cos(p2) * math.sin(dl / 2) ** 2
    return 2 * r * math.asin(math.sqrt(a))


def stop_pos(stop_id):
    s = STOPS[stop_id]
    return s[2], s[3]


def direction_stops(route_id, direction):
    stops = ROUTES[route_id][5]
    return stops if direction == 0 else list(reversed(stops))


def offsets(route_id, direction):
    """Seconds from the trip's first departure to the departure at each stop of the direction."""
    mode = ROUTES[route_id][2]
    speed = MODES[mode][4] * 1000 / 3600
    stops = direction_stops(route_id, direction)
    result, t = [0], 0
    for a, b in zip(stops, stops[1:]):
        t += int(distance(*stop_pos(a), *stop_pos(b)) / speed) + DWELL
        result.append(t)
    return result


def iso(moment):
    return moment.astimezone(timezone.utc).strftime("%Y-%m-%dT%H:%M:%SZ")


def parse_time(text, default=None):
    if not text:
        return default or datetime.now(timezone.utc)
    text = text.strip().replace(" ", "+")
    if "[" in text:                       # ZonedDateTime.toString(): 2024-01-01T10:00+01:00[Europe/Copenhagen]
        text = text[:text.index("[")]
    if text.endswith("Z"):
        text = text[:-1] + "+00:00"
    try:
        moment = datetime.fromisoformat(text)
    except ValueError:
        return default or datetime.now(timezone.utc)
    if moment.tzinfo is None:
        moment = moment.replace(tzinfo=timezone.utc)
    return moment.astimezone(timezone.utc)


def trips_between(route_id, direction, start, end):
    """(trip id, first departure) of the trips whose first departure lies in [start, end)."""
    first, headway = ROUTES[route_id][3], ROUTES[route_id][4]
    result = []
    day = (start - timedelta(days=1)).replace(hour=0, minute=0, second=0, microsecond=0)
    while day < end:
        minute = first + (5 if direction else 0)
        while minute <= LAST_DEPARTURE:
            dep = day + timedelta(minutes=minute)
            if start <= dep < end:
                trip_id = "%s-%d-%s-%02d%02d" % (route_id, direction, day.strftime("%Y%m%d"),
                                                 (minute // 60) % 24, minute % 60)
                result.append((trip_id, dep))
            minute += headway
        day += timedelta(days=1)
    return result


DELAY = {}  # {"parts": the server's parts state}, whose trip part keeps the "delay" POST /_admin/trip/delay set (resets clear it)


def delay_of(trip_id, scheduled):
    """Live delay (s) of a trip near now: the one a test set, else computed from the trip id; none for far-off trips."""
    now = datetime.now(timezone.utc)
    if abs((scheduled - now).total_seconds()) > 3600:
        return None
    return DELAY.get("parts", {}).get("trip", {}).get("delay", (sum(ord(c) for c in trip_id) % 4) * 60)


def adt(trip_id, scheduled):
    delay = delay_of(trip_id, scheduled) if trip_id else None
    if delay is None:
        return {"scheduled": iso(scheduled), "flexibility": None, "realtime": None, "status": "SCHEDULED"}
    return {"scheduled": iso(scheduled), "flexibility": None,
            "realtime": iso(scheduled + timedelta(seconds=delay)),
            "status": "DELAYED" if delay >= 120 else "ON_TIME"}


def occupancy(trip_id):
    return ["MANY_SEATS_AVAILABLE", "FEW_SEATS_AVAILABLE", "EMPTY", "STANDING_ROOM_ONLY"][
        sum(ord(c) for c in trip_id) % 4]


# ----------------------------------------------------------------------------------------------
# DTOs

def _trip_state(req):
    return req.state.setdefault("trip", {"alerts": [], "users": {}})


def route_alerts(req, route_id):
    return [a for a in _trip_state(req)["alerts"] if a["routeId"] == route_id]


def alert_dto(alert):
    return {"id": alert["id"], "feedId": FEED, "severity": alert["severity"], "effect": alert["effect"],
            "header": alert["header"], "effectiveDateDisplayText": alert["effectiveDateDisplayText"]}


def stop_routes(stop_id):
    return [r for r, v in ROUTES.items() if stop_id in v[5]]


def stop_dto(req, stop_id):
    name, code, lat, lng, parking, props = STOPS[stop_id]
    modes = sorted({ROUTES[r][2] for r in stop_routes(stop_id)})
    alerts = [alert_dto(a) for r in stop_routes(stop_id) for a in route_alerts(req, r)]
    return {"id": stop_id, "feedId": FEED, "name": name, "code": code, "description": None,
            "location": {"lat": lat, "lng": lng}, "parkingPlaces": parking,
            "properties": props + (["DEPARTURES_TABLE"] if stop_routes(stop_id) else []),
            "modes": [{"transitMode": m, "agencyId": AGENCY, "providerId": None} for m in modes],
            "agency": "Velrilia Transit", "alerts": alerts or None}


def route_dto(req, route_id):
    short, long_name, mode, _, _, stops = ROUTES[route_id]
    alerts = [alert_dto(a) for a in route_alerts(req, route_id)]
    return {"id": route_id, "feedId": FEED, "transitMode": mode, "providerId": None, "agencyId": AGENCY,
            "shortName": short, "longName": long_name, "color": MODES[mode][1], "textColor": MODES[mode][2],
            "directions": [{"id": str(d), "name": "Towards " + STOPS[direction_stops(route_id, d)[-1]][0]}
                           for d in (0, 1)],
            "alerts": alerts or None, "agency": "Velrilia Transit"}


def transit_mode_dto(mode, host):
    name, color, text_color, style, _ = MODES[mode]
    walk = mode == "WALK"
    # An action marks an individual mode (the leg's label, e.g. "Walk"); collective modes have none.
    return {"type": mode, "name": name, "color": color, "textColor": text_color, "lineStyle": style,
            "iconUrl": icon_url(host, "modes/" + mode.lower()), "action": name if walk else None, "booking": None,
            "stop": None if walk else {"iconUrl": icon_url(host, "stops/" + mode.lower()),
                                       "canFavorite": True, "canSubscribeForAlerts": True},
            "route": None if walk else {"canFavorite": True, "canSubscribeForAlerts": True},
            "zone": None, "description": None}


def metadata_dto(host):
    modes = [transit_mode_dto(m, host) for m in MODES]
    return {"transitModes": modes,
            "agencies": [{"id": AGENCY, "name": "Velrilia Transit", "iconUrl": icon_url(host, "agency"),
                          "transitModes": modes, "legProviders": None,
                          "stopAggregationIconUrl": icon_url(host, "stops/multi")}]}


def icon_url(host, name):
    return "http://%s/icons/%s.png" % (host, name)


@route("GET", r"/icons/(?P<name>[a-z0-9/_-]+)\.png", signed=False)
def icon(req):
    """The icons the metadata (the on-demand mode's too) and the POI answers name: plain 32 x 32 placeholders in the mode's colour (grey else)."""
    from routes_maps import _png
    color = MODES.get(req.params["name"].rsplit("/", 1)[-1].upper(), (None, "#6d6d6d"))[1]
    return 200, _png(32, 32, bytes.fromhex(color[1:])), {"Content-Type": "image/png"}


def _user(req):
    users = _trip_state(req)["users"]
    return users.setdefault(req.instance_id or "anonymous",
                            {"stopFavorites": {}, "stopRecents": [], "routeFavorites": {}, "routeRecents": []})


def _q(req, name, default=None):
    values = req.query.get(name)
    return values[0] if values and values[0] != "" else default


def _float(req, name):
    try:
        return float(_q(req, name))
    except (TypeError, ValueError):
        return None


def _need_stop(feed_id, stop_id):
    if feed_id != FEED or stop_id not in STOPS:
        return gateway_error(404, ERR_UNKNOWN_STOP, "Unknown stop %s:%s" % (feed_id, stop_id))
    return None


def _need_route(feed_id, route_id):
    if feed_id != FEED or route_id not in ROUTES:
        return gateway_error(404, ERR_UNKNOWN_ROUTE, "Unknown route %s:%s" % (feed_id, route_id))
    return None


# ----------------------------------------------------------------------------------------------
# Stops and departures

@route("GET", r"/api-gateway/v6/api/ttools/stops/search")
def search_stops(req):
    q = (_q(req, "q") or "").lower()
    lat, lng = _float(req, "lat"), _float(req, "lng")
    found = [s for s, v in STOPS.items() if q in v[0].lower() or q == (v[1] or "").lower()]
    if lat is not None and lng is not None:
        found.sort(key=lambda s: distance(lat, lng, *stop_pos(s)))
    else:
        found.sort(key=lambda s: STOPS[s][0])
    return 200, {"content": [stop_dto(req, s) for s in found]}


@route("GET", r"/api-gateway/v6/api/ttools/stops")
def stops_nearby(req):
    lat, lng = _float(req, "lat"), _float(req, "lng")
    if lat is None or lng is None:
        return gateway_error(400, ERR_BAD_REQUEST, "lat and lng are required")
    radius = _float(req, "radius") or 1000.0
    excluded = set(req.query.get("filter", [])) - {""}   # the modes the map's toggles switched off
    found = []
    for s in STOPS:
        d = distance(lat, lng, *stop_pos(s))
        if d <= radius and (not excluded or {ROUTES[r][2] for r in stop_routes(s)} - excluded):
            found.append((d, s))
    return 200, {"content": [stop_dto(req, s) for _, s in sorted(found)]}


@route("GET", r"/api-gateway/v1/api/app/catalog/stops")
def stop_catalogue(req):
    return 200, {"content": [stop_dto(req, s) for s in sorted(STOPS)]}


@route("GET", r"/api-gateway/v6/api/ttools/stops/(?P<feed>[^/]+)/(?P<id>[^/]+)")
def get_stop(req):
    return _need_stop(req.params["feed"], req.params["id"]) or (200, stop_dto(req, req.params["id"]))


@route("GET", r"/api-gateway/v6/api/ttools/stops/(?P<feed>[^/:]+):(?P<id>[^/]+)")
def get_stop_by_unique_id(req):
    return get_stop(req)


def departures_at(stop_id, start, end):
    """[(departure time, trip id, route id, direction)] leaving stop_id in [start, end)."""
    result = []
    for route_id in stop_routes(stop_id):
        for direction in (0, 1):
            stops = direction_stops(route_id, direction)
            i = stops.index(stop_id)
            if i == len(stops) - 1:
                continue                   # the trip ends here: no departure
            off = offsets(route_id, direction)[i]
            for trip_id, first in trips_between(route_id, direction, start - timedelta(seconds=off),
                                                end - timedelta(seconds=off)):
                result.append((first + timedelta(seconds=off), trip_id, route_id, direction))
    result.sort()
    return result


def departure_dto(req, stop_id, dep, trip_id, route_id, direction):
    short, long_name, mode, _, _, _ = ROUTES[route_id]
    alerts = [alert_dto(a) for a in route_alerts(req, route_id)]
    return {"id": "%s@%s" % (trip_id, stop_id),
            "trip": {"id": trip_id, "feedId": FEED, "headSign": STOPS[direction_stops(route_id, direction)[-1]][0],
                     "occupancy": occupancy(trip_id),
                     "route": {"id": route_id, "feedId": FEED, "longName": long_name, "shortName": short,
                               "color": MODES[mode][1], "textColor": MODES[mode][2], "transitMode": mode,
                               "alerts": alerts or None}},
            "departure": adt(trip_id, dep)}


@route("GET", r"/api-gateway/v6/api/ttools/stops/(?P<feed>[^/]+)/(?P<id>[^/]+)/departures")
def stop_departures(req):
    error = _need_stop(req.params["feed"], req.params["id"])
    if error:
        return error
    stop_id = req.params["id"]
    start = parse_time(_q(req, "from"))
    try:
        limit = max(1, int(_q(req, "limit", "20")))
    except ValueError:
        return gateway_error(400, ERR_BAD_REQUEST, "limit must be a number")
    found = departures_at(stop_id, start, start + timedelta(days=2))
    page = found[:limit]
    after = found[limit][0] if len(found) > limit else None
    return 200, {"nextDepartureAt": iso(after) if after else None,
                 "departures": [departure_dto(req, stop_id, *d) for d in page]}


@route("GET", r"/api-gateway/v7/api/ttools/journey/metadata")
def metadata(req):
    return 200, metadata_dto(req.header("Host"))


@route("GET", r"/api-gateway/v6/api/ttools/journey/filters")
def journey_filters(req):
    """JourneyFilterResponseDTO: one toggle per transit mode (its id is what exclusionFilters takes), all on."""
    modes = [m for m in MODES if m != "WALK"]
    return 200, {"hash": ",".join(modes), "groups": [{"name": "Transit modes", "filters": [
        {"id": m, "name": MODES[m][0], "iconUrl": "", "default": True} for m in modes]}]}


# ----------------------------------------------------------------------------------------------
# Routes

@route("GET", r"/api-gateway/v6/api/ttools/routes/search")
def search_routes(req):
    q = (_q(req, "q") or "").lower()
    found = [r for r, v in ROUTES.items()
             if q in v[0].lower() or q in v[1].lower() or q in MODES[v[2]][0].lower()]
    return 200, {"content": [route_dto(req, r) for r in sorted(found)]}


@route("GET", r"/api-gateway/v6/api/ttools/routes/(?P<feed>[^/]+)/(?P<id>[^/]+)")
def get_route(req):
    return _need_route(req.params["feed"], req.params["id"]) or (200, route_dto(req, req.params["id"]))


@route("GET", r"/api-gateway/v6/api/ttools/routes/(?P<feed>[^/:]+):(?P<id>[^/]+)")
def get_route_by_unique_id(req):
    return get_route(req)


@route("GET", r"/api-gateway/v3/api/ttools/routes/(?P<id>[^/]+)/(?P<direction>[^/]+)")
def trip_pattern(req):
    route_id, direction = req.params["id"], req.params["direction"]
    if route_id not in ROUTES or direction not in ("0", "1"):
        return gateway_error(404, ERR_UNKNOWN_ROUTE, "Unknown route direction %s/%s" % (route_id, direction))
    mode = ROUTES[route_id][2]
    stops = []
    for s in direction_stops(route_id, int(direction)):
        name, code, lat, lng, parking, _ = STOPS[s]
        stops.append({"id": "%s:%s" % (FEED, s), "number": code, "name": name, "coordinate": {"lat": lat, "lng": lng},
                      "transitModes": sorted({ROUTES[r][2] for r in stop_routes(s)}), "type": "PUBLIC",
                      "parkingPlaces": parking})
    return 200, {"id": "%s-%s" % (route_id, direction), "stopsOnTripPattern": stops, "transitMode": mode}


# ----------------------------------------------------------------------------------------------
# Favourites and recents (per app instance)

def _options(req):
    body = req.json() if req.body else None
    return bool((body or {}).get("subscribeForAlerts", False))


def _stop_favorites(req):
    favs = _user(req)["stopFavorites"]
    return 200, {"content": [{"subscribeForAlerts": sub, "object": stop_dto(req, s)} for s, sub in favs.items()]}


@route("GET", r"/api-gateway/v6/api/ttools/storage/stops/favorites")
def list_stop_favorites(req):
    with _LOCK:
        return _stop_favorites(req)


@route("POST", r"/api-gateway/v6/api/ttools/storage/stops/favorites/(?P<feed>[^/]+)/(?P<id>[^/]+)")
def add_stop_favorite(req):
    with _LOCK:
        error = _need_stop(req.params["feed"], req.params["id"])
        if error:
            return error
        _user(req)["stopFavorites"][req.params["id"]] = _options(req)
        return _stop_favorites(req)


@route("DELETE", r"/api-gateway/v6/api/ttools/storage/stops/favorites/(?P<feed>[^/]+)/(?P<id>[^/]+)")
def delete_stop_favorite(req):
    with _LOCK:
        if _user(req)["stopFavorites"].pop(req.params["id"], None) is None:
            return gateway_error(404, ERR_UNKNOWN_STOP, "Stop %s is not a favourite" % req.params["id"])
        return _stop_favorites(req)


def _recents(req, key, to_dto):
    return 200, {"content": [{"object": to_dto(req, x)} for x in _user(req)[key]]}


@route("GET", r"/api-gateway/v6/api/ttools/storage/stops/recent")
def list_stop_recents(req):
    with _LOCK:
        return _recents(req, "stopRecents", stop_dto)


@route("POST", r"/api-gateway/v6/api/ttools/storage/stops/recent/(?P<feed>[^/]+)/(?P<id>[^/]+)")
def add_stop_recent(req):
    with _LOCK:
        error = _need_stop(req.params["feed"], req.params["id"])
        if error:
            return error
        recents = _user(req)["stopRecents"]
        if req.params["id"] in recents:
            recents.remove(req.params["id"])
        recents.insert(0, req.params["id"])
        del recents[10:]
        return _recents(req, "stopRecents", stop_dto)


def _route_favorites(req):
    favs = _user(req)["routeFavorites"]
    return 200, {"content": [{"subscribeForAlerts": sub, "object": route_dto(req, r)} for r, sub in favs.items()]}


@route("GET", r"/api-gateway/v6/api/ttools/storage/routes/favorites")
def list_route_favorites(req):
    with _LOCK:
        return _route_favorites(req)


@route("POST", r"/api-gateway/v6/api/ttools/storage/routes/favorites/(?P<feed>[^/]+)/(?P<id>[^/]+)")
def add_route_favorite(req):
    with _LOCK:
        error = _need_route(req.params["feed"], req.params["id"])
        if error:
            return error
        _user(req)["routeFavorites"][req.params["id"]] = _options(req)
        return _route_favorites(req)


@route("DELETE", r"/api-gateway/v6/api/ttools/storage/routes/favorites/(?P<feed>[^/]+)/(?P<id>[^/]+)")
def delete_route_favorite(req):
    with _LOCK:
        if _user(req)["routeFavorites"].pop(req.params["id"], None) is None:
            return gateway_error(404, ERR_UNKNOWN_ROUTE, "Route %s is not a favourite" % req.params["id"])
        return _route_favorites(req)


@route("GET", r"/api-gateway/v6/api/ttools/storage/routes/recent")
def list_route_recents(req):
    with _LOCK:
        return _recents(req, "routeRecents", route_dto)


@route("POST", r"/api-gateway/v6/api/ttools/storage/routes/recent/(?P<feed>[^/]+)/(?P<id>[^/]+)")
def add_route_recent(req):
    with _LOCK:
        error = _need_route(req.params["feed"], req.params["id"])
        if error:
            return error
        recents = _user(req)["routeRecents"]
        if req.params["id"] in recents:
            recents.remove(req.params["id"])
        recents.insert(0, req.params["id"])
        del recents[10:]
        return _recents(req, "routeRecents", route_dto)


# ----------------------------------------------------------------------------------------------
# Places (geocoding)

def _all_places():
    places = {pid: (name, address, lat, lng) for pid, (name, address, lat, lng) in PLACES.items()}
    for s, (name, _, lat, lng, _, _) in STOPS.items():
        places["stop-" + s] = (name, name + " (stop)", lat, lng)
    return places


@route("GET", r"/api-gateway/v2/api/ttools/geocode")
def geocode(req):
    q = (_q(req, "query") or "").lower().strip()
    lat, lng = _float(req, "lat"), _float(req, "lng")
    places = _all_places()
    found = [pid for pid, p in places.items() if q and (q in p[0].lower() or q in p[1].lower())]
    if lat is not None and lng is not None:
        found.sort(key=lambda pid: distance(lat, lng, places[pid][2], places[pid][3]))
    else:
        found.sort(key=lambda pid: places[pid][0])
    return 200, [{"id": pid, "name": places[pid][0]} for pid in found[:10]]


@route("GET", r"/api-gateway/v2/api/ttools/geocode/(?P<id>[^/]+)")
def geocode_place(req):
    place = _all_places().get(req.params["id"])
    if place is None:
        return gateway_error(404, 404001, "Unknown place %s" % req.params["id"])
    name, address, lat, lng = place
    return 200, {"name": name, "coordinate": {"lat": lat, "lng": lng}, "address": address}


# ----------------------------------------------------------------------------------------------
# Journey planner

def encode_polyline(points):
    """Google's encoded polyline format (what the app's geometry decoder reads)."""
    out, plat, plng = [], 0, 0
    for lat, lng in points:
        ilat, ilng = int(round(lat * 1e5)), int(round(lng * 1e5))
        for v in (ilat - plat, ilng - plng):
            v = ~(v << 1) if v < 0 else v << 1
            while v >= 0x20:
                out.append(chr((0x20 | (v & 0x1f)) + 63))
                v >>= 5
            out.append(chr(v + 63))
        plat, plng = ilat, ilng
    return "".join(out)


def _walk_leg(req, start, a, b, a_name, b_name, a_stop=None, b_stop=None):
    d = distance(a[0], a[1], b[0], b[1])
    secs = int(d / WALK_SPEED)
    end = start + timedelta(seconds=secs)
    return {"id": None, "agencyId": None, "providerId": None, "distanceInMeters": round(d, 1),
            "durationInSeconds": secs, "transitMode": "WALK", "geometry": encode_polyline([a, b]),
            "from": {"departure": adt(None, start), "layoverTimeInSeconds": 0, "name": a_name,
                     "stop": _leg_stop(req, a_stop)},
            "to": {"arrival": adt(None, end), "name": b_name, "stop": _leg_stop(req, b_stop)},
            "trip": None}, end


def _leg_stop(req, stop_id):
    if stop_id is None:
        return None
    alerts = [alert_dto(a) for r in stop_routes(stop_id) for a in route_alerts(req, r)]
    return {"id": stop_id, "feedId": FEED, "name": STOPS[stop_id][0], "alerts": alerts or None}


def _ride_leg(req, ride, layover):
    trip_id, route_id, direction, i, j, first = ride
    stops = direction_stops(route_id, direction)
    off = offsets(route_id, direction)
    short, long_name, mode, _, _, _ = ROUTES[route_id]
    dep, arr = first + timedelta(seconds=off[i]), first + timedelta(seconds=off[j] - DWELL)
    pts = [stop_pos(s) for s in stops[i:j + 1]]
    dist = sum(distance(*a, *b) for a, b in zip(pts, pts[1:]))
    alerts = [alert_dto(a) for a in route_alerts(req, route_id)] or None
    inter = [{"id": s, "feedId": FEED, "name": STOPS[s][0], "alerts": None,
              "arrival": adt(trip_id, first + timedelta(seconds=off[k] - DWELL)),
              "departure": adt(trip_id, first + timedelta(seconds=off[k])),
              "location": {"lat": STOPS[s][2], "lng": STOPS[s][3]}}
             for k, s in enumerate(stops) if i < k < j]
    return {"id": "%s:%d-%d" % (trip_id, i, j), "agencyId": AGENCY, "providerId": None,
            "distanceInMeters": round(dist, 1), "durationInSeconds": int((arr - dep).total_seconds()),
            "transitMode": mode, "geometry": encode_polyline(pts),
            "from": {"departure": adt(trip_id, dep), "layoverTimeInSeconds": layover, "name": STOPS[stops[i]][0],
                     "stop": _leg_stop(req, stops[i])},
            "to": {"arrival": adt(trip_id, arr), "name": STOPS[stops[j]][0], "stop": _leg_stop(req, stops[j])},
            "trip": {"id": trip_id, "feedId": FEED, "headSign": STOPS[stops[-1]][0], "occupancy": occupancy(trip_id),
                     "alerts": alerts, "intermediateStops": inter, "directionId": direction,
                     "route": {"id": route_id, "feedId": FEED, "shortName": short, "longName": long_name,
                               "color": MODES[mode][1], "textColor": MODES[mode][2], "alerts": alerts}}}, arr


def _first_ride(route_id, direction, board, alight, not_before):
    """The first trip of route/direction leaving stop `board` at or after not_before and reaching
    `alight` later on the same trip: (trip id, route, direction, i, j, first departure) or None."""
    stops = direction_stops(route_id, direction)
    if board not in stops or alight not in stops:
        return None
    i, j = stops.index(board), stops.index(alight)
    if j <= i:
        return None
    off = offsets(route_id, direction)
    start = not_before - timedelta(seconds=off[i])
    trips = trips_between(route_id, direction, start, start + timedelta(days=1))
    if not trips:
        return None
    trip_id, first = trips[0]
    return trip_id, route_id, direction, i, j, first


def _arrival(ride):
    trip_id, route_id, direction, i, j, first = ride
    return first + timedelta(seconds=offsets(route_id, direction)[j] - DWELL)


def _plan(req, origin, dest, at, excluded):
    """Candidate journeys leaving `at` or later: lists of legs, with the end time."""
    near_o = sorted((distance(*origin, *stop_pos(s)), s) for s in STOPS)
    near_d = sorted((distance(*stop_pos(s), *dest), s) for s in STOPS)
    boards = [(d, s) for d, s in near_o if d <= MAX_WALK][:4]
    alights = [(d, s) for d, s in near_d if d <= MAX_WALK][:4]
    allowed = [r for r in ROUTES if ROUTES[r][2] not in excluded]
    candidates = []
    for wb, b in boards:
        t_board = at + timedelta(seconds=int(wb / WALK_SPEED))
        for wa, a in alights:
            if a == b:
                continue
            for r in allowed:
                for direction in (0, 1):
                    ride = _first_ride(r, direction, b, a, t_board)
                    if ride:
                        candidates.append(([(b, ride), (a, None)], _arrival(ride) + timedelta(seconds=int(wa / WALK_SPEED))))
            # one change at a stop served by both routes
            for r1 in allowed:
                for d1 in (0, 1):
                    for x in direction_stops(r1, d1):
                        if x in (b, a):
                            continue
                        ride1 = _first_ride(r1, d1, b, x, t_board)
                        if not ride1:
                            continue
                        for r2 in allowed:
                            if r2 == r1:
                                continue
                            for d2 in (0, 1):
                                ride2 = _first_ride(r2, d2, x, a, _arrival(ride1) + timedelta(seconds=MIN_CHANGE))
                                if ride2:
                                    candidates.append(([(b, ride1), (x, ride2), (a, None)],
                                                       _arrival(ride2) + timedelta(seconds=int(wa / WALK_SPEED))))
    return candidates


def _journey(req, origin, dest, from_name, to_name, at, plan):
    legs, t = [], at
    rides = [(s, r) for s, r in plan if r]
    first_stop = rides[0][0]
    # leave so as to reach the first stop just in time for the first ride
    first_dep = rides[0][1][5] + timedelta(seconds=offsets(rides[0][1][1], rides[0][1][2])[rides[0][1][3]])
    walk_secs = int(distance(*origin, *stop_pos(first_stop)) / WALK_SPEED)
    t = first_dep - timedelta(seconds=walk_secs)
    leg, t = _walk_leg(req, t, origin, stop_pos(first_stop), from_name, STOPS[first_stop][0], b_stop=first_stop)
    legs.append(leg)
    previous_arrival = t
    for stop, ride in rides:
        leg, arr = _ride_leg(req, ride, 0)
        leg["from"]["layoverTimeInSeconds"] = max(0, int((datetime.fromisoformat(
            leg["from"]["departure"]["scheduled"].replace("Z", "+00:00")) - previous_arrival).total_seconds()))
        legs.append(leg)
        previous_arrival = arr + timedelta(seconds=delay_of(ride[0], arr) or 0)   # its expected arrival (delay included)
    last_stop = plan[-1][0]
    leg, end = _walk_leg(req, previous_arrival, stop_pos(last_stop), dest, STOPS[last_stop][0], to_name, a_stop=last_stop)
    legs.append(leg)
    return _journey_dto(origin, dest, from_name, to_name, legs, t, end)


def fare_node(legs):
    """The catalogue node (routes_buy.py) of the journey's ticket: the first product (the single ticket) of the provider
    running all of its rides, None when they are run by more than one."""
    import routes_buy
    providers = {OPERATORS.get(leg["transitMode"], 1) for leg in legs if leg["transitMode"] != "WALK"}
    return next((node for _, _, folders in routes_buy._TREE for _, groups in folders for _, items in groups
                 for node, _, provider, _, _ in items if {provider} == providers), None)


def _journey_dto(origin, dest, from_name, to_name, legs, start, end):
    rides = sum(1 for leg in legs if leg["trip"])
    # The app reads journey ids as UUIDs (app.journey.model.JourneyIdKt): one derived from the rides (or the walk's start).
    jid = str(uuid.uuid5(uuid.NAMESPACE_URL, "J-" + "-".join(leg["trip"]["id"] for leg in legs if leg["trip"]) if rides else
                         "J-walk-%d" % int(start.timestamp())))
    fare = None
    if rides:
        amount = 2400 + 600 * (rides - 1)
        fare = {"journeyFare": {"catalogNodeId": fare_node(legs), "price": {"min": {"currency": "USD", "amount": amount,
                                "vat": None}, "max": None}}, "legFares": None}
    return {"id": jid, "origin": {"location": {"lat": origin[0], "lng": origin[1]}, "name": from_name},
            "destination": {"location": {"lat": dest[0], "lng": dest[1]}, "name": to_name},
            "startTime": iso(start), "endTime": iso(end), "durationInSeconds": int((end - start).total_seconds()),
            "distanceInMeters": round(sum(leg["distanceInMeters"] for leg in legs), 1),
            "unreachable": False, "fares": fare, "legs": legs, "status": "VALID"}


def _sse(events):
    return "".join("data: %s\n\n" % json.dumps(e) for e in events)


@route("GET", r"/api-gateway/v6/api/ttools/journey/plan/stream")
def plan_stream(req):
    headers = {"Content-Type": "text/event-stream", "Cache-Control": "no-cache"}
    coords = [_float(req, n) for n in ("fromLat", "fromLng", "toLat", "toLng")]
    if any(c is None for c in coords):
        return gateway_error(400, ERR_BAD_REQUEST, "fromLat, fromLng, toLat and toLng are required")
    origin, dest = (coords[0], coords[1]), (coords[2], coords[3])
    from_name = _q(req, "fromAddress") or "%.5f, %.5f" % origin
    to_name = _q(req, "toAddress") or "%.5f, %.5f" % dest
    if distance(*origin, *dest) < 50:
        status, body = gateway_error(400, ERR_SAME_PLACE, "Origin and destination are the same place")
        return 200, _sse([body]), headers
    at = parse_time(_q(req, "time"))
    arrive_by = (_q(req, "searchMode") or "").upper() == "LATEST_ARRIVAL"
    excluded = set()
    for value in req.query.get("exclusionFilters", []):
        excluded |= {v.strip().upper() for v in value.split(",") if v.strip()}

    plans = []
    if arrive_by:
        # the latest arrivals not after `at`, from searches starting up to two hours before
        for minutes in (120, 90, 60, 40, 20):
            plans += [(p, end) for p, end in _plan(req, origin, dest, at - timedelta(minutes=minutes), excluded)
                      if end <= at]
        plans.sort(key=lambda pe: pe[1], reverse=True)
    else:
        # the earliest arrival, then search again from just after its first departure, and so on
        t = at
        for _ in range(3):
            found = sorted(_plan(req, origin, dest, t, excluded), key=lambda pe: pe[1])
            if not found:
                break
            plans += found
            ride = [r for _, r in found[0][0] if r][0]
            t = ride[5] + timedelta(seconds=offsets(ride[1], ride[2])[ride[3]] + 60) - \
                timedelta(seconds=int(distance(*origin, *stop_pos(found[0][0][0][0])) / WALK_SPEED))
    journeys, seen = [], set()
    walk_secs = distance(*origin, *dest) / WALK_SPEED
    for plan, _ in plans:
        j = _journey(req, origin, dest, from_name, to_name, at, plan)
        if j["durationInSeconds"] >= walk_secs:
            continue                       # walking the whole way is quicker
        if j["id"] not in seen:
            seen.add(j["id"])
            journeys.append(j)
        if len(journeys) == 3:
            break
    journeys.sort(key=lambda j: j["startTime"])
    routes = {leg["trip"]["route"]["id"] for j in journeys for leg in j["legs"] if leg["trip"]}
    alerts = [a for a in _trip_state(req)["alerts"] if a["routeId"] in routes]
    announcements = [{"priority": "MEDIUM", "title": a["header"], "body": a["effectiveDateDisplayText"]}
                     for a in alerts] or None
    events = [{"announcements": announcements, "groups": [{"name": "Public transport", "journeys": journeys}] if journeys else []}]
    if distance(*origin, *dest) <= MAX_WALK_ONLY and "WALK" not in excluded:
        start = at
        leg, end = _walk_leg(req, start, origin, dest, from_name, to_name)
        if arrive_by:
            start = at - timedelta(seconds=leg["durationInSeconds"])
            leg, end = _walk_leg(req, start, origin, dest, from_name, to_name)
        # each event is the whole plan so far (the app shows the last one it got)
        events.append({"announcements": announcements, "groups": events[0]["groups"] + [{"name": "Walk", "journeys": [
            _journey_dto(origin, dest, from_name, to_name, [leg], start, end)]}]})
    events = [e for e in events if e["groups"]]   # a group only with its journeys; no journey: no plan
    with _LOCK:  # the live journey (below) is one of these
        _trip_state(req).setdefault("planned", {}).update((j["id"], j) for e in events[-1:] for g in e["groups"] for j in g["journeys"])
    return 200, _sse(events), headers


@route("GET", r"/api-gateway/v6/api/ttools/journey/live")
def get_live(req):
    return 200, {"journey": _trip_state(req).get("live")}


@route("POST", r"/api-gateway/v6/api/ttools/journey/live/(?P<id>[^/]+)")
def mark_live(req):
    journey = _trip_state(req).get("planned", {}).get(req.params["id"])
    if journey is None:
        return gateway_error(404, ERR_JOURNEY_NOT_FOUND, "No planned journey %s" % req.params["id"])
    _trip_state(req)["live"] = journey
    return 200, {"journey": journey}


@route("DELETE", r"/api-gateway/v6/api/ttools/journey/live")
def unmark_live(req):
    _trip_state(req).pop("live", None)
    return 200, {}


# ----------------------------------------------------------------------------------------------
# Test hooks

@route("POST", r"/_admin/trip/live", signed=False)
def admin_mark_live(req):
    """Plans the body's query {fromLat, fromLng, toLat, toLng, fromAddress?, toAddress?} and marks its first journey live."""
    plan = type("Req", (), {"query": {k: [str(v)] for k, v in (req.json() or {}).items()}, "state": req.state})()
    journey = json.loads(plan_stream(plan)[1].split("\n\n")[0][len("data: "):])["groups"][0]["journeys"][0]
    _trip_state(req)["live"] = journey
    return 200, journey


@route("POST", r"/_admin/trip/delay", signed=False)
def admin_set_delay(req):
    DELAY["parts"] = req.state
    _trip_state(req)["delay"] = int((req.json() or {})["seconds"])
    return 200, {"seconds": _trip_state(req)["delay"]}


@route("POST", r"/_admin/trip/alerts", signed=False)
def admin_add_alert(req):
    body = req.json() or {}
    route_id = body.get("routeId")
    if route_id not in ROUTES:
        return 400, {"error": "routeId must be one of %s" % sorted(ROUTES)}
    with _LOCK:
        alerts = _trip_state(req)["alerts"]
        alert = {"id": "A%d" % (len(alerts) + 1), "routeId": route_id,
                 "severity": body.get("severity", "MEDIUM"), "effect": body.get("effect", "REDUCED_SERVICE"),
                 "header": body.get("header", "Reduced service on %s" % ROUTES[route_id][0]),
                 "effectiveDateDisplayText": body.get("effectiveDateDisplayText", "Until further notice")}
        alerts.append(alert)
    return 200, alert


@route("GET", r"/_admin/trip/favorites", signed=False)
def admin_favorites(req):
    with _LOCK:
        users = _trip_state(req)["users"]
        return 200, {k: {"stops": u["stopFavorites"], "routes": u["routeFavorites"]} for k, u in users.items()}


@route("POST", r"/_admin/trip/reset", signed=False)
def admin_reset_trip(req):
    with _LOCK:
        req.state.pop("trip", None)
    return 200, {"ok": True}
