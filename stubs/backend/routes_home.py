"""Home/More part (employer e-mail, More -> "employer e-mail" row) of the backend stand-in.
Stands in for the gateway's employer e-mail registration (app/email/api/EmailOtpApi.kt; flow
app/email2/EmailFlowController -> email/RegisterEmployerEmailFragment -> app/employer/otp/EmailOtpController).
State is kept per signed-in account (req.state["account"]["instances"][instance_id]), else per app instance.

  POST /api-gateway/v1/api/ondemand/app/account/email/register  {"email": "..."}
       -> 200 {} and a new 4-digit code for that e-mail (kept as the caller's pending registration).
       Errors (gateway body, errorCode read by email/EmailVerificationPresenter):
         400 / 1003 invalid e-mail (no "@domain.tld" or not an employer domain: the domain is on the
                    tenant's blocked list, e.g. gmail.com, hotmail.com, yahoo.com)
         409 / 1004 the e-mail is registered by another account
         409 / 1009 the e-mail is already registered by the caller
         429 / 1005 more than 3 codes requested for the same e-mail without validating
  POST /api-gateway/v1/api/ondemand/app/account/email/validate  {"email": "...", "otp": "1234"}
       -> 200 {} when otp is the pending code of that e-mail: the e-mail becomes the caller's employer e-mail.
       Errors (read by app/employer/otp/EmployeeEmailOtpPresenter):
         400 / 1007 wrong code
         429 / 1006 3 wrong codes in a row (the pending code is dropped: request a new one)
         400 / 1008 no pending registration for that e-mail

Admin (not signed; for tests):
  GET  /_admin/home/email                -> {"pending": {email: {"owner", "otp", "requests", "wrongAttempts"}},
                                             "registered": {email: owner}}

Home screen (carousels, offers, event details). The tenant's events and offers are kept in the
server state (seeded at first use; tests add more with the admin calls); every answer is computed from them:
  GET  /api-gateway/v1/api/feed/offers                      -> {"offers": [offer ...]} (app/welriro/service/AppApiService;
       transitInfo is a text, "" when none: the offer detail reads it as HTML)
  GET  /api-gateway/v1/api/utils/app/events/{id}            -> the event (EventDTO); 404 / 404001 unknown id
  GET  /api-gateway/v1/api/utils/app/events/featured?page&size
       -> {"page": {index, size, offset, pages, items}, "content": [event ...]} of the featured events, soonest
          first; 400 / 400013 when the region has none (EventServiceImpl reads it as an empty feed)
  GET  /api-gateway/v1/api/utils/app/events/nearby?page&size&lat&lng&radius
       -> the same page shape over the events within radius metres of lat/lng; 400 / 400013 when none
Admin (not signed):
  POST /_admin/home/events   {"title", "text", "lat", "lng", "address", "startInDays", "days", "featured", ...}
                             -> the stored event (id assigned)
  POST /_admin/home/offers   {"title", "dateInfo", "details", "link", ...} -> the stored offer (uniqueId assigned)
"""

import math
import re
import secrets
import threading
from datetime import datetime, timedelta, timezone

from server import gateway_error, route

_lock = threading.Lock()
_EMAIL = re.compile(r"^[^@\s]+@[^@\s]+\.[A-Za-z]{2,}$")
_PRIVATE_DOMAINS = {"gmail.com", "hotmail.com", "yahoo.com", "outlook.com"}
_MAX_REQUESTS = 3
_MAX_WRONG = 3


def _store(req):
    return req.state.setdefault("employer_email", {"pending": {}, "registered": {}})


def _owner(req):
    account_id = req.state.get("account", {}).get("instances", {}).get(req.instance_id)
    if account_id is not None:
        return str(account_id)
    return "instance:" + str(req.instance_id)


@route("POST", r"/api-gateway/v1/api/ondemand/app/account/email/register")
def register_email(req):
    body = req.json() or {}
    email = str(body.get("email") or "").strip().lower()
    if not _EMAIL.match(email) or email.split("@", 1)[1] in _PRIVATE_DOMAINS:
        return gateway_error(400, 1003, "Invalid employer e-mail")
    owner = _owner(req)
    with _lock:
        store = _store(req)
        registered_by = store["registered"].get(email)
        if registered_by == owner:
            return gateway_error(409, 1009, "E-mail already registered with the current user")
        if registered_by is not None:
            return gateway_error(409, 1004, "E-mail already registered")
        pending = store["pending"].get(email)
        if pending is not None and pending["owner"] == owner:
            if pending["requests"] >= _MAX_REQUESTS:
                return gateway_error(429, 1005, "Too many OTP requests")
            pending["requests"] += 1
            pending["otp"] = "%04d" % secrets.randbelow(10000)
            pending["wrongAttempts"] = 0
        else:
            store["pending"][email] = {"owner": owner, "otp": "%04d" % secrets.randbelow(10000),
                                       "requests": 1, "wrongAttempts": 0}
    return 200, {}


@route("POST", r"/api-gateway/v1/api/ondemand/app/account/email/validate")
def validate_email(req):
    body = req.json() or {}
    email = str(body.get("email") or "").strip().lower()
    otp = str(body.get("otp") or "")
    owner = _owner(req)
    with _lock:
        store = _store(req)
        pending = store["pending"].get(email)
        if pending is None or pending["owner"] != owner:
            return gateway_error(400, 1008, "No pending registration for this e-mail")
        if otp != pending["otp"]:
            pending["wrongAttempts"] += 1
            if pending["wrongAttempts"] >= _MAX_WRONG:
                del store["pending"][email]
                return gateway_error(429, 1006, "Too many wrong OTP attempts")
            return gateway_error(400, 1007, "Invalid OTP")
        del store["pending"][email]
        store["registered"][email] = owner
    return 200, {}


@route("GET", r"/_admin/home/email", signed=False)
def admin_email(req):
    with _lock:
        store = _store(req)
        return 200, {"pending": {k: dict(v) for k, v in store["pending"].items()},
                     "registered": dict(store["registered"])}


# ---------------------------------------------------------------------------------------------- home: events, offers

_NO_EVENTS_IN_REGION = 400013
_SEED_EVENTS = [
    # title, text, lat, lng, address, starts in days, lasts days, featured, products for sale
    ("Harbour Jazz Festival", "<p>Three days of jazz on the harbour front.</p>", 55.6761, 12.5683,
     "Havnegade 1", 2, 3, True, True),
    ("City Marathon", "<p>Roads in the centre are closed during the race.</p>", 55.6805, 12.5860,
     "Town Hall Square", 9, 1, True, False),
    ("Autumn Market", "<p>Local food and crafts.</p>", 55.7000, 12.5500, None, 20, 2, False, False),
]
_SEED_OFFERS = [
    ("20% off museum tickets", "Until the end of the month", "Show your ticket at the entrance.",
     "Museum pass holders", "<b>Bus 5A</b> stops at the museum."),
    ("Free coffee at the station", "Weekdays 7-9", None, None, None),
]


def _iso(dt):
    return dt.astimezone(timezone.utc).strftime("%Y-%m-%dT%H:%M:%SZ")


def _home(req):
    home = req.state.get("home")
    if home is None:
        home = {"events": [], "offers": [], "next_event": 1001, "next_offer": 1}
        req.state["home"] = home
        for title, text, lat, lng, address, start, days, featured, products in _SEED_EVENTS:
            _add_event(home, {"title": title, "text": text, "lat": lat, "lng": lng, "address": address,
                              "startInDays": start, "days": days, "featured": featured,
                              "productsForSale": products})
        for title, date_info, details, agency, transit in _SEED_OFFERS:
            _add_offer(home, {"title": title, "dateInfo": date_info, "details": details, "agency": agency,
                              "transitInfo": transit})
    return home


def _add_event(home, body):
    event_id = home["next_event"]
    home["next_event"] += 1
    start = datetime.now(timezone.utc).replace(hour=18, minute=0, second=0, microsecond=0) \
        + timedelta(days=int(body.get("startInDays", 1)))
    location = None
    if body.get("lat") is not None and body.get("lng") is not None:
        location = {"lat": float(body["lat"]), "lng": float(body["lng"]), "address": body.get("address") or ""}
    event = {
        "id": event_id,
        "title": body.get("title") or "Event %d" % event_id,
        "text": body.get("text") or "",
        "thumbImage": "https://images.invalid/events/%d/thumb.png" % event_id,
        "image": "https://images.invalid/events/%d.png" % event_id,
        "externalLink": body.get("externalLink", "https://events.invalid/%d" % event_id),
        "location": location,
        "dynamicLink": "https://link.invalid/event/%d" % event_id,
        "startDate": _iso(start),
        "endDate": _iso(start + timedelta(days=max(0, int(body.get("days", 1)) - 1), hours=4)),
        "productsForSale": bool(body.get("productsForSale", False)),
    }
    home["events"].append({"event": event, "featured": bool(body.get("featured", True))})
    return event


def _add_offer(home, body):
    offer_id = home["next_offer"]
    home["next_offer"] += 1
    offer = {
        "agency": body.get("agency"),
        "dateInfo": body.get("dateInfo") or "",
        "details": body.get("details"),
        "image": "https://images.invalid/offers/%d.png" % offer_id,
        "link": body.get("link") or "https://offers.invalid/%d" % offer_id,
        "title": body.get("title") or "Offer %d" % offer_id,
        "transitInfo": body.get("transitInfo") or "",
        "uniqueId": offer_id,
    }
    home["offers"].append(offer)
    return offer


def _int_param(req, name, default):
    try:
        return int(req.query.get(name, [default])[0])
    except (TypeError, ValueError):
        return default


def _page(req, events):
    if not events:
        return gateway_error(400, _NO_EVENTS_IN_REGION, "No events in this region")
    size = max(1, _int_param(req, "size", 10))
    index = max(0, _int_param(req, "page", 0))
    events = sorted(events, key=lambda e: (e["startDate"], e["id"]))
    content = events[index * size:(index + 1) * size]
    return 200, {"page": {"index": index, "size": size, "offset": index * size,
                          "pages": (len(events) + size - 1) // size, "items": len(events)},
                 "content": content}


def _distance_m(lat1, lng1, lat2, lng2):
    p1, p2 = math.radians(lat1), math.radians(lat2)
    dp, dl = p2 - p1, math.radians(lng2 - lng1)
    a = math.sin(dp / 2) ** 2 + math.cos(p1) * math.cos(p2) * math.sin(dl / 2) ** 2
    return 2 * 6371000 * math.asin(math.sqrt(a))


def events(req):
    """The tenant's events (routes_buy's event catalogue and event products read them)."""
    with _lock:
        return [dict(e["event"]) for e in _home(req)["events"]]


@route("GET", r"/api-gateway/v1/api/feed/offers")
def get_offers(req):
    with _lock:
        return 200, {"offers": list(_home(req)["offers"])}


@route("GET", r"/api-gateway/v1/api/utils/app/events/featured")
def get_featured_events(req):
    with _lock:
        return _page(req, [e["event"] for e in _home(req)["events"] if e["featured"]])


@route("GET", r"/api-gateway/v1/api/utils/app/events/nearby")
def get_nearby_events(req):
    try:
        lat = float(req.query["lat"][0])
        lng = float(req.query["lng"][0])
        radius = float(req.query.get("radius", ["5000"])[0])
    except (KeyError, ValueError):
        return gateway_error(400, 400001, "lat and lng are required")
    with _lock:
        near = [e["event"] for e in _home(req)["events"] if e["event"]["location"] is not None
                and _distance_m(lat, lng, e["event"]["location"]["lat"], e["event"]["location"]["lng"]) <= radius]
        return _page(req, near)


@route("GET", r"/api-gateway/v1/api/utils/app/events/(?P<event_id>\d+)")
def get_event(req):
    event_id = int(req.params["event_id"])
    with _lock:
        for entry in _home(req)["events"]:
            if entry["event"]["id"] == event_id:
                return 200, entry["event"]
    return gateway_error(404, 404001, "No event %d" % event_id)


@route("POST", r"/_admin/home/events", signed=False)
def admin_add_event(req):
    with _lock:
        return 200, _add_event(_home(req), req.json() or {})


@route("POST", r"/_admin/home/offers", signed=False)
def admin_add_offer(req):
    with _lock:
        return 200, _add_offer(_home(req), req.json() or {})


# ---------------------------------------------------------------------------------------------- help pages
# The tenant's help pages the app's fallback support contact names (AccountGraph.contactInfoResolver), opened by
# Help -> FAQ / Terms in the in-app web view.  GET /pages/{faq|terms} -> the page's text; 404 others.
_PAGES = {"faq": "Frequently asked questions", "terms": "Terms and conditions"}


@route("GET", r"/pages/(?P<name>[a-z]+)", signed=False)
def get_page(req):
    title = _PAGES.get(req.params["name"])
    return (404, "No such page") if title is None else (200, "%s\n\nThe %s of the transit app." % (title, title.lower()))
