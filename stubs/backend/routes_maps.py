"""Maps part (live vehicles) of the backend stand-in: the vehicle API and an MQTT broker.

Stands in for the vehicle service behind the gateway and the outside MQTT broker (AWS IoT) that the app
reaches through app/mqtt/MqttTopicClient.kt (stubs/com/amazonaws/mobileconnectors/iot). Vehicles are the
trips of routes_trip.py's network running now, placed between their stops by the timetable.

  GET api-gateway/v3/api/ttools/vehicles/{tripFeedId}/{tripId} -> VehicleDTO {id, transitMode, orientation,
      coordinate{lat,lng}, stop, route, trip ({id, feedId} each), shortCode, symbolCode, headSign, color,
      textColor, iconUrl}; 404 errorCode 1003 unknown trip, 1013 trip not running now (no vehicle)
  GET api-gateway/v3/api/ttools/vehicles/featured -> {metadata {title, titleColor, titleBackgroundColor, iconUrl, text,
      imageUrl}, vehicles [VehicleDTO]}: the caller's preferred provider's featured routes (FEATURED) and their vehicles
      running now; 404 errorCode 50025 no preferred provider, 50026 the provider features none
  GET api-gateway/v6/api/ttools/trips/{feedId}/{tripId} -> TripDTO {id, feedId, headSign, occupancy, geometry, route}
  GET api-gateway/v5/api/ttools/trips/{feedId:tripId}/timetable -> {state, entries [{stop {id, name, alerts}, arrival,
      departure ({state, scheduled, real} or null)}]} (trip panel); 404 errorCode 1003 unknown trip

Broker: MQTT 3.1.1 over TCP on 127.0.0.1 (free port, started with the server; QoS 0: CONNECT, SUBSCRIBE,
UNSUBSCRIBE, PUBLISH, PINGREQ, DISCONNECT; exact topic names). Topics (the app's topic path is "vehicles"):
  vehicles/<six-character Maidenhead locator>   the vehicles inside that grid square
  vehicles/<feedId>:<tripId>                     the vehicle of that trip
Each message is a JSON list of VehicleDTO, raw-deflated (no zlib header). A subscriber gets its topic's
vehicles at once and then every PUBLISH_SECONDS; clients' own PUBLISH packets go to the subscribers too.
Points of interest (lists come as {"content": [...]}; a filter's id is its provider's id):
  GET api-gateway/v2/api/ttools/poi/provider -> [POIProviderDTO] with the map annotations (icon, size, colours)
  GET api-gateway/v2/api/ttools/poi/filters  -> [POIFilterDTO {id, iconUrl, title, default}], Cache-Control max-age one day
  GET api-gateway/v2/api/ttools/poi?lat&lng&radius&exclusionFilters -> [POIDTO] within radius metres, minus the
      excluded providers' POIs
  GET api-gateway/v2/api/ttools/poi/detail/{id} -> POIDetailDTO (station name, free bikes as its one item)
Test hooks:
  GET /_admin/maps/broker -> {"uri": "tcp://127.0.0.1:<port>", "topics": [subscribed topics]}
  POST /_admin/maps/vehicles [VehicleDTO, ...] -> sends each vehicle on its grid square's topic (a test's own vehicles)
"""

import json
import math
import socket
import struct
import sys
import threading
import time
import zlib
from datetime import datetime, timedelta, timezone

from server import gateway_error, route

TOPIC_PATH = "vehicles"
PUBLISH_SECONDS = 2.0
ERR_TRIP_NOT_FOUND = 1003
ERR_VEHICLE_NOT_FOUND = 1013


class _Trip:
    """routes_trip.py, read when used (it is imported after this module, so that routes_ondemand registers first)."""
    def __getattr__(self, name):
        return getattr(sys.modules["routes_trip"], name)


trip = _Trip()


# ----------------------------------------------------------------------------------------------
# Vehicles

def _f32(x):
    return struct.unpack("f", struct.pack("f", x))[0]


def locator(lat, lng):
    """The app's app/map5/LocatorEncoder (float arithmetic as in Java)."""
    upper = "ABCDEFGHIJKLMNOPQRSTUVWX"
    lower = upper.lower()
    lat_s, lng_s = _f32(_f32(lat) + 90.0), _f32(_f32(lng) + 180.0)
    lng_half = _f32(lng_s / 2.0)
    lat_sub = lower[int(_f32(_f32(lat_s - int(lat_s)) * 60.0) / 2.5)]
    lng_sub = lower[int(_f32(_f32(_f32(lng_s - int(lng_half) * 2) * 60.0) / 5.0))]
    return (upper[int(_f32(lng_s / 20.0))] + upper[int(_f32(lat_s / 10.0))] + str(int(math.fmod(lng_half, 10.0)))
            + str(int(math.fmod(lat_s, 10.0))) + lng_sub + lat_sub)


def _bearing(a, b):
    p1, p2, dl = math.radians(a[0]), math.radians(b[0]), math.radians(b[1] - a[1])
    y = math.sin(dl) * math.cos(p2)
    x = math.cos(p1) * math.sin(p2) - math.sin(p1) * math.cos(p2) * math.cos(dl)
    return (math.degrees(math.atan2(y, x)) + 360) % 360


def _vehicle(route_id, direction, trip_id, first, now):
    """VehicleDTO of a trip at `now`, or None when it is not running."""
    stops, offs = trip.direction_stops(route_id, direction), trip.offsets(route_id, direction)
    t = (now - first).total_seconds()
    if t < 0 or t > offs[-1]:
        return None
    i = max(k for k in range(len(offs)) if offs[k] <= t)
    a = trip.stop_pos(stops[i])
    b = trip.stop_pos(stops[min(i + 1, len(stops) - 1)])
    span = (offs[i + 1] - offs[i] - trip.DWELL) if i + 1 < len(offs) else 1
    f = min(1.0, max(0.0, (t - offs[i]) / span))
    short, _, mode, _, _, _ = trip.ROUTES[route_id]
    return {"id": "veh-" + trip_id, "transitMode": mode, "orientation": _bearing(a, b),
            "coordinate": {"lat": a[0] + (b[0] - a[0]) * f, "lng": a[1] + (b[1] - a[1]) * f},
            "stop": {"id": stops[min(i + 1, len(stops) - 1)], "feedId": trip.FEED},
            "route": {"id": route_id, "feedId": trip.FEED}, "trip": {"id": trip_id, "feedId": trip.FEED},
            "shortCode": short, "symbolCode": None, "headSign": trip.STOPS[stops[-1]][0],
            "color": trip.MODES[mode][1], "textColor": trip.MODES[mode][2], "iconUrl": None}


def vehicles_now(now=None):
    now = now or datetime.now(timezone.utc)
    result = []
    for route_id in trip.ROUTES:
        for direction in (0, 1):
            span = trip.offsets(route_id, direction)[-1]
            for trip_id, first in trip.trips_between(route_id, direction, now - timedelta(seconds=span + 1),
                                                      now + timedelta(seconds=1)):
                v = _vehicle(route_id, direction, trip_id, first, now)
                if v:
                    result.append(v)
    return result


def topic_vehicles(topic):
    name = topic[len(TOPIC_PATH) + 1:] if topic.startswith(TOPIC_PATH + "/") else None
    if name is None:
        return None
    if ":" in name:
        return [v for v in vehicles_now() if "%s:%s" % (v["trip"]["feedId"], v["trip"]["id"]) == name]
    return [v for v in vehicles_now() if locator(v["coordinate"]["lat"], v["coordinate"]["lng"]) == name]


def _trip_of(trip_id):
    """(route id, direction, first departure) of a trip id made by routes_trip.trips_between."""
    try:
        route_id, direction, day, hhmm = trip_id.rsplit("-", 3)
        first = datetime.strptime(day + hhmm, "%Y%m%d%H%M").replace(tzinfo=timezone.utc)
        if int(hhmm[:2]) * 60 + int(hhmm[2:]) < trip.ROUTES[route_id][3]:
            first += timedelta(days=1)                 # after midnight: minutes past 24:00
        return route_id, int(direction), first
    except (ValueError, KeyError):
        return None


@route("GET", r"/api-gateway/v3/api/ttools/vehicles/(?P<feed>[^/]+)/(?P<trip>[^/]+)")
def get_vehicle(req):
    found = _trip_of(req.params["trip"]) if req.params["feed"] == trip.FEED else None
    if not found:
        return gateway_error(404, ERR_TRIP_NOT_FOUND, "No trip found")
    v = _vehicle(found[0], found[1], req.params["trip"], found[2], datetime.now(timezone.utc))
    return (200, v) if v else gateway_error(404, ERR_VEHICLE_NOT_FOUND, "No vehicle found for trip")


# provider id -> (button title, title colour, button colour, text, featured route ids)
FEATURED = {1: ("Trams live", "#ffffff", "#0a7d3e", "Follow the T2 trams", ["T2"]),
            2: ("Harbour ferries live", "#ffffff", "#00a0d2", "Follow the harbour ferries", ["991"])}
ERR_PROVIDER_ID_NOT_FOUND = 50025
ERR_FEATURED_VEHICLES_NOT_AVAILABLE = 50026


@route("GET", r"/api-gateway/v3/api/ttools/vehicles/featured")
def get_featured_vehicles(req):
    frame = sys.modules["routes_frame"]
    pid = frame._preferences(req).get(frame._owner(req), frame._DEFAULT["id"])
    if pid is None:
        return gateway_error(404, ERR_PROVIDER_ID_NOT_FOUND, "No provider chosen")
    if pid not in FEATURED:
        return gateway_error(404, ERR_FEATURED_VEHICLES_NOT_AVAILABLE, "No featured vehicles for provider %s" % pid)
    title, color, background, text, routes = FEATURED[pid]
    metadata = {"title": title, "titleColor": color, "titleBackgroundColor": background,
                "iconUrl": "https://example.invalid/featured-%s.png" % pid, "text": text, "imageUrl": None}
    return 200, {"metadata": metadata, "vehicles": [v for v in vehicles_now() if v["route"]["id"] in routes]}


def _time_dto(trip_id, scheduled):
    delay = trip.delay_of(trip_id, scheduled)
    state = "SCHEDULED" if delay is None else ("DELAYED" if delay >= 120 else "ON_TIME")
    real = None if delay is None else trip.iso(scheduled + timedelta(seconds=delay))
    return {"state": state, "scheduled": trip.iso(scheduled), "real": real}


@route("GET", r"/api-gateway/v6/api/ttools/trips/(?P<feed>[^/]+)/(?P<trip>[^/]+)")
def get_trip(req):
    found = _trip_of(req.params["trip"]) if req.params["feed"] == trip.FEED else None
    if not found:
        return gateway_error(404, ERR_TRIP_NOT_FOUND, "No trip found")
    stops = trip.direction_stops(found[0], found[1])
    return 200, {"id": req.params["trip"], "feedId": trip.FEED, "headSign": trip.STOPS[stops[-1]][0],
                 "occupancy": trip.occupancy(req.params["trip"]), "route": trip.route_dto(req, found[0]),
                 "geometry": trip.encode_polyline([trip.stop_pos(s) for s in stops])}


@route("GET", r"/api-gateway/v5/api/ttools/trips/(?P<trip>[^/]+)/timetable")
def get_trip_timetable(req):
    """The trip's stops (ids "feed:stop") with arrival and departure times; the id is the trip's aggregate id."""
    feed, _, trip_id = req.params["trip"].replace("%3A", ":").partition(":")
    found = _trip_of(trip_id) if feed == trip.FEED else None
    if not found:
        return gateway_error(404, ERR_TRIP_NOT_FOUND, "No trip found")
    route_id, direction, first = found
    stops, offs = trip.direction_stops(route_id, direction), trip.offsets(route_id, direction)
    entries = [{"stop": {"id": "%s:%s" % (trip.FEED, s), "name": trip.STOPS[s][0], "alerts": None},
                "arrival": _time_dto(trip_id, first + timedelta(seconds=max(0, off - trip.DWELL))) if i else None,
                "departure": _time_dto(trip_id, first + timedelta(seconds=off)) if i < len(stops) - 1 else None}
               for i, (s, off) in enumerate(zip(stops, offs))]
    return 200, {"state": _time_dto(trip_id, first)["state"], "entries": entries}


# ----------------------------------------------------------------------------------------------
# MQTT broker

class Broker:
    def __init__(self):
        self.sock = socket.socket(socket.AF_INET, socket.SOCK_STREAM)
        self.sock.setsockopt(socket.SOL_SOCKET, socket.SO_REUSEADDR, 1)
        self.sock.bind(("127.0.0.1", 0))
        self.sock.listen(16)
        self.port = self.sock.getsockname()[1]
        self.lock = threading.Lock()
        self.clients = {}                     # connection -> set of topics
        threading.Thread(target=self._accept, daemon=True).start()
        threading.Thread(target=self._publish_loop, daemon=True).start()

    def topics(self):
        with self.lock:
            return sorted(set().union(*self.clients.values())) if self.clients else []

    def _accept(self):
        while True:
            conn, _ = self.sock.accept()
            threading.Thread(target=self._serve, args=(conn,), daemon=True).start()

    @staticmethod
    def _read(conn, n):
        data = b""
        while len(data) < n:
            chunk = conn.recv(n - len(data))
            if not chunk:
                raise ConnectionError("closed")
            data += chunk
        return data

    @staticmethod
    def _packet(kind, body):
        length, n = b"", len(body)
        while True:
            byte, n = n % 128, n // 128
            length += bytes([byte | (0x80 if n else 0)])
            if not n:
                return bytes([kind]) + length + body

    def _send(self, conn, data):
        try:
            with self.lock:
                conn.sendall(data)
        except OSError:
            pass

    def publish(self, topic, payload, only=None):
        body = struct.pack(">H", len(topic.encode())) + topic.encode() + payload
        with self.lock:
            targets = [c for c, subs in self.clients.items() if topic in subs and (only is None or c is only)]
        for conn in targets:
            self._send(conn, self._packet(0x30, body))

    def _publish_vehicles(self, topic, only=None, vehicles=None):
        vehicles = topic_vehicles(topic) if vehicles is None else vehicles
        if vehicles is not None:
            deflate = zlib.compressobj(wbits=-15)
            self.publish(topic, deflate.compress(json.dumps(vehicles).encode()) + deflate.flush(), only)

    def _publish_loop(self):
        while True:
            time.sleep(PUBLISH_SECONDS)
            for topic in self.topics():
                self._publish_vehicles(topic)

    def _serve(self, conn):
        with self.lock:
            self.clients[conn] = set()
        try:
            while True:
                header = self._read(conn, 1)[0]
                length, shift = 0, 0
                while True:
                    byte = self._read(conn, 1)[0]
                    length += (byte & 0x7F) << shift
                    shift += 7
                    if not byte & 0x80:
                        break
                body = self._read(conn, length) if length else b""
                kind = header >> 4
                if kind == 1:                                        # CONNECT
                    self._send(conn, self._packet(0x20, b"\x00\x00"))
                elif kind in (8, 10):                                # SUBSCRIBE / UNSUBSCRIBE
                    pos, topics = 2, []
                    while pos < len(body):
                        n = struct.unpack(">H", body[pos:pos + 2])[0]
                        topics.append(body[pos + 2:pos + 2 + n].decode())
                        pos += 2 + n + (1 if kind == 8 else 0)
                    with self.lock:
                        (self.clients[conn].update if kind == 8 else self.clients[conn].difference_update)(topics)
                    if kind == 8:
                        self._send(conn, self._packet(0x90, body[:2] + b"\x00" * len(topics)))
                        for topic in topics:
                            self._publish_vehicles(topic, only=conn)
                    else:
                        self._send(conn, self._packet(0xB0, body[:2]))
                elif kind == 3:                                      # PUBLISH (QoS 0)
                    n = struct.unpack(">H", body[:2])[0]
                    self.publish(body[2:2 + n].decode(), body[2 + n + (2 if header & 0x06 else 0):])
                elif kind == 12:                                     # PINGREQ
                    self._send(conn, self._packet(0xD0, b""))
                elif kind == 14:                                     # DISCONNECT
                    break
        except (ConnectionError, OSError):
            pass
        finally:
            with self.lock:
                self.clients.pop(conn, None)
            conn.close()


BROKER = Broker()


@route("GET", r"/_admin/maps/broker", signed=False)
def broker_info(req):
    return 200, {"uri": "tcp://127.0.0.1:%d" % BROKER.port, "topics": BROKER.topics()}


@route("POST", r"/_admin/maps/vehicles", signed=False)
def admin_publish_vehicles(req):
    vehicles = req.json() or []
    for v in vehicles:
        BROKER._publish_vehicles("%s/%s" % (TOPIC_PATH, locator(v["coordinate"]["lat"], v["coordinate"]["lng"])), vehicles=[v])
    return 200, {"published": len(vehicles)}


# ----------------------------------------------------------------------------------------------
# Points of interest: the city's bike-share stations

POI_PROVIDERS = {1: ("BIKE_SHARE", "City Bikes", "Bikes", "#1a7f37")}
POIS = {"bike-1": (1, 55.6768, 12.5702, "12"), "bike-2": (1, 55.6745, 12.5660, "3"), "bike-3": (1, 55.6790, 12.5760, "0")}


def _poi_template(pid, host):
    color = POI_PROVIDERS[pid][3]
    info = {"icon": {"url": "http://%s/icons/poi/%d.png" % (host, pid), "placeHolderColor": color,
                     "size": {"width": 24, "height": 24}}, "textColor": "#ffffff"}
    return {"default": info, "selected": dict(info, icon=dict(info["icon"], size={"width": 32, "height": 32}))}


@route("GET", r"/api-gateway/v2/api/ttools/poi/provider")
def poi_providers(req):
    return 200, {"content": [{"id": pid, "type": kind, "name": name, "nameShort": short,
                              "iconUrl": "http://%s/icons/poi/%d.png" % (req.header("Host"), pid), "imageUrl": "http://%s/icons/poi/%d-image.png" % (req.header("Host"), pid),
                              "mapAnnotations": [{"radius": 20000, "clickable": True, "zIndex": 1, "template": _poi_template(pid, req.header("Host"))}],
                              "externalUrl": None} for pid, (kind, name, short, _) in POI_PROVIDERS.items()]}


@route("GET", r"/api-gateway/v2/api/ttools/poi/filters")
def poi_filters(req):
    # kept fresh for a day: the app reads its answer back from its HTTP cache (only-if-cached)
    return 200, {"content": [{"id": pid, "iconUrl": "http://%s/icons/poi/%d.png" % (req.header("Host"), pid), "title": name, "default": True}
                             for pid, (_, name, _, _) in POI_PROVIDERS.items()]}, {"Cache-Control": "max-age=86400"}


@route("GET", r"/api-gateway/v2/api/ttools/poi")
def pois_nearby(req):
    try:
        lat, lng, radius = (float(req.query[k][0]) for k in ("lat", "lng", "radius"))
    except (KeyError, ValueError):
        return gateway_error(400, trip.ERR_BAD_REQUEST, "lat, lng and radius are required")
    excluded = {int(x) for x in req.query.get("exclusionFilters", []) if x}
    return 200, {"content": [{"id": poi, "providerId": pid, "coordinate": {"lat": plat, "lng": plng}, "orientation": None,
                              "overlay": overlay, "template": None}
                             for poi, (pid, plat, plng, overlay) in sorted(POIS.items())
                             if pid not in excluded and trip.distance(lat, lng, plat, plng) <= radius]}


POI_NAMES = {"bike-1": "Town Hall Square", "bike-2": "Vesterport", "bike-3": "Kongens Nytorv"}


@route("GET", r"/api-gateway/v2/api/ttools/poi/detail/(?P<poi>[^/]+)")
def poi_detail(req):
    """POIDetailDTO of one station: its name and free bikes (the overlay count) as the one detail item."""
    if req.params["poi"] not in POIS:
        return gateway_error(404, 1002, "unknown POI")
    pid, plat, plng, overlay = POIS[req.params["poi"]]
    return 200, {"content": {"id": req.params["poi"], "providerId": pid, "coordinate": {"lat": plat, "lng": plng},
                             "name": POI_NAMES[req.params["poi"]], "nameShort": None, "text": None, "iconUrl": None, "imageUrl": None,
                             "items": [{"name": "bikes", "count": int(overlay), "iconUrl": None, "unit": None}], "externalUrl": None}}


# System maps: each provider's agency system maps (norreTor.systemMaps of routes_frame.py's providers) and
# their images: plain one-colour PNGs (placeholders, no map drawn), computed from the map's size and colour.
#   GET /systemmaps/{provider slug}/{n}.png        the map image (width x height of SYSTEM_MAPS)
#   GET /systemmaps/{provider slug}/{n}/icon.png   its icon in the provider picker
SYSTEM_MAPS = {1: [("Metro", 800, 600, (200, 40, 40)), ("Bus network", 600, 800, (40, 90, 200))],
               2: [("Ferry routes", 640, 480, (20, 140, 120))]}


def system_maps(pid, name, host):
    """The SystemMapSpecDTOs of provider pid: a 4 x 4 grid, the top-left quarter shown at first."""
    slug = name.lower().replace(" ", "-")
    return [{"id": pid * 100 + n, "name": title, "iconUrl": "http://%s/systemmaps/%s/%d/icon.png" % (host, slug, n),
             "imageUrl": "http://%s/systemmaps/%s/%d.png" % (host, slug, n),
             "gridSize": {"rows": 4, "columns": 4},
             "defaultVisibleRect": {"topLeft": {"row": 0, "column": 0}, "bottomRight": {"row": 1, "column": 1}}}
            for n, (title, _, _, _) in enumerate(SYSTEM_MAPS.get(pid, []), 1)]


def _png(width, height, rgb):
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xffffffff)
    rows = b"".join(b"\x00" + bytes(rgb) * width for _ in range(height))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))


def _system_map(slug, n):
    import routes_frame
    for pid, name, _, _ in routes_frame._PROVIDERS:
        maps = SYSTEM_MAPS.get(pid, [])
        if name.lower().replace(" ", "-") == slug and 1 <= int(n) <= len(maps):
            return maps[int(n) - 1]
    return None


@route("GET", r"/systemmaps/(?P<slug>[^/]+)/(?P<n>\d+)\.png", signed=False)
def system_map_image(req):
    spec = _system_map(req.params["slug"], req.params["n"])
    if spec is None:
        return 404, {"error": "no such system map"}
    return 200, _png(spec[1], spec[2], spec[3])


@route("GET", r"/systemmaps/(?P<slug>[^/]+)/(?P<n>\d+)/icon\.png", signed=False)
def system_map_icon(req):
    spec = _system_map(req.params["slug"], req.params["n"])
    if spec is None:
        return 404, {"error": "no such system map"}
    return 200, _png(64, 48, spec[3])
