"""On-demand part (on-demand rides, zones) of the backend stand-in: booking options, booking
check (resolve), create / get / cancel / rate bookings, booking status progression with the status
pushes, active / inactive journeys, booking history and the service zones. Stands in for the
"ttools" journey-booking services behind the gateway.

Paths and shapes are read from the app's client (app/booking/api/JourneyBookingApi.kt,
app/ondemand2/OnDemandZoneApi.kt) and its DTOs (com/velrilia/mobility/app/norretor/ondemand/data/
api/**/dto, planner JourneyDTO). Bodies are bare JSON; errors are the gateway error body with a
non-2xx status and the codes of errorcode/BookingErrorCode.kt (ERR_* below).

  GET  api-gateway/v6/api/ttools/journey/ondemand/zones                 -> {content:[OnDemandZoneDTO]}
  GET  api-gateway/v7/api/ttools/journey/booking/options/{journeyId}/{legId}
                                                       -> {"type":"INTERNAL", passengerTypeIds, propertyIds, missingAgreements}
  POST api-gateway/v8/api/ttools/journey/booking/resolve  BookingResolveParamsDTO -> ResolveBookingResponseDTO (price,
                                                          payment options)
  POST api-gateway/v8/api/ttools/journey/booking/create   BookingCreationParamsDTO -> BookingResponseDTO (PROCESSING)
  GET  api-gateway/v6/api/ttools/journey/booking/{id}                    -> BookingResponseDTO (current status)
  POST api-gateway/v1/api/ondemand/app/booking/cancel      CancelBookingParamsDTO {id, comment, reason} -> 200, empty body
  POST api-gateway/v6/api/ttools/journey/booking/feedback  RateBookingParamsDTO {bookingId, score, comment,
                                                          feedbackOptions} -> 200, empty body (completed bookings only)
  GET  api-gateway/v6/api/ttools/journey/active           -> {journeys:[JourneyDTO]} (journeys of open bookings)
  GET  api-gateway/v6/api/ttools/journey/inactive         -> {journeys:[JourneyDTO]} (journeys of finished bookings)
  GET  api-gateway/v6/api/ttools/journey/recent/{legId}   -> JourneyDTO holding the leg
  GET  api-gateway/v6/api/ttools/journey/booking/history?page=&size=&onlyCompleted=
                                                       -> PaginatedResponse<HistoricalBookingDTO> (page is 0-based)

It also answers two of the trip part's paths first (routes are matched in registration order and this
module is imported before routes_trip.py): the metadata gets the "ONDEMAND" transit mode with its
booking options (passenger types, vehicle traits, cancel reasons, feedback options, support phone),
and the journey planner stream gets one more event, an "On demand" group with a door-to-door
on-demand journey, when origin and destination both lie in the service zone.

Bookings are kept per app instance (the signing instance id). A booking's id is the id of its
on-demand leg (the app finds the booking's leg by it). Its status moves PROCESSING -> ACCEPTED ->
ARRIVING -> IN_PROGRESS -> COMPLETED, one step every STEP_SECONDS after creation (0 = only by the
admin hook); a rider cancel makes it CANCELLED (RIDER_CANCELLED). Every change queues the push
"OnDemandStatusUpdate" {bookingId, status, cancellationCause} for the instance's account tokens in
the push part's outbox (routes_push.py; drained by GET /_admin/push/messages).

Rules: a leg can be booked once; one open booking per user (ERR_HAS_ACTIVE_BOOKING); at least one
passenger, counts within the type's min/max (ERR_PASSENGERS); known traits (ERR_PROPERTIES); not
only child passengers (ERR_ALL_CHILD); a payment is needed to create (ERR_PAYMENT_NOT_VALID); a
leg that starts in the past can't be booked (ERR_TIME_IN_THE_PAST); only a non-on-demand leg or an
unknown leg of a known journey is not bookable (ERR_NOT_BOOKABLE).

Test hooks:
  POST /_admin/ondemand/journey   {fromLat, fromLng, toLat, toLng, fromName?, toName?, minutes? (from now)}
                                  -> JourneyDTO of a new on-demand journey (as the planner would give)
  POST /_admin/ondemand/bookings/{id}/status {status, cancellationCause?} sets a status (and pushes it)
  POST /_admin/ondemand/config    {stepSeconds}   GET /_admin/ondemand/state   POST /_admin/ondemand/reset
"""

import json
import threading
import uuid
from datetime import datetime, timedelta, timezone

from server import gateway_error, route

MODE = "ONDEMAND"
AGENCY = "VT"
STEP_SECONDS = 30
STATUSES = ["PROCESSING", "ACCEPTED", "ARRIVING", "IN_PROGRESS", "COMPLETED"]
TERMINAL = ("COMPLETED", "CANCELLED")

ERR_BOOKING_NOT_FOUND = 480404
ERR_JOURNEY_NOT_FOUND = 480405
ERR_NOT_BOOKABLE = 480410
ERR_TIME_IN_THE_PAST = 480420
ERR_PASSENGERS = 480421
ERR_PROPERTIES = 480422
ERR_GENERIC = 480431
ERR_ALL_CHILD = 480433
ERR_PAYMENT_NOT_VALID = 480434
ERR_HAS_ACTIVE_BOOKING = 480435

# Passenger types and vehicle traits: id -> (name, min, max, default, fare in cents)
PASSENGERS = {"ADULT": ("Adult", 0, 4, 1, 2500), "CHILD": ("Child", 0, 4, 0, 1200),
              "SENIOR": ("Senior", 0, 4, 0, 1500)}
CHILD_TYPES = ("CHILD",)
PROPERTIES = {"WHEELCHAIR": ("Wheelchair space", 0, 1, 0, 0), "BIKE": ("Bike rack", 0, 2, 0, 500)}
CANCEL_REASONS = [("CHANGE_OF_PLANS", "Change of plans"), ("WAIT_TOO_LONG", "Waiting time too long"),
                  ("BOOKED_BY_MISTAKE", "Booked by mistake"), ("OTHER", "Other")]
FEEDBACK_OPTIONS = [(1, "Driver was friendly", False), (2, "Clean vehicle", False), (3, "Late pickup", False),
                    (4, "Other", True)]
SUPPORT_PHONE = "+4570101010"
SPEED = 8.0     # m/s door to door

# The service zone: a polygon around central Copenhagen (lat, lng)
ZONE = [(55.700, 12.520), (55.700, 12.610), (55.655, 12.610), (55.655, 12.520)]

_LOCK = threading.RLock()


def _trip():
    import sys
    return sys.modules["routes_trip"]


def _state(req):
    return req.state.setdefault("ondemand", {"journeys": {}, "users": {}, "step": STEP_SECONDS})


def _user(req):
    return _state(req)["users"].setdefault(req.instance_id or "anonymous", {"bookings": {}})


def _now():
    return datetime.now(timezone.utc)


def _iso(moment):
    return moment.astimezone(timezone.utc).strftime("%Y-%m-%dT%H:%M:%SZ")


def _in_zone(lat, lng):
    lats = [p[0] for p in ZONE]
    lngs = [p[1] for p in ZONE]
    return min(lats) <= lat <= max(lats) and min(lngs) <= lng <= max(lngs)


# ----------------------------------------------------------------------------------------------
# Metadata and zones

def _spec(key, entry, host):
    name, lo, hi, default, _ = entry
    return {"id": key, "name": name, "min": lo, "max": hi, "default": default,
            "iconUrl": _trip().icon_url(host, "ondemand/" + key.lower()), "description": None}


def ondemand_mode_dto(host):
    return {"type": MODE, "name": "On demand", "color": "#8a2be2", "textColor": "#ffffff", "lineStyle": "SOLID",
            "iconUrl": _trip().icon_url(host, "modes/ondemand"), "action": None,
            "booking": {"openTimeInSeconds": 7 * 24 * 3600,
                        "cancelReasons": [{"type": t, "iconUrl": _trip().icon_url(host, "cancel/" + t.lower()),
                                           "name": n} for t, n in CANCEL_REASONS],
                        "feedbackOptions": [{"id": i, "iconUrl": None, "name": n, "commentRequired": c}
                                            for i, n, c in FEEDBACK_OPTIONS],
                        "passengerTypes": [_spec(k, v, host) for k, v in PASSENGERS.items()],
                        "properties": [_spec(k, v, host) for k, v in PROPERTIES.items()],
                        "type": "INTERNAL", "support": {"phone": SUPPORT_PHONE},
                        "preTerms": "https://terms.example/ondemand", "postTerms": None,
                        "activeBookingThresholdInSeconds": 3600, "hasNote": True},
            "stop": None, "route": None, "zone": {"polygonColor": "#558a2be2"}, "description": "Door-to-door rides"}


@route("GET", r"/api-gateway/v7/api/ttools/journey/metadata")
def metadata_with_ondemand(req):
    dto = _trip().metadata_dto(req.header("Host"))
    mode = ondemand_mode_dto(req.header("Host"))
    dto["transitModes"].append(mode)
    for agency in dto["agencies"]:
        if agency.get("transitModes") is not None and agency["transitModes"] is not dto["transitModes"]:
            agency["transitModes"].append(mode)
    return 200, dto


@route("GET", r"/api-gateway/v6/api/ttools/journey/ondemand/zones")
def zones(req):
    ring = ZONE + [ZONE[0]]
    return 200, {"content": [{"id": "zone-central", "name": "Central Copenhagen", "transitMode": MODE,
                              "providerId": None, "agencyId": AGENCY,
                              "coordinates": _trip().encode_polyline(ring)}]}


# ----------------------------------------------------------------------------------------------
# On-demand journeys

def _new_journey(req, origin, dest, from_name, to_name, start):
    t = _trip()
    d = t.distance(origin[0], origin[1], dest[0], dest[1])
    secs = max(60, int(d / SPEED))
    end = start + timedelta(seconds=secs)
    leg_id = "ODL-" + uuid.uuid4().hex[:12]
    leg = {"id": leg_id, "agencyId": AGENCY, "providerId": None, "distanceInMeters": round(d, 1),
           "durationInSeconds": secs, "transitMode": MODE, "geometry": t.encode_polyline([origin, dest]),
           "from": {"departure": t.adt(None, start), "layoverTimeInSeconds": 0, "name": from_name, "stop": None},
           "to": {"arrival": t.adt(None, end), "name": to_name, "stop": None}, "trip": None}
    journey = t._journey_dto(origin, dest, from_name, to_name, [leg], start, end)
    journey["id"] = str(uuid.uuid5(uuid.NAMESPACE_URL, "J-OD-" + leg_id[4:]))  # a UUID, as the app reads journey ids
    journey["fares"] = {"journeyFare": {"catalogNodeId": t.fare_node([leg]), "price": {"min": {"currency": "USD",
                        "amount": PASSENGERS["ADULT"][4], "vat": None}, "max": None}}, "legFares": None}
    with _LOCK:
        _state(req)["journeys"][journey["id"]] = journey
    return journey


@route("GET", r"/api-gateway/v6/api/ttools/journey/plan/stream")
def plan_stream_with_ondemand(req):
    answer = _trip().plan_stream(req)
    if answer[0] != 200:
        return answer
    coords = [_trip()._float(req, n) for n in ("fromLat", "fromLng", "toLat", "toLng")]
    last = json.loads(answer[1].strip().split("\n\n")[-1][len("data: "):] or '{"groups": []}')  # events are cumulative: the plan so far
    # an error event (origin and destination too close) is answered alone
    if not (_in_zone(coords[0], coords[1]) and _in_zone(coords[2], coords[3])) or "groups" not in last:
        return answer
    at = _trip().parse_time(_trip()._q(req, "time"))
    start = max(at, _now() + timedelta(minutes=10))
    journey = _new_journey(req, (coords[0], coords[1]), (coords[2], coords[3]),
                           _trip()._q(req, "fromAddress") or "Origin", _trip()._q(req, "toAddress") or "Destination",
                           start)
    event = {"announcements": last.get("announcements"), "groups": last.get("groups", []) + [{"name": "On demand", "journeys": [journey]}]}
    return (200, answer[1] + "data: %s\n\n" % json.dumps(event)) + tuple(answer[2:])


def _journey_of_leg(req, leg_id):
    for journey in _state(req)["journeys"].values():
        for leg in journey["legs"]:
            if leg["id"] == leg_id:
                return journey, leg
    return None, None


# ----------------------------------------------------------------------------------------------
# Bookings

def _queue_push(req, booking):
    """Queues the status push for every token of the instance's account (see routes_push.py)."""
    push = req.state.setdefault("push", {"tokens": {}, "outbox": {}})
    instance = booking.get("instance")
    account = (req.state.get("account", {}).get("instances", {}) or {}).get(instance)
    account_id = str(account.get("accountId") if isinstance(account, dict) else account) if account else None
    targets = [t for t, a in push["tokens"].items()
               if a == account_id or a == "anonymous:%s" % instance]
    data = {"payloadType": "OnDemandStatusUpdate",
            "payload": json.dumps({"bookingId": booking["id"], "status": booking["status"],
                                   "cancellationCause": booking.get("cancellationCause")})}
    for token in targets:
        push["outbox"].setdefault(token, []).append({"messageId": str(uuid.uuid4()), "data": dict(data)})
    booking.setdefault("pushes", []).append(booking["status"])


def _set_status(req, booking, status, cause=None):
    if booking["status"] == status:
        return
    booking["status"] = status
    booking["cancellationCause"] = cause if status == "CANCELLED" else None
    if status in ("ACCEPTED", "ARRIVING", "IN_PROGRESS", "COMPLETED") and not booking.get("vehicle"):
        n = int(booking["id"][-4:], 16) % 90 + 10
        booking["vehicle"] = {"id": "V-%d" % n, "name": "Van %d" % n, "licensePlate": "OD %05d" % (n * 137),
                              "make": "Mercedes", "model": "Vito", "imageUrl": None, "aerialImageURL": None}
        booking["driver"] = {"name": "Driver %d" % n, "phoneNumber": "+45200000%02d" % n, "photoUrl": None,
                             "rating": 4.8}
    _queue_push(req, booking)


def _advance(req, booking):
    """Moves an open booking along by the time passed since it was made (one step per STEP_SECONDS)."""
    step = _state(req)["step"]
    if booking["status"] in TERMINAL or not step or booking.get("manual"):
        return
    elapsed = (_now() - datetime.fromisoformat(booking["createdAt"])).total_seconds()
    target = STATUSES[min(int(elapsed // step), len(STATUSES) - 1)]
    while STATUSES.index(booking["status"]) < STATUSES.index(target):
        _set_status(req, booking, STATUSES[STATUSES.index(booking["status"]) + 1])


def _booking_dto(req, booking):
    journey, _ = _journey_of_leg(req, booking["id"])
    return {"id": booking["id"], "journeyId": booking["journeyId"], "passengers": booking["passengers"],
            "properties": booking["properties"], "status": booking["status"], "phoneNumber": SUPPORT_PHONE,
            "legs": journey["legs"] if journey else [], "vehicle": booking.get("vehicle"),
            "driver": booking.get("driver"), "review": booking.get("review"),
            "cancellationCause": booking.get("cancellationCause"), "note": booking.get("note")}


def _check_input(req, body, for_create):
    """The checks of resolve and create: (journey, leg, price in cents) or a gateway error."""
    journey = _state(req)["journeys"].get(body.get("journeyId"))
    if journey is None:
        return gateway_error(404, ERR_JOURNEY_NOT_FOUND, "Unknown journey %s" % body.get("journeyId"))
    leg = next((l for l in journey["legs"] if l["id"] == body.get("legId")), None)
    if leg is None or leg["transitMode"] != MODE:
        return gateway_error(409, ERR_NOT_BOOKABLE, "Leg %s is not bookable" % body.get("legId"))
    start = datetime.fromisoformat(leg["from"]["departure"]["scheduled"].replace("Z", "+00:00"))
    if start < _now():
        return gateway_error(409, ERR_TIME_IN_THE_PAST, "The leg starts in the past")
    passengers = body.get("passengers") or []
    total, price = 0, 0
    for q in passengers:
        spec = PASSENGERS.get(q.get("type"))
        if spec is None or not spec[1] <= q.get("count", 0) <= spec[2]:
            return gateway_error(400, ERR_PASSENGERS, "Invalid passenger %s" % json.dumps(q))
        total += q["count"]
        price += spec[4] * q["count"]
    if total < 1:
        return gateway_error(400, ERR_PASSENGERS, "At least one passenger is needed")
    for q in body.get("properties") or []:
        spec = PROPERTIES.get(q.get("type"))
        if spec is None or not spec[1] <= q.get("count", 0) <= spec[2]:
            return gateway_error(400, ERR_PROPERTIES, "Invalid vehicle trait %s" % json.dumps(q))
        price += spec[4] * q["count"]
    if for_create and all(q["type"] in CHILD_TYPES for q in passengers if q.get("count", 0) > 0):
        return gateway_error(409, ERR_ALL_CHILD, "Children can't ride alone")
    return journey, leg, price


@route("GET", r"/api-gateway/v7/api/ttools/journey/booking/options/(?P<journey>[^/]+)/(?P<leg>[^/]+)")
def booking_options(req):
    journey = _state(req)["journeys"].get(req.params["journey"])
    if journey is None:
        return gateway_error(404, ERR_JOURNEY_NOT_FOUND, "Unknown journey")
    leg = next((l for l in journey["legs"] if l["id"] == req.params["leg"]), None)
    if leg is None or leg["transitMode"] != MODE:
        return gateway_error(409, ERR_NOT_BOOKABLE, "Leg is not bookable")
    return 200, {"type": "INTERNAL", "passengerTypeIds": list(PASSENGERS), "propertyIds": list(PROPERTIES),
                 "missingAgreements": None}


@route("POST", r"/api-gateway/v8/api/ttools/journey/booking/resolve")
def resolve_booking(req):
    with _LOCK:
        checked = _check_input(req, req.json() or {}, False)
    if not isinstance(checked[0], dict):
        return checked
    price = checked[2]
    return 200, {"numberOfMissingFares": 0, "qualifyingPaymentMethods": [],
                 "acceptedPaymentOptions": [{"type": "CREDITS"}, {"type": "PAYMENT_CARD"}, {"type": "GOOGLE_PAY"},
                                            {"type": "EXTERNAL", "method": "CASH"}],
                 "missingAgreements": None, "price": {"currency": "USD", "amount": price, "vat": None}}


@route("POST", r"/api-gateway/v8/api/ttools/journey/booking/create")
def create_booking(req):
    body = req.json() or {}
    with _LOCK:
        checked = _check_input(req, body, True)
        if not isinstance(checked[0], dict):
            return checked
        journey, leg, price = checked
        payment = body.get("payment")
        if not payment or payment.get("type") not in ("CREDITS", "PAYMENT_CARD", "GOOGLE_PAY", "EXTERNAL"):
            return gateway_error(402, ERR_PAYMENT_NOT_VALID, "A valid payment is needed")
        bookings = _user(req)["bookings"]
        for other in bookings.values():
            _advance(req, other)
        if leg["id"] in bookings or any(b["status"] not in TERMINAL for b in bookings.values()):
            return gateway_error(409, ERR_HAS_ACTIVE_BOOKING, "There is an active booking already")
        booking = {"id": leg["id"], "journeyId": journey["id"], "status": "PROCESSING",
                   "passengers": [q for q in body.get("passengers") or [] if q.get("count", 0) > 0],
                   "properties": [q for q in body.get("properties") or [] if q.get("count", 0) > 0],
                   "note": body.get("note") or None, "payment": payment, "price": price,
                   "createdAt": _now().isoformat(), "pushes": [], "instance": req.instance_id}
        bookings[booking["id"]] = booking
        return 200, _booking_dto(req, booking)


def _find(req, booking_id):
    booking = _user(req)["bookings"].get(booking_id)
    if booking is not None:
        _advance(req, booking)
    return booking


@route("GET", r"/api-gateway/v6/api/ttools/journey/booking/history")
def booking_history(req):
    q = lambda n, d=None: (req.query.get(n) or [d])[0]
    page, size = int(q("page", "0")), max(1, int(q("size", "20")))
    only_completed = q("onlyCompleted") == "true"
    with _LOCK:
        done = []
        for b in _user(req)["bookings"].values():
            _advance(req, b)
            if b["status"] == "COMPLETED" or (b["status"] == "CANCELLED" and not only_completed):
                done.append(b)
        done.sort(key=lambda b: b["createdAt"], reverse=True)
        items = [_historical_dto(req, b) for b in done[page * size:(page + 1) * size]]
    pages = (len(done) + size - 1) // size
    return 200, {"page": {"index": page, "size": size, "offset": page * size, "pages": pages, "items": len(done)},
                 "content": items}


def _historical_dto(req, booking):
    journey, leg = _journey_of_leg(req, booking["id"])
    place = lambda p: {"location": p["location"], "name": p["name"]}
    return {"id": booking["id"], "transitMode": MODE, "agencyId": AGENCY, "providerId": "",
            "passengers": booking["passengers"], "properties": booking["properties"] or None,
            "status": booking["status"], "vehicle": booking.get("vehicle"), "review": booking.get("review"),
            "cancellationCause": booking.get("cancellationCause"), "geometry": leg["geometry"],
            "startTime": journey["startTime"],
            "endTime": journey["endTime"] if booking["status"] == "COMPLETED" else None,
            "durationInSeconds": journey["durationInSeconds"] if booking["status"] == "COMPLETED" else None,
            "origin": place(journey["origin"]), "destination": place(journey["destination"]),
            "note": booking.get("note")}


@route("GET", r"/api-gateway/v6/api/ttools/journey/booking/(?P<id>[^/]+)")
def get_booking(req):
    with _LOCK:
        booking = _find(req, req.params["id"])
        if booking is None:
            return gateway_error(404, ERR_BOOKING_NOT_FOUND, "Unknown booking")
        return 200, _booking_dto(req, booking)


@route("POST", r"/api-gateway/v1/api/ondemand/app/booking/cancel")
def cancel_booking(req):
    body = req.json() or {}
    with _LOCK:
        booking = _find(req, body.get("id"))
        if booking is None:
            return gateway_error(404, ERR_BOOKING_NOT_FOUND, "Unknown booking")
        if booking["status"] in TERMINAL or booking["status"] == "IN_PROGRESS":
            return gateway_error(409, ERR_GENERIC, "The booking can't be cancelled in status %s" % booking["status"])
        booking["cancelReason"], booking["cancelComment"] = body.get("reason"), body.get("comment")
        _set_status(req, booking, "CANCELLED", "RIDER_CANCELLED")
    return 200, None


@route("POST", r"/api-gateway/v6/api/ttools/journey/booking/feedback")
def rate_booking(req):
    body = req.json() or {}
    with _LOCK:
        booking = _find(req, body.get("bookingId"))
        if booking is None:
            return gateway_error(404, ERR_BOOKING_NOT_FOUND, "Unknown booking")
        if booking["status"] != "COMPLETED":
            return gateway_error(409, ERR_GENERIC, "Only a completed ride can be rated")
        booking["review"] = {"rating": body.get("score"), "comment": body.get("comment")}
        booking["feedbackOptions"] = body.get("feedbackOptions")
    return 200, None


def _journeys(req, open_ones):
    with _LOCK:
        result = []
        for b in _user(req)["bookings"].values():
            _advance(req, b)
            if (b["status"] not in TERMINAL) == open_ones:
                journey, _ = _journey_of_leg(req, b["id"])
                if journey:
                    result.append(journey)
    return 200, {"journeys": result}


@route("GET", r"/api-gateway/v6/api/ttools/journey/active")
def active_journeys(req):
    return _journeys(req, True)


@route("GET", r"/api-gateway/v6/api/ttools/journey/inactive")
def inactive_journeys(req):
    return _journeys(req, False)


@route("GET", r"/api-gateway/v6/api/ttools/journey/recent/(?P<leg>[^/]+)")
def recent_journey(req):
    journey, _ = _journey_of_leg(req, req.params["leg"])
    if journey is None:
        return gateway_error(404, ERR_JOURNEY_NOT_FOUND, "No journey holds leg %s" % req.params["leg"])
    return 200, journey


# ----------------------------------------------------------------------------------------------
# Admin

@route("POST", r"/_admin/ondemand/journey", signed=False)
def admin_journey(req):
    body = req.json() or {}
    start = _now() + timedelta(minutes=float(body.get("minutes", 15)))
    journey = _new_journey(req, (body["fromLat"], body["fromLng"]), (body["toLat"], body["toLng"]),
                           body.get("fromName", "Origin"), body.get("toName", "Destination"), start)
    return 200, journey


@route("POST", r"/_admin/ondemand/bookings/(?P<id>[^/]+)/status", signed=False)
def admin_status(req):
    body = req.json() or {}
    with _LOCK:
        for user in _state(req)["users"].values():
            booking = user["bookings"].get(req.params["id"])
            if booking is not None:
                booking["manual"] = True
                _set_status(req, booking, body["status"], body.get("cancellationCause"))
                return 200, {"id": booking["id"], "status": booking["status"], "pushes": booking["pushes"]}
    return 404, {"error": "no booking %s" % req.params["id"]}


@route("POST", r"/_admin/ondemand/config", signed=False)
def admin_config(req):
    body = req.json() or {}
    with _LOCK:
        if "stepSeconds" in body:
            _state(req)["step"] = int(body["stepSeconds"])
    return 200, {"stepSeconds": _state(req)["step"]}


@route("GET", r"/_admin/ondemand/state", signed=False)
def admin_state(req):
    with _LOCK:
        return 200, json.loads(json.dumps(_state(req), default=str))


@route("POST", r"/_admin/ondemand/reset", signed=False)
def admin_reset(req):
    with _LOCK:
        req.state["ondemand"] = {"journeys": {}, "users": {}, "step": STEP_SECONDS}
    return 200, {"ok": True}
