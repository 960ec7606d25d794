"""Transit security SDK part of the backend stand-in.

Stands in for the SDK vendor's server (com/dorrono/ecsdk), an outside service, and for the gateway's
store of the SDK client token.

The SDK reaches this server only in debug mode with the dev API on (ECURIBuilder.urlBase); the app's
wrapper (RealDorronoSdkWrapper) turns both on with the app's own setting, ApiEnvironment.url. Every
SDK call is  POST {base}web/<action>  (not signed), a JSON object body (event.media.send: multipart
form) that also carries the SDK's default params: token (absent for client.register), locale,
sdkVersion, apiVersion, apiKey, productVersion, gmtOffset. Answers are one JSON object (HTTP 200).
Errors: {"error": {"code": int, "message": str}}; an unknown or missing token is answered
{"error": "invalid-token"} (the string form, which makes the SDK register again and retry).

  /client.register   {deviceId?, id?} -> {token}: the client of the token in "id" when it is known
                     (its device id updated when given), else a new client (token) for deviceId
                     (required then: error 400).
  /client.update     {ECUserData fields, platform, deviceInfo} -> the stored user fields
  /organization.list {public: bool} -> {"orgs": [organisations the client can join: the public and
                     the private ones], "joined": [the client's organisations]}; each with its
                     accessCode (the SDK shows a private one only to the user who types its code);
                     public (the SDK's loadPublicServices) asks for the vendor's public services
                     too, of which the stand-in has none
  /organization.join {orgs: [{id, accessCode?, registrationFields?}]} -> {"orgs": [joined org]};
                     a private organisation not joined yet needs its accessCode and is then only
                     requested (kept pending: the SDK lists it as waiting for activation; error 404
                     unknown organisation, 403 missing or wrong access code)
  /organization.leave {orgs: [{id}]} -> {}
  /organization.topic.list {orgIds: [int]} -> {"topics": {"<orgId>": [{id, name, subscribed}]}}
  /organization.topic.subscribe / .unsubscribe {topics: [id], orgId} -> {}
  /organization.activation.remove / .resend {id} -> {}: remove drops the pending request
  /event.send        {events: [{type, data}]} -> {"events": [{type, data: request data + id, thread,
                     status}]} in the same order; each event is kept (received events, per client)
                     without the SDK's local-only fields (LOCAL_FIELDS);
                     a reply (data.replyId) continues the thread of the event it answers.
  /event.list        {after: "yyyy-MM-dd'T'HH:mm:ss'Z'" UTC | null, type?: ["alerts", ...]}
                     -> {"events": [{type, data: [events of that type for the client, newer than
                     after]}]}: the client's own events and the messages sent to it.
  /event.media.send, /client.media.send  multipart: file part photo|audio|videofile + text parts
                     (default params, eventId, type, id?) -> {id, url, media: {id, url, type,
                     eventId}}; the file is kept, GET /sdkmedia/<id> returns it.

Gateway (signed, app/dorrono/storage/RemoteDorronoStorage.kt, api/preference/DorronoPreferenceApi.kt):
  GET  /api-gateway/v1/api/app/preference/dorrono  -> {"content": {"clientToken": str|null}}
  POST /api-gateway/v1/api/app/preference/dorrono  {clientToken} -> empty 200
       kept per account of the signing instance (else per instance), as routes_push.py does.

Admin (not signed; for tests and the start command):
  GET  /_admin/sdk/state                 -> clients (token -> deviceId, joined, topics), events
  GET  /_admin/sdk/events[?type=report]  -> {"events": [{token, type, data}]} received events
  POST /_admin/sdk/organizations [{id, name, isPrivate?, accessCode?, ...}] -> adds or replaces
  POST /_admin/sdk/messages {token, message, organizationId?, replyId?} -> a dispatcher's message to the client (escanner)
  POST /_admin/sdk/outage {on: bool}     while on, every SDK call is answered 503 (the vendor's server down)
  POST /_admin/sdk/reset                 forgets clients, events, media (organisations back to the seed)
"""

import copy
import json
import re
import threading
import uuid
from datetime import datetime, timezone

from server import route

_LOCK = threading.RLock()

SEED_ORGANIZATIONS = [
    {"id": 101, "name": "Metro Transit Police", "shortCode": "MTP", "state": "Capital Region", "orgType": "transit",
     "isPrivate": False, "allowAnonymous": True, "mediaLimit": 6,
     "reportTitle": "Report an incident", "reportPlaceholderText": "What is happening?",
     "eventSuccessMessage": "Your report was sent to Metro Transit Police.",
     "eventErrorMessage": "Your report could not be sent.",
     "report": {"video": False, "items": [
         {"name": "Category", "type": "reportType", "required": False,
          "list": [{"id": 1, "name": "Harassment"}, {"id": 2, "name": "Suspicious item"},
                   {"id": 3, "name": "Medical emergency"}]},
         {"name": "Location", "type": "reportLocation", "required": False,
          "list": [{"id": 1, "name": "Platform 1"}, {"id": 2, "name": "Platform 2"}, {"id": 3, "name": "Station hall"}]}]}},
    {"id": 102, "name": "Harbour Ferries Security", "shortCode": "HFS", "state": "Capital Region", "orgType": "transit",
     "isPrivate": False, "allowAnonymous": True, "mediaLimit": 6,
     "report": {"video": False, "items": []}},
    {"id": 301, "name": "City Airport Security", "shortCode": "CAS", "state": "Capital Region", "orgType": "airport",
     "isPrivate": False, "allowAnonymous": True, "mediaLimit": 6, "report": {"video": False, "items": []}},
    {"id": 201, "name": "Depot Staff", "shortCode": "DEP", "state": "Capital Region", "orgType": "private",
     "isPrivate": True, "accessCode": "DEPOT1", "allowAnonymous": False, "mediaLimit": 3},
]

SEED_TOPICS = {101: [{"id": 1, "name": "Service alerts"}, {"id": 2, "name": "Safety tips"}],
               102: [{"id": 3, "name": "Ferry alerts"}],
               201: [{"id": 4, "name": "Staff notices"}]}

EVENT_TYPES = ("alert", "chat", "escanner", "message", "report", "trigger")
# what the server does not keep of a client's event: the SDK's local-only fields (its database's, @ECDBExpose)
# and the author name the client shows for itself (the SDK names its own reports when they come back without one)
LOCAL_FIELDS = ("eventType", "sendingStatus", "retryCount", "saved", "viewedTimestamp", "showNotification", "authorName")
LIST_FILTER = {"alerts": "alert", "reports": "report", "triggers": "trigger"}


def _now():
    return datetime.now(timezone.utc)


def _date(moment):
    return moment.strftime("%Y-%m-%dT%H:%M:%SZ")


def _parse_date(text):
    if not text:
        return None
    for fmt in ("%Y-%m-%dT%H:%M:%SZ", "%Y-%m-%dT%H:%M:%S.%fZ", "%Y-%m-%d %H:%M:%S"):
        try:
            return datetime.strptime(text, fmt).replace(tzinfo=timezone.utc)
        except ValueError:
            pass
    return None


def _sdk(req):
    state = req.state.setdefault("sdk", {})
    if "organizations" not in state:
        state.update({
            "organizations": {o["id"]: copy.deepcopy(o) for o in SEED_ORGANIZATIONS},
            "topics": {k: copy.deepcopy(v) for k, v in SEED_TOPICS.items()},
            "clients": {},        # token -> {deviceId, user, joined: [orgId], topics: {orgId: [id]}, pending: [orgId]}
            "events": [],         # {token, type, data, time}
            "media": {},          # id -> {type, eventId, content, contentType}
            "next_event": 1000,
            "next_media": 5000,
            "tokens": {},         # account/instance -> client token (gateway preference)
        })
    return state


def _ok(body=None):
    return 200, body if body is not None else {}


def _error(code, message):
    return 200, {"error": {"code": code, "message": message}}


def _client(req, sdk, body):
    token = (body or {}).get("token")
    if not token or token not in sdk["clients"]:
        return None
    return sdk["clients"][token]


def _sdk_route(action):
    """An SDK action: parses the JSON body and finds the client of its token."""
    def register(handler):
        def wrapped(req):
            try:
                body = req.json() or {}
            except ValueError:
                return _error(400, "Body is not JSON")
            if not isinstance(body, dict):
                return _error(400, "Body is not a JSON object")
            if not body.get("apiKey"):
                return _error(401, "apiKey is required")
            with _LOCK:
                sdk = _sdk(req)
                if sdk.get("outage"):
                    return 503, {"error": {"code": 503, "message": "Service unavailable"}}
                if handler.__name__ == "client_register":
                    return handler(req, sdk, body, None)
                client = _client(req, sdk, body)
                if client is None:
                    return 200, {"error": "invalid-token"}
                return handler(req, sdk, body, client)
        wrapped.__name__ = handler.__name__
        route("POST", r"/web/" + re.escape(action), signed=False)(wrapped)
        return handler
    return register


# ----------------------------------------------------------------------------------------------
# Client

@_sdk_route("client.register")
def client_register(req, sdk, body, _):
    device_id = body.get("deviceId")
    existing = body.get("id")
    if existing and existing in sdk["clients"]:
        if device_id:
            sdk["clients"][existing]["deviceId"] = device_id
        return _ok({"token": existing})
    if not device_id:
        return _error(400, "deviceId is required")
    token = "ec-" + uuid.uuid4().hex
    sdk["clients"][token] = {"deviceId": device_id, "user": {}, "joined": [], "topics": {},
                             "pending": []}
    return _ok({"token": token})


@_sdk_route("client.update")
def client_update(req, sdk, body, client):
    skip = {"token", "locale", "sdkVersion", "apiVersion", "apiKey", "productVersion", "gmtOffset"}
    client["user"].update({k: v for k, v in body.items() if k not in skip})
    return _ok({k: v for k, v in client["user"].items() if k not in ("platform", "deviceInfo")})


# ----------------------------------------------------------------------------------------------
# Organisations and topics

def _org_view(sdk, org_id):
    return copy.deepcopy(sdk["organizations"][org_id])


@_sdk_route("organization.list")
def organization_list(req, sdk, body, client):
    available = []
    for org_id, org in sorted(sdk["organizations"].items()):
        if org_id in client["joined"]:
            continue
        available.append(_org_view(sdk, org_id))
    joined = [_org_view(sdk, org_id) for org_id in client["joined"]]
    return _ok({"orgs": available, "joined": joined})


def _org_ids(body, key="orgs"):
    ids = []
    for entry in body.get(key) or []:
        org_id = entry.get("id") if isinstance(entry, dict) else entry
        try:
            ids.append((int(org_id), entry if isinstance(entry, dict) else {}))
        except (TypeError, ValueError):
            pass
    return ids


@_sdk_route("organization.join")
def organization_join(req, sdk, body, client):
    entries = _org_ids(body)
    if not entries:
        return _error(400, "orgs is required")
    for org_id, entry in entries:
        org = sdk["organizations"].get(org_id)
        if org is None:
            return _error(404, "Unknown organization %d" % org_id)
        if org["isPrivate"] and org_id not in client["joined"] and entry.get("accessCode") != org.get("accessCode"):
            return _error(403, "Wrong access code for organization %d" % org_id)
    joined = []
    for org_id, entry in entries:
        if sdk["organizations"][org_id]["isPrivate"] and org_id not in client["joined"]:
            if org_id not in client["pending"]:
                client["pending"].append(org_id)
        elif org_id not in client["joined"]:
            client["joined"].append(org_id)
        if entry.get("registrationFields") is not None:
            client.setdefault("registration", {})[str(org_id)] = entry["registrationFields"]
        joined.append(_org_view(sdk, org_id))
    return _ok({"orgs": joined})


@_sdk_route("organization.leave")
def organization_leave(req, sdk, body, client):
    for org_id, _ in _org_ids(body):
        if org_id in client["joined"]:
            client["joined"].remove(org_id)
        client["topics"].pop(str(org_id), None)
    return _ok()


@_sdk_route("organization.topic.list")
def topic_list(req, sdk, body, client):
    topics = {}
    for org_id in body.get("orgIds") or []:
        try:
            org_id = int(org_id)
        except (TypeError, ValueError):
            continue
        subscribed = client["topics"].get(str(org_id), [])
        topics[str(org_id)] = [dict(t, subscribed=t["id"] in subscribed)
                               for t in sdk["topics"].get(org_id, [])]
    return _ok({"topics": topics})


def _topic_change(sdk, body, client, subscribe):
    try:
        org_id = int(body.get("orgId"))
    except (TypeError, ValueError):
        return _error(400, "orgId is required")
    known = {t["id"] for t in sdk["topics"].get(org_id, [])}
    current = client["topics"].setdefault(str(org_id), [])
    for topic in body.get("topics") or []:
        topic_id = topic.get("id") if isinstance(topic, dict) else topic
        if topic_id not in known:
            return _error(404, "Unknown topic %s of organization %d" % (topic_id, org_id))
        if subscribe and topic_id not in current:
            current.append(topic_id)
        if not subscribe and topic_id in current:
            current.remove(topic_id)
    return _ok()


@_sdk_route("organization.topic.subscribe")
def topic_subscribe(req, sdk, body, client):
    return _topic_change(sdk, body, client, True)


@_sdk_route("organization.topic.unsubscribe")
def topic_unsubscribe(req, sdk, body, client):
    return _topic_change(sdk, body, client, False)


@_sdk_route("organization.activation.remove")
def activation_remove(req, sdk, body, client):
    org_id = body.get("id")
    if org_id in client["pending"]:
        client["pending"].remove(org_id)
    return _ok()


@_sdk_route("organization.activation.resend")
def activation_resend(req, sdk, body, client):
    org_id = body.get("id")
    if org_id not in sdk["organizations"]:
        return _error(404, "Unknown organization %s" % org_id)
    return _ok()


# ----------------------------------------------------------------------------------------------
# Events and media

def _token_of(client, sdk):
    for token, value in sdk["clients"].items():
        if value is client:
            return token
    return None


@_sdk_route("event.send")
def event_send(req, sdk, body, client):
    token = _token_of(client, sdk)
    answers = []
    for event in body.get("events") or []:
        event_type = event.get("type") if isinstance(event, dict) else None
        data = {k: v for k, v in (event.get("data") or {}).items() if k not in LOCAL_FIELDS} if isinstance(event, dict) else {}
        if event_type not in EVENT_TYPES:
            answers.append({"type": event_type, "error": "unknown-type"})
            continue
        org_id = data.get("organizationId")
        if org_id and org_id not in client["joined"]:
            answers.append({"type": event_type, "error": "not-joined"})
            continue
        sdk["next_event"] += 1
        data["id"] = sdk["next_event"]
        reply_to = data.get("replyId")
        thread = None
        if reply_to:
            for kept in sdk["events"]:
                if kept["data"].get("id") == reply_to:
                    thread = kept["data"].get("thread")
        data["thread"] = thread or data.get("thread") or uuid.uuid4().hex
        data["status"] = 1
        data.setdefault("timestamp", _date(_now()))
        sdk["events"].append({"token": token, "type": event_type, "data": data, "time": _now(),
                              "incoming": False})
        answers.append({"type": event_type, "data": data})
    return _ok({"events": answers})


@_sdk_route("event.list")
def event_list(req, sdk, body, client):
    token = _token_of(client, sdk)
    after = _parse_date(body.get("after")) if isinstance(body.get("after"), str) else None
    wanted = None
    if isinstance(body.get("type"), list):
        wanted = {LIST_FILTER.get(t, t) for t in body["type"]}
    grouped = {}
    for kept in sdk["events"]:
        if kept["token"] != token:
            continue
        if after is not None and kept["time"] <= after:
            continue
        if wanted is not None and kept["type"] not in wanted:
            continue
        data = dict(kept["data"])
        data["incoming"] = kept["incoming"]
        media = [m for m in sdk["media"].values() if m["eventId"] == data.get("id")]
        data["media"] = [{"id": m["id"], "url": m["url"], "type": m["type"]} for m in media]
        grouped.setdefault(kept["type"], []).append(data)
    return _ok({"events": [{"type": t, "data": d} for t, d in grouped.items()]})


def _multipart(req):
    """Parts of a multipart/form-data body: name -> (filename, content type, bytes)."""
    content_type = req.header("Content-Type") or ""
    match = re.search(r'boundary="?([^";]+)"?', content_type)
    if not match:
        return None
    boundary = ("--" + match.group(1)).encode("latin-1")
    parts = {}
    for chunk in req.body.split(boundary)[1:]:
        if chunk.startswith(b"--"):
            break
        head, _, content = chunk.lstrip(b"\r\n").partition(b"\r\n\r\n")
        if content.endswith(b"\r\n"):
            content = content[:-2]
        headers = head.decode("utf-8", "replace")
        name = re.search(r'name="([^"]*)"', headers)
        filename = re.search(r'filename="([^"]*)"', headers)
        ctype = re.search(r"Content-Type:\s*([^\r\n]+)", headers, re.I)
        if name:
            parts[name.group(1)] = (filename.group(1) if filename else None,
                                    ctype.group(1).strip() if ctype else None, content)
    return parts


def _media_send(req):
    parts = _multipart(req)
    if parts is None:
        return _error(400, "multipart/form-data expected")
    fields = {k: v[2].decode("utf-8", "replace") for k, v in parts.items() if v[0] is None}
    with _LOCK:
        sdk = _sdk(req)
        if sdk.get("outage"):
            return 503, {"error": {"code": 503, "message": "Service unavailable"}}
        client = sdk["clients"].get(fields.get("token"))
        if client is None:
            return 200, {"error": "invalid-token"}
        file_name = next((k for k in ("photo", "audio", "videofile") if k in parts and parts[k][0]), None)
        if file_name is None:
            return _error(400, "photo, audio or videofile part is required")
        media_type = fields.get("type") or {"photo": "photo", "audio": "audio", "videofile": "video"}[file_name]
        event_id = int(fields["eventId"]) if fields.get("eventId", "").lstrip("-").isdigit() else 0
        if req.path.endswith("event.media.send"):
            owned = any(e["data"].get("id") == event_id and e["token"] == fields.get("token")
                        for e in sdk["events"])
            if not owned:
                return _error(404, "Unknown event %s" % event_id)
        media_id = int(fields["id"]) if fields.get("id", "").isdigit() else None
        if media_id is None:
            sdk["next_media"] += 1
            media_id = sdk["next_media"]
        base = "http://%s/" % (req.header("Host") or "127.0.0.1")
        url = base + "sdkmedia/%d" % media_id
        sdk["media"][media_id] = {"id": media_id, "type": media_type, "eventId": event_id, "url": url,
                                  "content": parts[file_name][2],
                                  "contentType": parts[file_name][1] or "application/octet-stream"}
        media = {"id": media_id, "url": url, "type": media_type, "eventId": event_id}
    return _ok(dict(media, media=media))


@route("POST", r"/web/event\.media\.send", signed=False)
def event_media_send(req):
    return _media_send(req)


@route("POST", r"/web/client\.media\.send", signed=False)
def client_media_send(req):
    return _media_send(req)


@route("GET", r"/sdkmedia/(?P<media_id>\d+)", signed=False)
def media_file(req):
    with _LOCK:
        media = _sdk(req)["media"].get(int(req.params["media_id"]))
    if media is None:
        return 404, {"error": {"code": 404, "message": "No such media"}}
    return 200, media["content"], {"Content-Type": media["contentType"]}


# ----------------------------------------------------------------------------------------------
# Gateway: the SDK client token of the account (DorronoPreferenceApi)

def _owner(req):
    account_id = req.state.get("account", {}).get("instances", {}).get(req.instance_id)
    return str(account_id) if account_id is not None else "anonymous:" + str(req.instance_id)


@route("GET", r"/api-gateway/v1/api/app/preference/dorrono")
def get_dorrono_preference(req):
    with _LOCK:
        token = _sdk(req)["tokens"].get(_owner(req))
    return 200, {"content": {"clientToken": token}}


@route("POST", r"/api-gateway/v1/api/app/preference/dorrono")
def set_dorrono_preference(req):
    body = req.json() or {}
    token = body.get("clientToken")
    if not token:
        return 400, {"requestId": str(uuid.uuid4()), "errorDomain": "SecureServiceGateway",
                     "errorCode": 400001, "message": "clientToken is required"}
    with _LOCK:
        _sdk(req)["tokens"][_owner(req)] = token
    return 200, None


# ----------------------------------------------------------------------------------------------
# Admin

@route("GET", r"/_admin/sdk/state", signed=False)
def admin_state(req):
    with _LOCK:
        sdk = _sdk(req)
        return 200, {
            "clients": {t: {k: v for k, v in c.items()} for t, c in sdk["clients"].items()},
            "tokens": dict(sdk["tokens"]),
            "events": [{"token": e["token"], "type": e["type"], "data": e["data"]} for e in sdk["events"]],
            "media": [{k: v for k, v in m.items() if k != "content"} for m in sdk["media"].values()],
        }


@route("GET", r"/_admin/sdk/events", signed=False)
def admin_events(req):
    wanted = (req.query.get("type") or [None])[0]
    with _LOCK:
        events = [{"token": e["token"], "type": e["type"], "data": e["data"]}
                  for e in _sdk(req)["events"]
                  if not e["incoming"] and (wanted is None or e["type"] == wanted)]
    return 200, {"events": events}


@route("POST", r"/_admin/sdk/organizations", signed=False)
def admin_organizations(req):
    orgs = req.json() or []
    with _LOCK:
        sdk = _sdk(req)
        for org in orgs if isinstance(orgs, list) else [orgs]:
            org = dict(org)
            org.setdefault("isPrivate", False)
            org.setdefault("name", "Organization %s" % org["id"])
            sdk["organizations"][int(org["id"])] = org
        return 200, {"organizations": sorted(sdk["organizations"])}


@route("POST", r"/_admin/sdk/messages", signed=False)
def admin_message(req):
    body = req.json() or {}
    with _LOCK:
        sdk = _sdk(req)
        token = body.get("token")
        if token not in sdk["clients"]:
            return 404, {"error": {"code": 404, "message": "Unknown client token"}}
        sdk["next_event"] += 1
        thread = None
        for kept in sdk["events"]:
            if kept["data"].get("id") == body.get("replyId"):
                thread = kept["data"].get("thread")
        data = {"id": sdk["next_event"], "message": body.get("message", ""),
                "organizationId": body.get("organizationId", 0), "replyId": body.get("replyId", 0),
                "thread": thread or uuid.uuid4().hex, "timestamp": _date(_now()), "status": 1,
                "authorName": body.get("authorName", "Dispatcher"), "escanner": True}
        sdk["events"].append({"token": token, "type": "message", "data": data, "time": _now(),
                              "incoming": True})
    return 200, {"event": data}


@route("POST", r"/_admin/sdk/outage", signed=False)
def admin_outage(req):
    on = bool((req.json() or {}).get("on"))
    with _LOCK:
        _sdk(req)["outage"] = on
    return 200, {"outage": on}


@route("POST", r"/_admin/sdk/reset", signed=False)
def admin_reset(req):
    with _LOCK:
        req.state.pop("sdk", None)
    return 200, {"ok": True}
