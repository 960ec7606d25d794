"""Wallet part (wallet and tickets, fare capping and order history) of the backend stand-in.
Stands in for the wallet, ticket and order-history services behind the gateway.

Paths and shapes are read from the app's Retrofit interfaces and DTOs:
  wallet/api/WalletApi.kt, WalletDorvoRioApi.kt (DTOs in
  com/velrilia/mobility/app/wallet/api/dto), app/tickets/api/TicketsApi.kt (DTOs in
  com/velrilia/tickets/data/api/dto, com/velrilia/mobility/app/validation/dto), app/orders/api/OrderApi.kt
  (DTOs in com/velrilia/mobility/app/orders/data/api/dto). Bodies are bare JSON (SsgResponse is only
  Retrofit's response plus the gateway error read from an error body); dates are RFC 3339 (UTC).
  Errors are the gateway's error body (server.gateway_error) with a non-2xx status.

Everything is kept per signing app instance (req.instance_id), in req.state["wallet"].

Wallets (the first GET makes the instance's Scan&Go wallet, balance 0; it is the primary wallet):
  GET    /api-gateway/v2/api/app/wallet        -> {content: WalletResultDTO {primaryWalletId, wallets:[
         {type: SCANGO, id, balance: PriceDTO, isBlocked, passengerType, validationType (GENFARE_QR: path type BARCODE),
          fundingStrategies: [{type: MANUAL, limits}, {type: AUTO, config?, limits, threshold}]}
         | {type: TAPCARD, id, name, text, description, isBlocked, iconUrl, imageUrl, logoUrl, balance}]}}
  DELETE /api-gateway/v1/api/app/wallet/{id}   -> 204; unlinks a tap card (the Scan&Go wallet stays:
         580070 "cannot remove the primary wallet")
  POST   /api-gateway/v2/api/app/wallet/{id}/autoload  AutoLoadBodyDTO {amount: PriceDTO,
         fundingSource {id, type: PAYMENT_CARD}} -> 204; amount outside the wallet's limits, another
         currency, or a funding source id <= 0 / not PAYMENT_CARD -> 302008 (invalid payment method)
  DELETE /api-gateway/v2/api/app/wallet/{id}/autoload -> 204 (404 200404 when none is set)
  POST   /api-gateway/v1/api/app/wallet/tapcard  SelreTorDTO {number, providerId} -> 204 and a new
         TAPCARD wallet. A card exists when its number is 16 digits passing the Luhn check; cards
         set through /_admin/wallet/tapcards may carry a state. Codes (read by WalletServiceImpl.selreTor):
         580030 no such card, 580040 card expired, 580010 card closed, 580020 card linked to another
         account, 580001 already linked to this account, 580050 too many failed attempts (5 per
         instance), 580060 provider does not issue the card (card set with another providerId).
  GET    /api-gateway/v1/api/app/wallet/{id}/activities?page=&size= -> PaginatedResponse<WalletActivityDTO>
         {page {index, size, offset, pages, items}, content: [{id, text, name, createdAt, amount, balance}]}
         newest first; page is 0-based
  GET    /api-gateway/v1/api/app/validation/{walletId}/{type} -> ValidationObjectDTO of the wallet
         (type BARCODE -> {type, variant, expiresAt, nextAvailableAt, code}; VIX_BARCODE / NEXUM_BARCODE ->
         {type, variant, timeSlotId, clientSecret, serverData, formatVersion, [product,] expiresAt,
         signatureRefreshInterval}); a type other than the wallet's validationType -> 701015 (not
         supported); a blocked wallet -> 590560 (not available)
  GET    /api-gateway/v2/api/app/wallet/{id}/fare-capping -> DorvoRioDTO {highlightedRenteRaId, fareCaps:
         [RenteRaDTO {id, type, name, threshold, accumulatedValue, expiresAt}]}: a DAILY (800) and a
         WEEKLY (3000) cap, accumulated from the wallet's rides and ticket purchases in the current day /
         ISO week (UTC); highlighted = the cap nearest to being reached
Mobile fare capping (app/mfc/MobileDorvoRioApi.kt):
  GET  /api-gateway/v2/api/mfc/app/account -> {content: [MobileDorvoRioInfoDTO {providerId, monthOfTheYear,
       buckets: [{type: MONTHLY, passAwarded, score {awarded, currency, goal, percent}}]}]}: one entry per provider
       of the instance's COMPLETED orders in the current month (UTC); the monthly pass (MFC_MONTHLY_GOAL) is
       awarded once the month's purchases reach it
Tickets (made from the instance's COMPLETED orders of the buy part, state["buy"]["orders"]: one ticket
per item and count):
  GET  /api-gateway/v4/api/app/ticket/non-expired?hash= -> HashedResponse {hash, content: [TicketDTO]};
       304 (no body) when the client's hash equals the current one
  GET  /api-gateway/v4/api/app/ticket/expired?page=&size= -> PaginatedResponse<TicketDTO> (expired,
       newest first, page 0-based)
  GET  /api-gateway/v4/api/app/ticket/{ticketId}/validation/{type} -> ValidationObjectDTO.QR for BARCODE
       when the ticket is active; 590560 (not available) when it is not activated / expired;
       701015 (not supported) for a type the ticket does not list; 404 200404 unknown ticket
  PUT  /api-gateway/v2/api/app/ticket/{ticketId}/activate  ActivateTicketDTO {activationDateAndTime?,
       location?} -> 204: starts the validity period at activationDateAndTime (an offline activation the
       app sends later) or now. Codes (read by TicketActivator): 701400 already active (the app takes it
       as success), 701001 the order is still being processed (the app retries), 701002 expired,
       404 200404 unknown ticket
Orders (the buy part, routes_buy.py, creates, simulates, checks out and answers state/details):
  GET  /api-gateway/v3/api/app/order/history?page=&size= -> PaginatedResponse<OrderOverviewDTO>
       {content: [{createdAt, iconUrl, id, items: [{count, item {id, nameShort}}], name, price}]}: the
       instance's checked-out orders, newest first
  GET  /api-gateway/v2/api/app/order/{orderId}/receipt -> a one-page PDF receipt made from the order
       (application/pdf); 404 200404 unknown order, 409 302030 not paid yet
Admin (tests; not the app's API):
  POST /_admin/wallet/tapcards {number: {providerId?, state?: ACTIVE|EXPIRED|CLOSED, owner?}}
  POST /_admin/wallet/{walletId}/ride {amount (cents), name?} -> a ride paid from the wallet (balance,
       activity, fare caps); POST /_admin/wallet/{walletId}/topup {amount} -> adds funds
  POST /_admin/wallet/{walletId}/blocked {blocked: bool}
  POST /_admin/wallet/autoload {instanceId, amount (cents), fundingSourceId} -> the instance's primary wallet has
       that auto-load (as POST .../autoload would set it)
  POST /_admin/wallet/ticket/{ticketId}/expire -> the ticket was activated one validity period (and a minute) ago
  GET  /_admin/wallet/state
  GET  /_admin/wallet/ntp -> {"server": "127.0.0.1:<port>"}: the time server (SNTP, RFC 4330, over UDP) that
       stands in for the outside one the app's server time asks; it answers this machine's clock
"""

import hashlib
import json
import socket
import struct
import sys
import threading
import time
import zlib
from datetime import datetime, timedelta, timezone

from server import gateway_error, route

_LOCK = threading.RLock()

CURRENCY = "USD"
VAT_PERCENT = 8.0
DAILY_CAP = 800
WEEKLY_CAP = 3000
FAILED_ATTEMPTS_LIMIT = 5
NOT_ACTIVATED_VALIDITY = timedelta(days=365)
RECENTLY_ACTIVATED_SECONDS = 120
EXPIRE_OFFLINE_SECONDS = 24 * 3600

ERR_UNKNOWN = 200404
ERR_INVALID_PAYMENT_METHOD = 302008
ERR_NOT_PAID = 302030
ERR_CARD_NOT_FOUND = 580030
ERR_CARD_EXPIRED = 580040
ERR_CARD_CLOSED = 580010
ERR_CARD_OTHER_ACCOUNT = 580020
ERR_CARD_ALREADY_LINKED = 580001
ERR_CARD_ATTEMPTS = 580050
ERR_CARD_PROVIDER = 580060
ERR_PRIMARY_WALLET = 580070
ERR_VALIDATION_NOT_AVAILABLE = 590560
ERR_VALIDATION_NOT_SUPPORTED = 701015
ERR_ACTIVATION_RETRY = 701001
ERR_ALREADY_ACTIVE = 701400
ERR_TICKET_EXPIRED = 701002

# Validity once activated, by the product's name (the buy part's catalogue names).
_DURATIONS = [("30-day", timedelta(days=30)), ("7-day", timedelta(days=7)), ("Day pass", timedelta(days=1)),
              ("90-minute", timedelta(minutes=90)), ("Ferry", timedelta(minutes=60))]
_DEFAULT_DURATION = timedelta(minutes=120)


# ---- helpers

def _now():
    return datetime.now(timezone.utc)


def _iso(dt):
    return dt.astimezone(timezone.utc).strftime("%Y-%m-%dT%H:%M:%S.") + "%03dZ" % (dt.microsecond // 1000)


def _parse_date(value):
    if not value:
        return None
    value = value.replace("Z", "+00:00")
    return datetime.fromisoformat(value).astimezone(timezone.utc)


def _price(cents, currency=CURRENCY):
    vat = int(round(cents * VAT_PERCENT / (100.0 + VAT_PERCENT)))
    return {"currency": currency, "amount": cents,
            "vat": {"exclVat": cents - vat, "amount": vat, "percent": VAT_PERCENT}}


def _int_query(req, name, default):
    try:
        return int(req.query.get(name, [default])[0])
    except (TypeError, ValueError):
        return default


def _paged(items, page, size):
    size = max(1, size)
    page = max(0, page)
    total = len(items)
    return {"page": {"index": page, "size": size, "offset": page * size,
                     "pages": (total + size - 1) // size, "items": total},
            "content": items[page * size:(page + 1) * size]}


def _root(req):
    with _LOCK:
        root = req.state.setdefault("wallet", {})
        root.setdefault("instances", {})
        root.setdefault("tapcards", {})
        root.setdefault("nextWalletId", 7001)
        root.setdefault("nextActivityId", 1)
        return root


def _account(req):
    """The instance's wallets, tickets and counters; the Scan&Go wallet is made on first use."""
    root = _root(req)
    with _LOCK:
        account = root["instances"].get(req.instance_id)
        if account is None:
            wallet_id = root["nextWalletId"]
            root["nextWalletId"] += 1
            account = {"wallets": {}, "order": [], "primaryWalletId": wallet_id, "tickets": {},
                       "failedCardAttempts": 0}
            root["instances"][req.instance_id] = account
            _add_wallet(root, account, {
                "type": "SCANGO", "id": wallet_id, "balanceCents": 0, "isBlocked": False,
                "passengerType": "ADULT", "validationType": "GENFARE_QR", "autoload": None,
                "activities": [], "rides": []})
            _activity(root, account["wallets"][wallet_id], "Wallet created", "Scan&Go wallet opened", None)
        return account


def _add_wallet(root, account, wallet):
    account["wallets"][wallet["id"]] = wallet
    account["order"].append(wallet["id"])


def _activity(root, wallet, name, text, amount_cents):
    activity_id = root["nextActivityId"]
    root["nextActivityId"] += 1
    wallet["activities"].insert(0, {
        "id": "A%d" % activity_id, "text": text, "name": name, "createdAt": _iso(_now()),
        "amount": _price(amount_cents) if amount_cents is not None else None,
        "balance": _price(wallet["balanceCents"])})


def _limits():
    return {"unit": {"currency": CURRENCY}, "maxTotal": 50000, "dynamic": {"min": 500, "max": 20000},
            "fixed": [1000, 2000, 5000]}


def _wallet_dto(wallet):
    if wallet["type"] == "TAPCARD":
        number = wallet["number"]
        return {"type": "TAPCARD", "id": wallet["id"], "name": "Tap card",
                "text": "**** " + number[-4:], "description": "Linked tap card",
                "isBlocked": wallet["isBlocked"], "iconUrl": "", "imageUrl": "", "logoUrl": "",
                "balance": _price(wallet["balanceCents"])}
    auto = {"type": "AUTO", "config": None, "limits": _limits(), "threshold": _price(1000)}
    if wallet["autoload"]:
        auto["config"] = dict(wallet["autoload"], active=True)
    return {"type": "SCANGO", "id": wallet["id"], "balance": _price(wallet["balanceCents"]),
            "isBlocked": wallet["isBlocked"], "passengerType": wallet["passengerType"],
            "validationType": wallet["validationType"],
            "fundingStrategies": [{"type": "MANUAL", "limits": _limits()}, auto]}


def _wallet(req, account):
    wallet = account["wallets"].get(int(req.params["wallet_id"]))
    return wallet


def _luhn(number):
    digits = [int(c) for c in number]
    total = 0
    for i, d in enumerate(reversed(digits)):
        if i % 2 == 1:
            d *= 2
            if d > 9:
                d -= 9
        total += d
    return total % 10 == 0


def _product_name(req, product_id):
    """The product's name in the buy part's catalogue (routes_buy.py), else a generic one."""
    buy = sys.modules.get("routes_buy")
    if buy is not None and product_id is not None:
        product = buy._products(req.state.get("buy", {})).get(int(product_id))
        if product:
            return product["name"]
    return "Ticket %s" % product_id


def _spent(account, wallet, since):
    """What the wallet paid since a moment: its rides, and for the primary wallet the tickets bought."""
    total = sum(r["cents"] for r in wallet["rides"] if r["at"] >= since)
    if wallet["id"] == account["primaryWalletId"]:
        total += sum(t["priceCents"] for t in account["tickets"].values() if t["createdAt"] >= since)
    return total


def _periods():
    day_start = _now().replace(hour=0, minute=0, second=0, microsecond=0)
    return day_start, day_start - timedelta(days=day_start.weekday())


def _signature(*parts):
    return hashlib.sha256("|".join(str(p) for p in parts).encode("utf-8")).hexdigest()


# ---- wallets

@route("GET", r"/api-gateway/v2/api/app/wallet")
def get_wallets(req):
    account = _account(req)
    with _LOCK:
        wallets = [_wallet_dto(account["wallets"][i]) for i in account["order"]]
        return 200, {"content": {"primaryWalletId": account["primaryWalletId"], "wallets": wallets}}


@route("DELETE", r"/api-gateway/v1/api/app/wallet/(?P<wallet_id>\d+)")
def delete_wallet(req):
    root, account = _root(req), _account(req)
    with _LOCK:
        wallet = _wallet(req, account)
        if wallet is None:
            return gateway_error(404, ERR_UNKNOWN, "No such wallet")
        if wallet["id"] == account["primaryWalletId"]:
            return gateway_error(409, ERR_PRIMARY_WALLET, "The primary wallet cannot be removed")
        del account["wallets"][wallet["id"]]
        account["order"].remove(wallet["id"])
        card = root["tapcards"].get(wallet.get("number"))
        if card is not None:
            card["owner"] = None
    return 204, None


@route("POST", r"/api-gateway/v2/api/app/wallet/(?P<wallet_id>\d+)/autoload")
def set_autoload(req):
    root, account = _root(req), _account(req)
    body = req.json() or {}
    with _LOCK:
        wallet = _wallet(req, account)
        if wallet is None or wallet["type"] != "SCANGO":
            return gateway_error(404, ERR_UNKNOWN, "No such wallet")
        amount = body.get("amount") or {}
        source = body.get("fundingSource") or {}
        limits = _limits()
        cents = amount.get("amount")
        if (not isinstance(cents, int) or amount.get("currency") != CURRENCY
                or not limits["dynamic"]["min"] <= cents <= limits["dynamic"]["max"]
                or not isinstance(source.get("id"), int) or source["id"] <= 0
                or source.get("type") != "PAYMENT_CARD"):
            return gateway_error(400, ERR_INVALID_PAYMENT_METHOD, "Invalid payment method or amount")
        wallet["autoload"] = {"amount": _price(cents), "fundingSource": {"id": source["id"], "type": source["type"]}}
        _activity(root, wallet, "Auto-load on", "Auto-load of %.2f %s" % (cents / 100.0, CURRENCY), None)
    return 204, None


@route("DELETE", r"/api-gateway/v2/api/app/wallet/(?P<wallet_id>\d+)/autoload")
def delete_autoload(req):
    root, account = _root(req), _account(req)
    with _LOCK:
        wallet = _wallet(req, account)
        if wallet is None or not wallet.get("autoload"):
            return gateway_error(404, ERR_UNKNOWN, "No auto-load set")
        wallet["autoload"] = None
        _activity(root, wallet, "Auto-load off", "Auto-load removed", None)
    return 204, None


@route("POST", r"/api-gateway/v1/api/app/wallet/tapcard")
def link_tap_card(req):
    root, account = _root(req), _account(req)
    body = req.json() or {}
    # The app sends the number as its form shows it ("4111-11111-1111111"): separators are dropped.
    number = "".join(c for c in str(body.get("number") or "") if c.isdigit())
    provider_id = body.get("providerId")
    with _LOCK:
        if account["failedCardAttempts"] >= FAILED_ATTEMPTS_LIMIT:
            return gateway_error(429, ERR_CARD_ATTEMPTS, "Too many attempts")
        card = root["tapcards"].get(number)
        if card is None and len(number) == 16 and number.isdigit() and _luhn(number):
            card = root["tapcards"].setdefault(number, {"providerId": provider_id, "state": "ACTIVE", "owner": None})
        if card is None:
            account["failedCardAttempts"] += 1
            return gateway_error(404, ERR_CARD_NOT_FOUND, "No such card")
        if card.get("providerId") is not None and provider_id is not None and card["providerId"] != provider_id:
            account["failedCardAttempts"] += 1
            return gateway_error(400, ERR_CARD_PROVIDER, "The provider does not issue this card")
        if card.get("state") == "EXPIRED":
            return gateway_error(400, ERR_CARD_EXPIRED, "Card expired")
        if card.get("state") == "CLOSED":
            return gateway_error(400, ERR_CARD_CLOSED, "Card closed")
        if card.get("owner") == req.instance_id:
            return gateway_error(409, ERR_CARD_ALREADY_LINKED, "Card already linked")
        if card.get("owner"):
            return gateway_error(409, ERR_CARD_OTHER_ACCOUNT, "Card linked to another account")
        card["owner"] = req.instance_id
        account["failedCardAttempts"] = 0
        wallet_id = root["nextWalletId"]
        root["nextWalletId"] += 1
        wallet = {"type": "TAPCARD", "id": wallet_id, "number": number, "balanceCents": card.get("balance", 0),
                  "isBlocked": False, "activities": [], "rides": [], "validationType": "NEXUM_BARCODE",
                  "providerId": provider_id}
        _add_wallet(root, account, wallet)
        _activity(root, wallet, "Card linked", "Tap card **** %s linked" % number[-4:], None)
    return 204, None


@route("GET", r"/api-gateway/v1/api/app/wallet/(?P<wallet_id>\d+)/activities")
def wallet_activities(req):
    account = _account(req)
    with _LOCK:
        wallet = _wallet(req, account)
        if wallet is None:
            return gateway_error(404, ERR_UNKNOWN, "No such wallet")
        return 200, _paged(list(wallet["activities"]), _int_query(req, "page", 0), _int_query(req, "size", 20))


def _qr(kind, owner_id, now, validity_seconds, step_seconds, secret):
    """A rotating QR payload: valid for validity_seconds, next one available after step_seconds."""
    slot = int(now.timestamp()) // step_seconds
    expires = datetime.fromtimestamp((slot * step_seconds) + validity_seconds, timezone.utc)
    next_at = datetime.fromtimestamp((slot + 1) * step_seconds, timezone.utc)
    code = "%s:%s:%d:%s" % (kind, owner_id, slot, _signature(kind, owner_id, slot, secret)[:24])
    return {"type": "BARCODE", "variant": "QR", "expiresAt": _iso(expires),
            "nextAvailableAt": _iso(next_at), "code": code}


def _signed_barcode(kind, wallet, now, req):
    interval = 30
    slot = int(now.timestamp()) // 3600
    secret = _signature("client", req.instance_id, wallet["id"])[:32]
    dto = {"type": kind, "variant": "V1", "timeSlotId": slot, "clientSecret": secret,
           "serverData": _signature("server", wallet["id"], slot)[:48], "formatVersion": "1",
           "expiresAt": _iso(datetime.fromtimestamp((slot + 1) * 3600, timezone.utc)),
           "signatureRefreshInterval": interval}
    if kind == "VIX_BARCODE":
        dto["product"] = {"id": wallet["id"], "issuerId": wallet.get("providerId") or 1,
                          "serialNumber": wallet["id"] * 1000 + slot % 1000, "activatedTime": None}
    return dto


@route("GET", r"/api-gateway/v1/api/app/validation/(?P<wallet_id>\d+)/(?P<vtype>[A-Za-z_]+)")
def wallet_validation(req):
    account = _account(req)
    with _LOCK:
        wallet = _wallet(req, account)
        if wallet is None:
            return gateway_error(404, ERR_UNKNOWN, "No such wallet")
        vtype = req.params["vtype"]
        # The wallet names its type (validation.ValidationType); the path carries the type's discriminator.
        if vtype != {"GENFARE_QR": "BARCODE"}.get(wallet["validationType"], wallet["validationType"]):
            return gateway_error(400, ERR_VALIDATION_NOT_SUPPORTED, "Validation type not supported")
        if wallet["isBlocked"]:
            return gateway_error(403, ERR_VALIDATION_NOT_AVAILABLE, "Wallet blocked")
        now = _now()
        if vtype == "BARCODE":
            return 200, _qr("W", wallet["id"], now, 60, 30, req.instance_id)
        return 200, _signed_barcode(vtype, wallet, now, req)


def _cap(cap_id, kind, name, threshold, spent, expires):
    return {"id": cap_id, "type": kind, "name": name, "threshold": _price(threshold),
            "accumulatedValue": _price(min(spent, threshold)), "expiresAt": _iso(expires)}


@route("GET", r"/api-gateway/v2/api/app/wallet/(?P<wallet_id>\d+)/fare-capping")
def fare_capping(req):
    account = _account(req)
    with _LOCK:
        wallet = _wallet(req, account)
        if wallet is None:
            return gateway_error(404, ERR_UNKNOWN, "No such wallet")
        _sync_tickets(req, account)
        day_start, week_start = _periods()
        daily, weekly = _spent(account, wallet, day_start), _spent(account, wallet, week_start)
        caps = [_cap(wallet["id"] * 10 + 1, "DAILY", "Daily cap", DAILY_CAP, daily, day_start + timedelta(days=1)),
                _cap(wallet["id"] * 10 + 2, "WEEKLY", "Weekly cap", WEEKLY_CAP, weekly, week_start + timedelta(days=7))]
        highlighted = max(caps, key=lambda c: c["accumulatedValue"]["amount"] / float(c["threshold"]["amount"]))
        return 200, {"highlightedRenteRaId": highlighted["id"], "fareCaps": caps}


MFC_MONTHLY_GOAL = 9000


@route("GET", r"/api-gateway/v2/api/mfc/app/account")
def mobile_fare_capping(req):
    now = _now()
    month_start = datetime(now.year, now.month, 1, tzinfo=timezone.utc).timestamp()
    spent = {}
    with _LOCK:
        for order in _orders(req):
            if order.get("state") == "COMPLETED" and (order.get("created") or 0) >= month_start:
                provider = order.get("providerId") or 1
                spent[provider] = spent.get(provider, 0) + int((order.get("price") or {}).get("amount") or 0)
    content = [{"providerId": provider, "monthOfTheYear": now.month, "buckets": [{
        "type": "MONTHLY", "passAwarded": cents >= MFC_MONTHLY_GOAL,
        "score": {"awarded": cents, "currency": CURRENCY, "goal": MFC_MONTHLY_GOAL,
                  "percent": min(100, cents * 100 // MFC_MONTHLY_GOAL)}}]} for provider, cents in sorted(spent.items())]
    return 200, {"content": content}


# ---- tickets

def _duration(name):
    for key, duration in _DURATIONS:
        if key.lower() in name.lower():
            return duration
    return _DEFAULT_DURATION


def _sync_tickets(req, account):
    """Makes the tickets of the instance's checked-out orders (buy part) that have none yet."""
    orders = req.state.get("buy", {}).get("orders", {})
    for order in orders.values():
        if order.get("instance") != req.instance_id or order.get("state") not in ("COMPLETED", "SUBMITTED"):
            continue
        index = 0
        for line in order.get("items") or []:
            for _ in range(int(line.get("quantity") or 1)):
                index += 1
                ticket_id = order["id"] * 100 + index
                ticket = account["tickets"].get(ticket_id)
                if ticket is None:
                    name = line.get("name") or _product_name(req, line.get("productId"))
                    price = line.get("price") or {}
                    quantity = int(line.get("quantity") or 1)
                    ticket = {"id": ticket_id, "orderId": order["id"], "productId": line.get("productId"),
                              "name": name, "priceCents": int((price.get("amount") or 0) / max(1, quantity)),
                              "createdAt": datetime.fromtimestamp(order.get("created") or time.time(), timezone.utc),
                              "activatedAt": None, "location": None}
                    account["tickets"][ticket_id] = ticket
                ticket["paid"] = order.get("state") == "COMPLETED"


def _expires(ticket):
    if ticket["activatedAt"] is not None:
        return ticket["activatedAt"] + _duration(ticket["name"])
    return ticket["createdAt"] + NOT_ACTIVATED_VALIDITY


def _ticket_dto(ticket):
    created, expires = ticket["createdAt"], _expires(ticket)
    activated = ticket["activatedAt"]
    name = ticket["name"]
    return {
        "id": ticket["id"], "externalId": "T-%d" % ticket["id"], "order": {"id": ticket["orderId"]},
        "price": _price(ticket["priceCents"]),
        "info": {"text": name, "description": "Valid %d minutes once activated" % (_duration(name).total_seconds() // 60),
                 "iconUrl": None, "imageUrl": None},
        "name": name, "nameShort": name, "symbol": None, "imageUrl": "", "iconUrl": None,
        "template": "FARE", "state": "ISSUED", "createdAt": _iso(created),
        "activatedAt": _iso(activated) if activated else None, "expiresAt": _iso(expires), "suspendsAt": None,
        "issuedBy": {"title": "Transit agency", "text": None, "description": None, "iconUrl": None, "imageUrl": None},
        "issuedTo": None, "userActivationRequired": True, "trips": None,
        "activation": {"from": _iso(activated), "to": _iso(expires), "timeLimits": []} if activated else None,
        "validity": {"expireOfflineInterval": EXPIRE_OFFLINE_SECONDS,
                     "recentlyActivatedInterval": RECENTLY_ACTIVATED_SECONDS,
                     "period": {"pattern": "P%dM" % (_duration(name).total_seconds() // 60), "tzid": "UTC"}},
        "validation": [{"type": "BARCODE", "variant": "QR", "activationRequired": True}],
        "items": [{"count": 1, "item": {"name": name, "nameShort": name, "productId": ticket["productId"] or 0,
                                        "canFavorite": True, "stops": None}}],
        "promotionCode": None,
    }


@route("GET", r"/api-gateway/v4/api/app/ticket/non-expired")
def non_expired_tickets(req):
    account = _account(req)
    with _LOCK:
        _sync_tickets(req, account)
        now = _now()
        tickets = sorted((t for t in account["tickets"].values() if _expires(t) > now),
                         key=lambda t: t["createdAt"], reverse=True)
        content = [_ticket_dto(t) for t in tickets]
    digest = hashlib.sha1(json.dumps(content, sort_keys=True).encode("utf-8")).hexdigest()
    if (req.query.get("hash") or [None])[0] == digest:
        return 304, None
    return 200, {"hash": digest, "content": content}


@route("GET", r"/api-gateway/v4/api/app/ticket/expired")
def expired_tickets(req):
    account = _account(req)
    with _LOCK:
        _sync_tickets(req, account)
        now = _now()
        tickets = sorted((t for t in account["tickets"].values() if _expires(t) <= now),
                         key=_expires, reverse=True)
        return 200, _paged([_ticket_dto(t) for t in tickets], _int_query(req, "page", 0), _int_query(req, "size", 20))


def _ticket(req, account):
    _sync_tickets(req, account)
    return account["tickets"].get(int(req.params["ticket_id"]))


@route("GET", r"/api-gateway/v4/api/app/ticket/(?P<ticket_id>\d+)/validation/(?P<vtype>[A-Za-z_]+)")
def ticket_validation(req):
    account = _account(req)
    with _LOCK:
        ticket = _ticket(req, account)
        if ticket is None:
            return gateway_error(404, ERR_UNKNOWN, "No such ticket")
        if req.params["vtype"] != "BARCODE":
            return gateway_error(400, ERR_VALIDATION_NOT_SUPPORTED, "Validation type not supported")
        now = _now()
        if ticket["activatedAt"] is None or _expires(ticket) <= now:
            return gateway_error(404, ERR_VALIDATION_NOT_AVAILABLE, "No validation for this ticket now")
        qr = _qr("T", ticket["id"], now, 60, 30, req.instance_id)
        # Never valid past the ticket itself.
        if _parse_date(qr["expiresAt"]) > _expires(ticket):
            qr["expiresAt"] = _iso(_expires(ticket))
        return 200, qr


@route("PUT", r"/api-gateway/v2/api/app/ticket/(?P<ticket_id>\d+)/activate")
def activate_ticket(req):
    account = _account(req)
    body = req.json() or {}
    with _LOCK:
        ticket = _ticket(req, account)
        if ticket is None:
            return gateway_error(404, ERR_UNKNOWN, "No such ticket")
        if not ticket.get("paid"):
            return gateway_error(409, ERR_ACTIVATION_RETRY, "The order is still being processed")
        now = _now()
        if ticket["activatedAt"] is not None:
            if _expires(ticket) <= now:
                return gateway_error(400, ERR_TICKET_EXPIRED, "Ticket expired")
            return gateway_error(409, ERR_ALREADY_ACTIVE, "Ticket already active")
        if _expires(ticket) <= now:
            return gateway_error(400, ERR_TICKET_EXPIRED, "Ticket expired")
        at = _parse_date(body.get("activationDateAndTime")) or now
        ticket["activatedAt"] = min(max(at, ticket["createdAt"]), now)
        ticket["location"] = body.get("location")
    return 204, None


# ---- order history and receipt (orders themselves: routes_buy.py)

def _orders(req):
    orders = req.state.get("buy", {}).get("orders", {})
    return [o for o in orders.values() if o.get("instance") == req.instance_id and o.get("price")]


@route("GET", r"/api-gateway/v3/api/app/order/history")
def order_history(req):
    with _LOCK:
        orders = sorted(_orders(req), key=lambda o: o.get("created") or 0, reverse=True)
        content = []
        for order in orders:
            items = order.get("items") or []
            names = [i.get("name") or _product_name(req, i.get("productId")) for i in items]
            content.append({
                "createdAt": _iso(datetime.fromtimestamp(order.get("created") or time.time(), timezone.utc)),
                "iconUrl": None, "id": order["id"],
                "items": [{"count": int(i.get("quantity") or 1),
                           "item": {"id": i.get("productId") or 0,
                                    "nameShort": i.get("name") or _product_name(req, i.get("productId"))}} for i in items],
                "name": ", ".join(names) if names else "Order %d" % order["id"],
                "price": {k: order["price"].get(k) for k in ("currency", "amount", "vat")},
            })
        return 200, _paged(content, _int_query(req, "page", 0), _int_query(req, "size", 20))


def _pdf(lines):
    """A one-page PDF (Helvetica) with the given text lines."""
    def esc(text):
        return text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")
    stream = "BT /F1 12 Tf 56 780 Td 16 TL\n" + "".join("(%s) Tj T*\n" % esc(l) for l in lines) + "ET\n"
    stream_bytes = zlib.compress(stream.encode("latin-1", "replace"))
    objects = [
        b"<< /Type /Catalog /Pages 2 0 R >>",
        b"<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        b"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
        b"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
        b"<< /Length %d /Filter /FlateDecode >>\nstream\n" % len(stream_bytes) + stream_bytes + b"\nendstream",
    ]
    out = bytearray(b"%PDF-1.4\n")
    offsets = []
    for number, obj in enumerate(objects, 1):
        offsets.append(len(out))
        out += b"%d 0 obj\n" % number + obj + b"\nendobj\n"
    xref = len(out)
    out += b"xref\n0 %d\n0000000000 65535 f \n" % (len(objects) + 1)
    out += b"".join(b"%010d 00000 n \n" % o for o in offsets)
    out += b"trailer\n<< /Size %d /Root 1 0 R >>\nstartxref\n%d\n%%%%EOF\n" % (len(objects) + 1, xref)
    return bytes(out)


@route("GET", r"/api-gateway/v2/api/app/order/(?P<order_id>\d+)/receipt")
def order_receipt(req):
    with _LOCK:
        order = req.state.get("buy", {}).get("orders", {}).get(int(req.params["order_id"]))
        if order is None or order.get("instance") != req.instance_id:
            return gateway_error(404, ERR_UNKNOWN, "No such order")
        if order.get("state") != "COMPLETED":
            return gateway_error(409, ERR_NOT_PAID, "The order is not paid")
        price = order.get("price") or {}
        created = datetime.fromtimestamp(order.get("created") or time.time(), timezone.utc)
        lines = ["Receipt", "Order %d" % order["id"], "Date %s" % created.strftime("%Y-%m-%d %H:%M UTC"), ""]
        for item in order.get("items") or []:
            amount = (item.get("price") or {}).get("amount") or 0
            lines.append("%d x %s  %.2f %s" % (int(item.get("quantity") or 1),
                                               item.get("name") or _product_name(req, item.get("productId")),
                                               amount / 100.0, price.get("currency", CURRENCY)))
        vat = (price.get("vat") or {}).get("amount") or 0
        lines += ["", "VAT %.2f" % (vat / 100.0),
                  "Total %.2f %s" % ((price.get("amount") or 0) / 100.0, price.get("currency", CURRENCY))]
        for payment in order.get("payments") or []:
            lines.append("Paid by %s" % payment.get("type"))
    return 200, _pdf(lines), {"Content-Disposition": 'inline; filename="receipt-%d.pdf"' % order["id"]}


# ---- admin (tests)

@route("POST", r"/_admin/wallet/tapcards", signed=False)
def admin_tapcards(req):
    root = _root(req)
    with _LOCK:
        for number, card in (req.json() or {}).items():
            root["tapcards"][number] = {"providerId": card.get("providerId"), "state": card.get("state", "ACTIVE"),
                                        "owner": card.get("owner"), "balance": card.get("balance", 0)}
        return 200, root["tapcards"]


def _admin_wallet(req):
    root = _root(req)
    for account in root["instances"].values():
        wallet = account["wallets"].get(int(req.params["wallet_id"]))
        if wallet is not None:
            return root, account, wallet
    return root, None, None


@route("POST", r"/_admin/wallet/(?P<wallet_id>\d+)/ride", signed=False)
def admin_ride(req):
    body = req.json() or {}
    with _LOCK:
        root, account, wallet = _admin_wallet(req)
        if wallet is None:
            return 404, {"error": "no such wallet"}
        cents = int(body.get("amount", 275))
        now = _now()
        day_start, week_start = _periods()
        daily, weekly = _spent(account, wallet, day_start), _spent(account, wallet, week_start)
        # Capped: a ride costs at most what is left below the daily and the weekly cap.
        charged = max(0, min(cents, DAILY_CAP - daily, WEEKLY_CAP - weekly))
        wallet["rides"].append({"at": now, "cents": charged})
        wallet["balanceCents"] -= charged
        _activity(root, wallet, body.get("name") or "Ride", "Ride, %.2f %s" % (charged / 100.0, CURRENCY), -charged)
        return 200, {"charged": charged, "balance": wallet["balanceCents"]}


@route("POST", r"/_admin/wallet/autoload", signed=False)
def admin_autoload(req):
    """Sets the auto-load of the primary wallet of the instance named by the body's instanceId
    {instanceId, amount (cents), fundingSourceId} (the wallet is made if the app has not asked yet)."""
    body = req.json() or {}
    req.instance_id = body.get("instanceId")
    root, account = _root(req), _account(req)
    with _LOCK:
        wallet = account["wallets"][account["primaryWalletId"]]
        cents = int(body.get("amount", 2000))
        wallet["autoload"] = {"amount": _price(cents),
                              "fundingSource": {"id": int(body["fundingSourceId"]), "type": "PAYMENT_CARD"}}
        return 200, {"walletId": wallet["id"], "autoload": wallet["autoload"]}


@route("POST", r"/_admin/wallet/(?P<wallet_id>\d+)/topup", signed=False)
def admin_topup(req):
    body = req.json() or {}
    with _LOCK:
        root, _, wallet = _admin_wallet(req)
        if wallet is None:
            return 404, {"error": "no such wallet"}
        cents = int(body.get("amount", 0))
        wallet["balanceCents"] += cents
        _activity(root, wallet, "Funds added", "Added %.2f %s" % (cents / 100.0, CURRENCY), cents)
        return 200, {"balance": wallet["balanceCents"]}


@route("POST", r"/_admin/wallet/(?P<wallet_id>\d+)/blocked", signed=False)
def admin_blocked(req):
    with _LOCK:
        _, _, wallet = _admin_wallet(req)
        if wallet is None:
            return 404, {"error": "no such wallet"}
        wallet["isBlocked"] = bool((req.json() or {}).get("blocked", True))
        return 200, {"isBlocked": wallet["isBlocked"]}


@route("POST", r"/_admin/wallet/ticket/(?P<ticket_id>\d+)/expire", signed=False)
def admin_expire_ticket(req):
    with _LOCK:
        for account in _root(req)["instances"].values():
            ticket = account["tickets"].get(int(req.params["ticket_id"]))
            if ticket is not None:
                ticket["activatedAt"] = _now() - _duration(ticket["name"]) - timedelta(minutes=1)
                ticket["createdAt"] = min(ticket["createdAt"], ticket["activatedAt"])
                return 200, {"expiresAt": _iso(_expires(ticket))}
        return 404, {"error": "no such ticket"}


@route("GET", r"/_admin/wallet/state", signed=False)
def admin_state(req):
    root = _root(req)
    with _LOCK:
        return 200, json.loads(json.dumps(root, default=lambda o: _iso(o) if isinstance(o, datetime) else str(o)))


# ---- time server (SNTP)

_NTP_EPOCH = 2208988800


def _ntp_stamp(seconds):
    return struct.pack("!II", int(seconds) + _NTP_EPOCH, int((seconds % 1) * 2 ** 32))


def _serve_ntp(sock):
    while True:
        request, address = sock.recvfrom(512)
        if len(request) < 48:
            continue
        received = time.time()
        # LI 0, version 3, mode 4 (server), stratum 1; originate = the client's transmit time
        answer = bytes([0x1C, 1, 0, 0xEC]) + bytes(8) + b"LOCL" + _ntp_stamp(received) + request[40:48] \
            + _ntp_stamp(received) + _ntp_stamp(time.time())
        sock.sendto(answer, address)


_NTP = socket.socket(socket.AF_INET, socket.SOCK_DGRAM)
_NTP.bind(("127.0.0.1", 0))
threading.Thread(target=_serve_ntp, args=(_NTP,), daemon=True).start()


@route("GET", r"/_admin/wallet/ntp", signed=False)
def admin_ntp(req):
    return 200, {"server": "127.0.0.1:%d" % _NTP.getsockname()[1]}
