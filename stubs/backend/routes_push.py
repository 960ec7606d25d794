"""Push part (push registration) of the backend stand-in.
Stands in for the gateway's push-consumer service, with which the app registers its Firebase token
(com/velrilia/ssg/push: SsgPushService, RegistrationTask; base url built in app/push/PushFactory.kt as
ApiEnvironment.url + "api-gateway/v0/api/uwepush/").

  POST /api-gateway/v0/api/uwepush/consumer/register  RegistrationRequestBody {pushToken, pushProvider}
       -> RegistrationResponseBody {userId, pushToken, pushProvider, tenantId}
       Signed by the app instance. The token is kept for the account the instance is signed in to
       (req.state["account"]["instances"][instance_id] -> accountId, bound by the account part at
       appinstance/signin), else for the anonymous user of that instance ("anonymous:<instanceId>").
       A token registered again moves to the caller's account (one install, one token: a sign-in or
       sign-out re-registers it). Errors: 400 with errorCode 400001 when pushToken is missing/empty,
       400002 when pushProvider is not "FCM".

Notification preferences (account/affiliate2/NotificationPreferencesApi.kt), per signed-in account (else per
instance's anonymous user), starting from the tenant's set: channels Push / E-mail, topics Service alerts / Tickets
and passes / Offers and news, all enabled.
  GET /api-gateway/v1/api/app/preference/notification -> NotificationPreferencesDTO {channels: [{id, name, isEnabled}], topics: [...]}
  PUT /api-gateway/v1/api/app/preference/notification  the full set -> the set as stored. Errors (gateway body):
       400 / 590620 NOTIFICATION_PREFERENCE_MISMATCH when the ids are not the stored ones;
       400 / 590610 NOTIFICATION_PREFERENCE_INPUT_VALIDATION_ERROR when channels are enabled without a topic or
       topics without a channel (or an entry lacks id/isEnabled).
  GET /_admin/push/preferences?accountId=A -> that account's preferences (not signed).

Push delivery itself is Firebase's (an outside service): the stand-in keeps the messages a test or a
run sends, per token, for the test side to hand to the app's messaging service
(stubs/com/google/firebase/messaging: FirebaseMessagingService.messageIntent(RemoteMessage)).

Admin (not signed; for tests and the start command):
  GET  /_admin/push/tokens                  -> {"accounts": {accountId: [token, ...]}, "tokens": {token: accountId}}
  POST /_admin/push/send  {"accountId"|"token": ..., "payloadType": "...", "payload": "<json text>"|null}
       -> {"queued": [token, ...]}: one message per token of the account (or the one token); 404 when
       there is none. Data keys are the app's: payloadType, payload (push/PushSubscriberImpl.kt).
  GET  /_admin/push/messages?token=T        -> {"messages": [{"messageId", "data": {...}}]} and forgets them
  POST /_admin/push/reset                   forgets tokens and messages

Rider alerts (app/evmetra/api/EvmeTraApi.kt), the same for every caller, for the providers of routes_frame.py:
  GET /api-gateway/v2/api/utils/app/alerts/providers -> {content: [{provider: {id, name, iconUrl}, newestUpdatedAt,
       emptyResultString}]} (newestUpdatedAt is the epoch while a provider has no alerts)
  GET /api-gateway/v1/api/utils/app/alerts/<providerId> -> {provider: id, content: [{id, title, heading, body,
       dateEffectiveDisplayText, updatedAt, featured}]}; 404 for an unknown provider
  POST /_admin/push/alerts {providerId, id, title, heading?, body?, dateEffectiveDisplayText?, featured?} -> adds or
       replaces that alert (updatedAt: now); GET /_admin/push/alerts -> {providerId: [alert]}
"""

import threading
import uuid

from server import gateway_error, route

_lock = threading.Lock()


def _push(req):
    return req.state.setdefault("push", {"tokens": {}, "outbox": {}})


def _account_of(req):
    """The account the signing instance is signed in to, else its anonymous user."""
    account_id = req.state.get("account", {}).get("instances", {}).get(req.instance_id)
    if account_id is not None:
        return str(account_id)
    return "anonymous:" + str(req.instance_id)


@route("POST", r"/api-gateway/v0/api/uwepush/consumer/register")
def register_consumer(req):
    body = req.json() or {}
    token = body.get("pushToken")
    provider = body.get("pushProvider")
    if not token:
        return gateway_error(400, 400001, "pushToken is required")
    if provider != "FCM":
        return gateway_error(400, 400002, "Unsupported pushProvider: %s" % provider)
    account_id = _account_of(req)
    with _lock:
        _push(req)["tokens"][token] = account_id
    return 200, {"userId": account_id, "pushToken": token, "pushProvider": provider, "tenantId": "welriro"}


@route("GET", r"/_admin/push/tokens", signed=False)
def admin_tokens(req):
    with _lock:
        tokens = dict(_push(req)["tokens"])
    accounts = {}
    for token, account_id in tokens.items():
        accounts.setdefault(account_id, []).append(token)
    return 200, {"accounts": accounts, "tokens": tokens}


@route("POST", r"/_admin/push/send", signed=False)
def admin_send(req):
    body = req.json() or {}
    payload_type = body.get("payloadType")
    if not payload_type:
        return 400, {"error": "payloadType is required"}
    data = {"payloadType": payload_type}
    if body.get("payload") is not None:
        data["payload"] = body["payload"]
    with _lock:
        push = _push(req)
        if body.get("token"):
            targets = [body["token"]] if body["token"] in push["tokens"] else []
        else:
            targets = [t for t, a in push["tokens"].items() if a == str(body.get("accountId"))]
        for token in targets:
            push["outbox"].setdefault(token, []).append({"messageId": str(uuid.uuid4()), "data": dict(data)})
    if not targets:
        return 404, {"error": "no registered token for %s" % (body.get("token") or body.get("accountId"))}
    return 200, {"queued": targets}


@route("GET", r"/_admin/push/messages", signed=False)
def admin_messages(req):
    token = (req.query.get("token") or [""])[0]
    with _lock:
        messages = _push(req)["outbox"].pop(token, [])
    return 200, {"messages": messages}


@route("POST", r"/_admin/push/reset", signed=False)
def admin_reset(req):
    with _lock:
        req.state["push"] = {"tokens": {}, "outbox": {}}
    return 200, {"ok": True}


DEFAULT_PREFERENCES = {
    "channels": [{"id": "push", "name": "Push", "isEnabled": True},
                 {"id": "email", "name": "E-mail", "isEnabled": True}],
    "topics": [{"id": "service-alerts", "name": "Service alerts", "isEnabled": True},
               {"id": "tickets", "name": "Tickets and passes", "isEnabled": True},
               {"id": "offers", "name": "Offers and news", "isEnabled": True}],
}


def _preferences(req, account_id):
    stored = req.state.setdefault("notification_preferences", {})
    if account_id not in stored:
        stored[account_id] = {k: [dict(e) for e in v] for k, v in DEFAULT_PREFERENCES.items()}
    return stored[account_id]


@route("GET", r"/api-gateway/v1/api/app/preference/notification")
def get_notification_preferences(req):
    with _lock:
        return 200, _preferences(req, _account_of(req))


@route("PUT", r"/api-gateway/v1/api/app/preference/notification")
def put_notification_preferences(req):
    body = req.json() or {}
    with _lock:
        current = _preferences(req, _account_of(req))
        new = {}
        for kind in ("channels", "topics"):
            entries = body.get(kind)
            if not isinstance(entries, list) or any(
                    not isinstance(e, dict) or "id" not in e or not isinstance(e.get("isEnabled"), bool) for e in entries):
                return gateway_error(400, 590610, "%s must be a list of {id, name, isEnabled}" % kind)
            if sorted(e["id"] for e in entries) != sorted(e["id"] for e in current[kind]):
                return gateway_error(400, 590620, "%s do not match the stored preferences" % kind)
            enabled = {e["id"]: e["isEnabled"] for e in entries}
            new[kind] = [dict(e, isEnabled=enabled[e["id"]]) for e in current[kind]]
        any_channel = any(e["isEnabled"] for e in new["channels"])
        any_topic = any(e["isEnabled"] for e in new["topics"])
        if any_channel != any_topic:
            return gateway_error(400, 590610, "channels and topics must be enabled together")
        current.update(new)
        return 200, current


@route("GET", r"/_admin/push/preferences", signed=False)
def admin_preferences(req):
    account_id = (req.query.get("accountId") or [""])[0]
    with _lock:
        return 200, _preferences(req, account_id)


def _alerts(req):
    return req.state.setdefault("alerts", {})


def _now():
    from datetime import datetime, timezone
    return datetime.now(timezone.utc).strftime("%Y-%m-%dT%H:%M:%S.%f")[:-3] + "Z"


@route("GET", r"/api-gateway/v2/api/utils/app/alerts/providers")
def get_alert_providers(req):
    from routes_frame import _PROVIDERS
    with _lock:
        alerts = _alerts(req)
        return 200, {"content": [{
            "provider": {"id": pid, "name": name, "iconUrl": "https://example.invalid/%s.png" % name.lower().replace(" ", "-")},
            "newestUpdatedAt": max([a["updatedAt"] for a in alerts.get(str(pid), [])] or ["1970-01-01T00:00:00.000Z"]),
            "emptyResultString": "No alerts from %s" % name,
        } for pid, name, _, _ in _PROVIDERS]}


@route("GET", r"/api-gateway/v1/api/utils/app/alerts/(?P<pid>[0-9]+)")
def get_provider_alerts(req):
    from routes_frame import _PROVIDERS
    pid = int(req.params["pid"])
    if pid not in [p[0] for p in _PROVIDERS]:
        return gateway_error(404, 404001, "No provider with id %s" % pid)
    with _lock:
        return 200, {"provider": pid, "content": list(_alerts(req).get(str(pid), []))}


@route("POST", r"/_admin/push/alerts", signed=False)
def admin_add_alert(req):
    body = req.json() or {}
    alert = {"id": str(body["id"]), "title": body["title"], "heading": body.get("heading", ""),
             "body": body.get("body", ""), "dateEffectiveDisplayText": body.get("dateEffectiveDisplayText", ""),
             "updatedAt": _now(), "featured": bool(body.get("featured", False))}
    with _lock:
        alerts = _alerts(req).setdefault(str(body["providerId"]), [])
        alerts[:] = [a for a in alerts if a["id"] != alert["id"]] + [alert]
    return 200, alert


@route("GET", r"/_admin/push/alerts", signed=False)
def admin_alerts(req):
    with _lock:
        return 200, dict(_alerts(req))
