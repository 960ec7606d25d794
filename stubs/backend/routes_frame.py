"""Provider endpoints of the backend stand-in (the transit providers and the user's preferred one;
app/garvivio/GarviVioApi.kt, read through provider/lookup/ProviderRepository.kt).

  GET  /api-gateway/v1/api/app/provider                 -> {content: [provider]}: the providers the app offers
  GET  /api-gateway/v1/api/app/preference/provider      -> {content: id or null}: the caller's preferred provider
  POST /api-gateway/v1/api/app/preference/provider      {id} -> 200; 400002 for an id that is no provider
  POST /_admin/provider/hold  {"held": true} holds the answers to GET .../app/provider until {"held": false} or
        /_admin/reset (at most a minute), so tests can have the providers answer late
  POST /_admin/provider/default  {id}: the preferred provider of callers that chose none (tests of returning users;
        kept across /_admin/reset, as the app-version statuses)
  POST /api-gateway/v1/api/utils/app/provider/resolver  {location: {lat, lng}} -> {content: id} of the
        provider whose region centre is nearest; 400003 without a location
The preference belongs to the signed-in account of the calling instance, else to the instance.

Server translations (com/velrilia/mobility/app/l10n/data/api/LocalizationApi.kt):
  GET  /api-gateway/v1/api/app/localization?hash=  -> {hash, content: [{id: locale, translations: [{key, text}]}]};
        304 when hash is the current one
  POST /_admin/localization  {id: locale, translations: {key: text}} adds or replaces those texts (not signed)
"""
import hashlib
import json
import math
import time

import routes_maps
from server import gateway_error, route

# (id, name, regionId, catalogue node of its products or None)
_PROVIDERS = [(1, "Velrilia Transit", "capital", 101), (2, "Harbour Ferries", "capital", None),
              (3, "Northern Lines", "north", None)]
_DEFAULT = {"id": None}
_REGION_CENTRES = {"capital": (55.676, 12.568), "north": (57.048, 9.919)}


def _provider(pid, name, region, node, host=None):
    slug = name.lower().replace(" ", "-")
    return {
        "id": pid, "name": name, "iconUrl": "https://example.invalid/%s.png" % slug, "catalogNodeId": node,
        "description": "Public transport by %s" % name, "regionId": region, "includeOffers": pid == 1,
        "enableEmployeeRegistration": pid == 1,
        "mfcInfoUrl": "https://example.invalid/%s/fare-capping" % slug if pid == 1 else None,
        "termsUrl": "https://example.invalid/%s/terms" % slug,
        "systemMapImageUrl": "https://example.invalid/%s/map.png" % slug,
        "transitSecurity": {"phone": "+4570%06d" % pid, "url": "https://example.invalid/%s/security" % slug,
                            "dorronoOrgId": 100 + pid},
        "support": {"email": "support@%s.example" % slug, "faqUrl": "https://example.invalid/%s/faq" % slug,
                    "phone": "+4570%06d" % (10 + pid),
                    "chatBotUrl": "https://example.invalid/%s/chat" % slug if pid == 1 else None},
        "wallets": [{"type": {"name": "Tap Card", "type": "TAPCARD"}, "maxCount": 1}] if pid == 1 else [],
        "norreTor": {"reportProblemUrl": "https://example.invalid/%s/report" % slug, "systemMaps": routes_maps.system_maps(pid, name, host)},
    }


def _owner(req):
    account_id = req.state.get("account", {}).get("instances", {}).get(req.instance_id)
    return "account:%s" % account_id if account_id is not None else "instance:%s" % req.instance_id


def _preferences(req):
    return req.state.setdefault("preferred_provider", {})


@route("GET", r"/api-gateway/v1/api/app/provider")
def get_providers(req):
    held_until = time.time() + 60
    while req.state.get("providers_held") and time.time() < held_until:
        time.sleep(0.05)
    return 200, {"content": [_provider(*p, host=req.header("Host")) for p in _PROVIDERS]}


@route("GET", r"/api-gateway/v1/api/app/preference/provider")
def get_preferred_provider(req):
    return 200, {"content": _preferences(req).get(_owner(req), _DEFAULT["id"])}


@route("POST", r"/_admin/provider/hold", signed=False)
def hold_providers(req):
    req.state["providers_held"] = bool((req.json() or {}).get("held"))
    return 200, {}


@route("POST", r"/_admin/provider/default", signed=False)
def set_default_provider(req):
    _DEFAULT["id"] = (req.json() or {}).get("id")
    return 200, {}


@route("POST", r"/api-gateway/v1/api/app/preference/provider")
def set_preferred_provider(req):
    pid = (req.json() or {}).get("id")
    if pid not in [p[0] for p in _PROVIDERS]:
        return gateway_error(400, 400002, "No provider with id %s" % pid)
    _preferences(req)[_owner(req)] = pid
    return 200, {}


@route("POST", r"/api-gateway/v1/api/utils/app/provider/resolver")
def resolve_provider(req):
    location = (req.json() or {}).get("location")
    if not location:
        return gateway_error(400, 400003, "A location is required")

    def distance(p):
        lat, lng = _REGION_CENTRES[p[2]]
        return math.hypot(lat - location["lat"], (lng - location["lng"]) * math.cos(math.radians(lat)))
    return 200, {"content": min(_PROVIDERS, key=distance)[0]}


@route("GET", r"/api-gateway/v6/api/ttools/stops/legacy/(?P<id>[^/]+)")
def get_legacy_stop(req):
    """Stop timetable deep links name a stop by its legacy id (feed "legacy"): the network's stop of that id."""
    import routes_trip
    req.params["feed"] = routes_trip.FEED
    return routes_trip.get_stop(req)


@route("GET", r"/api-gateway/v1/api/app/localization")
def get_localizations(req):
    locales = req.state.get("localization", {})
    content = [{"id": locale, "translations": [{"key": k, "text": t} for k, t in sorted(texts.items())]}
               for locale, texts in sorted(locales.items())]
    digest = hashlib.sha1(json.dumps(content).encode()).hexdigest()
    if (req.query.get("hash") or [None])[0] == digest:
        return 304, None
    return 200, {"hash": digest, "content": content}


@route("POST", r"/_admin/localization", signed=False)
def set_localizations(req):
    body = req.json() or {}
    req.state.setdefault("localization", {}).setdefault(body["id"], {}).update(body["translations"])
    return 200, {}
