"""Buy part of the backend stand-in: the ticket catalogue, order simulation with promo codes,
placing orders and their state. Stands in for the catalogue and order services behind the gateway.

Paths and shapes are read from the app's Retrofit interfaces:
  app/catalog/validation/CatalogApi.kt (catalogue) and app/orders/api/OrderApi.kt (orders; DTOs in
  com/velrilia/mobility/app/orders/data/api/dto). Answers are bare JSON (no envelope); errors are
  the gateway's error body (server.gateway_error) with the order error codes of
  app/error/codes/ErrorCode (350101-350108 promo errors, 302012 ineligible products, 302028 too
  many codes).

  GET  /api-gateway/v1/api/app/catalog/buy-accordion[?originStopFeedId&originStopId&destinationStopFeedId&destinationStopId]
       -> Catalog {content: group}: the product tree (group > folder > group > folder > group > item). With both
       stops, the "Point to point" folder holds one single ticket priced by the two stop ids.
  GET  /api-gateway/v1/api/app/catalog/suggested-list   -> Catalog: the products most bought (by
       this server's placed orders), else the first three products
  GET  /api-gateway/v1/api/app/catalog/event-list       -> Catalog: a group of one folder per event with products for
       sale (routes_home's events; id, title, image) holding its ticket (the spec of catalog2/CatalogRepository:
       group > folder > item); an event's ticket: "<title> return ticket", $6.00, product 10000 + event id
  GET  /api-gateway/v1/api/app/events/{id}/products     -> EventProductsDTO {eventId, content}: the event's ticket
       (none for an event without products for sale); 404 / 404001 unknown event
  GET  /api-gateway/v1/api/utils/app/preferences/product/proxy/catalog -> Catalog: a group of the instance's
       favourite products (the account data sync), which POST .../preferences/product[/delete] {ids} mark and unmark
  PUT  /api-gateway/v3/api/app/order/snapshot  PlaceSimulatedOrderDTO {items:[{productId, quantity,
       productAttributes}], promotionCodes:[..]} -> SimulatedOrderDTO {items:[{productId, quantity,
       price: SnapShotPrice, promotions:[{id, code, discountPrice: Price}], productAttributes}],
       price: SnapShotPrice}; SnapShotPrice {currency, amount, vat, originalAmount, discountAmount}
  POST /api-gateway/v2/api/app/order           {String: String} -> {orderId}
  POST /api-gateway/v4/api/app/order/{orderId}/checkout  PlaceOrderDTO {items:[{productRef,
       quantity, productAttributes}], payments:[{entityRef, type, amount, token}], password,
       location, promotionCodes} -> {state, message, errorCode}; a password that is not the PIN of the instance's
       account (routes_account) -> 400 200401 (200402 at the third wrong one: the PIN is blocked)
  GET  /api-gateway/v2/api/app/order/{orderId}/state -> OrderStateDetailsDTO {state, message, errorCode}
  GET  /api-gateway/v4/api/app/order/{orderId}     -> OrderDTO {content: {id, name, createdAt, iconUrl,
       items:[{count, item {id, name, nameShort, price (of one; its discountAmount the line's), promotions}}], payments:[{name, type, details (a
       stored card's integratorAlias, its masked number), iconUrl, amount: Price}] (none paid yet: one PAYMENT_NONE of the total), price, state, providerId}}
  GET  /api-gateway/v2/api/app/payment/method -> PaymentMethodsDTO {paymentCards:[CardDTO {id, alias,
       integratorAlias, scheme {name, logoUrl}, expired, expires, attributes}], creditsAccounts:
       [{id, availableAmount, creditsUnit, createdAt, expiresAt}]}: the stored cards and store credit of
       the calling app instance (none until a test adds them with POST /_admin/buy/paymentmethods
       {paymentCards?, creditsAccounts?})
  GET  /api-gateway/v1/api/app/wallet/info -> {content: TopUpConfDTO {unit {currency}, maxTotal, dynamic {min, max},
       fixed}}: the credits account's top-up limits (topup/api/TopUpApi.kt)
  POST /api-gateway/v3/api/app/order/{orderId}/checkout/topup  TopUpBodyDTO {price, payment {type, entityRef,
       attributes}, password} -> 204 (the PIN checked as in checkout); the order COMPLETED and the instance's first credits account's availableAmount
       raised by the price (a stored card of the instance, or Google Pay, pays; 302008 otherwise)
  POST /api-gateway/v3/api/app/order/{orderId}/checkout/topup/wallet  TopUpWalletBodyDTO {price, payment, password,
       walletId} -> 204: the same checks; the Scan&Go wallet's balance (the wallet part's state) raised instead
  DELETE /api-gateway/v2/api/app/payment/card/{id} -> 204, the card is gone from the instance's list;
       404 200404 when it has no such card; 330016 while the card funds the instance's auto-load
       (the wallet part's state "wallet"/instances/{instance}/wallets/*/autoload/fundingSource)

Promo codes (state "buy"/"promotions", set by tests through POST /_admin/buy/promotions):
  {code: {percent | amount, minQuantity, active, expired, uses (left, or null = unlimited),
          accountOnly (an instance id)}}
  Defaults: WELCOME10 (10 % off), HALFPRICE (50 %, from 2 tickets), EXPIRED (expired),
  INACTIVE (inactive), USEDUP (no uses left). At most two codes per order.

Outside payment (Google Pay, hosted card pages) is not here: a checkout with a payment of type
GOOGLE_PAY or an unstored card (answered with hostedPaymentUrl, a plain /hosted/card/{orderId} page) stays SUBMITTED (unpaid) unless a test marks it paid with
POST /_admin/buy/orders/{orderId}/paid. Stored cards and credits complete at once.
"""

import threading
import time
from datetime import datetime, timezone

import routes_account
import routes_home
from server import gateway_error, route

CURRENCY = "USD"
VAT_PERCENT = 8.0

_LOCK = threading.RLock()

ERR_INELIGIBLE = 302012
ERR_TOO_MANY_CODES = 302028
ERR_QUANTITY_TOO_LOW = 350101
ERR_CODE_UNKNOWN = 350102
ERR_INACTIVE = 350103
ERR_EXPIRED = 350104
ERR_NOT_FOR_ACCOUNT = 350106
ERR_ACCOUNT_USES_EXHAUSTED = 350108

# The catalogue: (group, [(folder, [(group, [items])])]) with items (id, providerId, name, price in
# cents). Ids: groups 1xx, folders 2xx, items 3xx; product ids 10xx.
_TREE = [
    ("Bus and rail", "Tickets for buses, trams and trains", [
        ("Single tickets", [
            ("Adult", [(301, 1001, 1, "Single ride", 275), (302, 1002, 1, "90-minute pass", 350)]),
            ("Reduced fare", [(303, 1003, 1, "Single ride, reduced", 135)]),
        ]),
        ("Passes", [
            ("Day and week", [(304, 1004, 1, "Day pass", 800), (305, 1005, 1, "7-day pass", 3000)]),
            ("Month", [(306, 1006, 1, "30-day pass", 10000)]),
        ]),
    ]),
    ("Ferry", "Harbour ferries", [
        ("Ferry tickets", [
            ("Adult", [(307, 1007, 2, "Ferry single", 450)]),
        ]),
    ]),
]


def _price(amount, original=None, discount=0):
    vat = int(round(amount * VAT_PERCENT / (100.0 + VAT_PERCENT)))
    price = {"currency": CURRENCY, "amount": amount,
             "vat": {"exclVat": amount - vat, "amount": vat, "percent": VAT_PERCENT}}
    if original is not None:
        price["originalAmount"] = original
        price["discountAmount"] = discount
    return price


def _item(item_id, product_id, provider_id, name, cents, attributes=None):
    return {
        "type": "item", "id": item_id, "name": name, "description": None, "iconUrl": None,
        "imageUrl": None, "sale": None, "templateId": None, "children": None,
        "product": {
            "id": product_id, "providerId": provider_id, "name": name, "nameShort": name,
            "iconUrl": None, "price": _price(cents), "canFavorite": True,
            "terms": {"id": 1, "title": "Terms of sale", "text": "Tickets are valid as shown.",
                      "url": None},
            "productAttributes": attributes,
        },
    }


def _products(state):
    """product id -> {name, providerId, cents}: the fixed products plus point-to-point ones."""
    products = {}
    for _, _, folders in _TREE:
        for _, groups in folders:
            for _, items in groups:
                for item_id, product_id, provider_id, name, cents in items:
                    products[product_id] = {"name": name, "providerId": provider_id, "cents": cents}
    products.update(state.get("p2p", {}))
    products.update(state.get("eventTickets", {}))
    return products


def _buy(req):
    with _LOCK:
        state = req.state.setdefault("buy", {})
        state.setdefault("promotions", {
            "WELCOME10": {"percent": 10, "active": True},
            "HALFPRICE": {"percent": 50, "minQuantity": 2, "active": True},
            "EXPIRED": {"percent": 20, "active": True, "expired": True},
            "INACTIVE": {"percent": 20, "active": False},
            "USEDUP": {"percent": 20, "active": True, "uses": 0},
        })
        state.setdefault("orders", {})
        state.setdefault("p2p", {})
        state.setdefault("eventTickets", {})
        state.setdefault("nextOrderId", 5001)
        return state


def _q(req, name):
    value = req.query.get(name, [None])[0]
    return value or None


def _catalog(req, state, title="Buy tickets"):
    node_ids = iter(range(101, 200))
    folder_ids = iter(range(201, 300))
    children = []
    for group_name, description, folders in _TREE:
        folder_nodes = []
        for folder_name, groups in folders:
            # The accordion opens a folder's first child group as the next foldout; groups inside a
            # foldout only show as headers, so each inner group sits in a folder of its own.
            group_nodes = [
                {"type": "folder", "id": next(folder_ids), "name": name, "description": None,
                 "iconUrl": None, "imageUrl": None,
                 "children": [{"type": "group", "id": next(node_ids), "name": name, "description": None,
                               "iconUrl": None, "imageUrl": None,
                               "children": [_item(*item) for item in items]}]}
                for name, items in groups
            ]
            folder_nodes.append({"type": "folder", "id": next(folder_ids), "name": folder_name,
                                 "description": None, "iconUrl": None, "imageUrl": None,
                                 "children": [{"type": "group", "id": next(node_ids),
                                               "name": folder_name, "description": None,
                                               "iconUrl": None, "imageUrl": None,
                                               "children": [g for g in group_nodes]}]})
        children.append({"type": "group", "id": next(node_ids), "name": group_name,
                         "description": description, "iconUrl": None, "imageUrl": None,
                         "children": folder_nodes})
    origin = (_q(req, "originStopFeedId"), _q(req, "originStopId"))
    destination = (_q(req, "destinationStopFeedId"), _q(req, "destinationStopId"))
    if all(origin) and all(destination):
        # A point-to-point fare: priced by how far apart the two stop ids are (numeric ids), with a
        # product id and attributes naming the two stops.
        def number(text):
            digits = "".join(ch for ch in text if ch.isdigit())
            return int(digits) if digits else sum(map(ord, text))
        zones = 1 + abs(number(origin[1]) - number(destination[1])) % 5
        cents = 200 + 100 * zones
        product_id = 2000 + zones
        attributes = {"originStop": "%s:%s" % origin, "destinationStop": "%s:%s" % destination}
        with _LOCK:
            state["p2p"][product_id] = {"name": "Point to point, %d zones" % zones,
                                        "providerId": 1, "cents": cents}
        children.insert(0, {"type": "group", "id": 199, "name": "Point to point",
                            "description": "%s:%s to %s:%s" % (origin + destination),
                            "iconUrl": None, "imageUrl": None,
                            "children": [_item(399, product_id, 1,
                                               "Point to point, %d zones" % zones, cents,
                                               attributes)]})
    return {"content": {"type": "group", "id": 100, "name": title, "description": None,
                        "iconUrl": None, "imageUrl": None, "children": children}}


@route("GET", r"/api-gateway/v1/api/app/catalog/buy-accordion")
def buy_accordion(req):
    return 200, _catalog(req, _buy(req))


@route("GET", r"/api-gateway/v1/api/app/catalog/suggested-list")
def suggested_list(req):
    state = _buy(req)
    products = _products(state)
    counts = {}
    for order in state["orders"].values():
        if order["state"] == "COMPLETED":
            for line in order["items"]:
                counts[line["productId"]] = counts.get(line["productId"], 0) + line["quantity"]
    ranked = sorted(counts, key=lambda p: -counts[p]) or sorted(products)[:3]
    items = [_item(3000 + i, pid, products[pid]["providerId"], products[pid]["name"],
                   products[pid]["cents"]) for i, pid in enumerate(ranked[:3]) if pid in products]
    return 200, {"content": {"type": "group", "id": 900, "name": "Suggested", "description": None,
                             "iconUrl": None, "imageUrl": None, "children": items}}


def _event_ticket(state, event):
    """The return ticket an event with products for sale sells (an item), kept among the products orders price."""
    product_id = 10000 + event["id"]
    name = "%s return ticket" % event["title"]
    with _LOCK:
        state["eventTickets"][product_id] = {"name": name, "providerId": 1, "cents": 600}
    return _item(product_id, product_id, 1, name, 600)


@route("GET", r"/api-gateway/v1/api/app/catalog/event-list")
def event_list(req):
    state = _buy(req)
    folders = [{"type": "folder", "id": event["id"], "name": event["title"], "description": None,
                "iconUrl": None, "imageUrl": event["image"],
                "children": [_event_ticket(state, event)]}
               for event in routes_home.events(req) if event["productsForSale"]]
    return 200, {"content": {"type": "group", "id": 950, "name": "Events", "description": None,
                             "iconUrl": None, "imageUrl": None, "children": folders or None}}


@route("GET", r"/api-gateway/v1/api/app/events/(?P<event_id>\d+)/products")
def event_products(req):
    state = _buy(req)
    event_id = int(req.params["event_id"])
    event = next((e for e in routes_home.events(req) if e["id"] == event_id), None)
    if event is None:
        return gateway_error(404, 404001, "No event %d" % event_id)
    return 200, {"eventId": event_id,
                 "content": [_event_ticket(state, event)["product"]] if event["productsForSale"] else []}


@route("GET", r"/api-gateway/v1/api/utils/app/preferences/product/proxy/catalog")
def favorite_catalog(req):
    state = _buy(req)
    products = _products(state)
    with _LOCK:
        ids = [pid for pid in state.setdefault("favorites", {}).get(req.instance_id, []) if pid in products]
    items = [_item(3200 + i, pid, products[pid]["providerId"], products[pid]["name"], products[pid]["cents"])
             for i, pid in enumerate(ids)]
    return 200, {"content": {"type": "group", "id": 920, "name": "Favourites", "description": None,
                             "iconUrl": None, "imageUrl": None, "children": items or None}}


@route("POST", r"/api-gateway/v1/api/utils/app/preferences/product(?P<delete>/delete)?")
def mark_favorites(req):
    state = _buy(req)
    ids = (req.json() or {}).get("ids") or []
    with _LOCK:
        favorites = state.setdefault("favorites", {}).setdefault(req.instance_id, [])
        favorites[:] = [pid for pid in favorites if pid not in ids] + ([] if req.params["delete"] else ids)
    return 204, None


def _simulate(req, state, lines, codes):
    """(status, body): the priced order, or a gateway error for a refused product or code."""
    products = _products(state)
    if len(codes) > 2:
        return gateway_error(400, ERR_TOO_MANY_CODES, "Too many promotion codes")
    for line in lines:
        if line["productId"] not in products or line["quantity"] <= 0:
            return gateway_error(400, ERR_INELIGIBLE, "Product %s is not sold" % line["productId"])
    promotions = []
    for code in codes:
        promo = state["promotions"].get(code.strip().upper())
        if promo is None:
            return gateway_error(400, ERR_CODE_UNKNOWN, "Unknown promotion code %s" % code)
        if promo.get("expired"):
            return gateway_error(400, ERR_EXPIRED, "Promotion expired")
        if not promo.get("active", True):
            return gateway_error(400, ERR_INACTIVE, "Promotion inactive")
        if promo.get("uses") is not None and promo["uses"] <= 0:
            return gateway_error(400, ERR_ACCOUNT_USES_EXHAUSTED, "Promotion used up")
        if promo.get("accountOnly") and promo["accountOnly"] != req.instance_id:
            return gateway_error(400, ERR_NOT_FOR_ACCOUNT, "Promotion not for this account")
        if sum(line["quantity"] for line in lines) < promo.get("minQuantity", 1):
            return gateway_error(400, ERR_QUANTITY_TOO_LOW, "Too few tickets for this promotion")
        promotions.append((code.strip().upper(), promo))
    items = []
    total = original_total = 0
    for line in lines:
        original = products[line["productId"]]["cents"] * line["quantity"]
        applied = []
        amount = original
        for code, promo in promotions:
            discount = (amount * promo["percent"] // 100) if "percent" in promo \
                else min(amount, promo.get("amount", 0))
            amount -= discount
            applied.append({"id": "promo-" + code, "code": code, "discountPrice": _price(discount)})
        items.append({"productId": line["productId"], "quantity": line["quantity"],
                      "price": _price(amount, original, original - amount), "promotions": applied,
                      "productAttributes": line.get("productAttributes")})
        total += amount
        original_total += original
    return 200, {"items": items, "price": _price(total, original_total, original_total - total)}


def _lines(items):
    return [{"productId": int(i.get("productId", i.get("productRef"))), "quantity": int(i["quantity"]),
             "productAttributes": i.get("productAttributes")} for i in items or []]


@route("PUT", r"/api-gateway/v3/api/app/order/snapshot")
def simulate_order(req):
    state = _buy(req)
    body = req.json() or {}
    return _simulate(req, state, _lines(body.get("items")), body.get("promotionCodes") or [])


@route("POST", r"/api-gateway/v2/api/app/order")
def create_order(req):
    state = _buy(req)
    with _LOCK:
        order_id = state["nextOrderId"]
        state["nextOrderId"] += 1
        state["orders"][order_id] = {"id": order_id, "instance": req.instance_id, "state": "OPEN",
                                     "items": [], "payments": [], "price": None,
                                     "attributes": req.json() or {}, "created": time.time()}
    return 200, {"orderId": order_id}


def _order(req, state):
    order = state["orders"].get(int(req.params["order_id"]))
    if order is None or order["instance"] != req.instance_id:
        return None
    return order


@route("POST", r"/api-gateway/v4/api/app/order/(?P<order_id>\d+)/checkout")
def checkout_order(req):
    state = _buy(req)
    order = _order(req, state)
    if order is None:
        return gateway_error(404, 200404, "No such order")
    body = req.json() or {}
    error = routes_account.wrong_pin(req, body.get("password"))
    if error is not None:
        return error
    codes = body.get("promotionCodes") or []
    status, priced = _simulate(req, state, _lines(body.get("items")), codes)
    if status != 200:
        return status, priced
    payments = body.get("payments") or []
    # an unstored card is a PAYMENT_CARD without entityRef (app/order/PlaceOrder.toPaymentDto)
    unstored = any(p.get("type") == "PAYMENT_CARD" and p.get("entityRef") is None for p in payments)
    external = unstored or any(p.get("type") == "GOOGLE_PAY" or p.get("token") for p in payments)
    with _LOCK:
        order.update(items=priced["items"], price=priced["price"], payments=payments,
                     state="SUBMITTED" if external else "COMPLETED")
        if not external:
            for code in codes:
                promo = state["promotions"].get(code.strip().upper())
                if promo and promo.get("uses") is not None:
                    promo["uses"] -= 1
    answer = {"state": order["state"], "message": None, "errorCode": None}
    if unstored:  # CardRegistrationInfoDTO: the hosted card page of this order
        answer["hostedPaymentUrl"] = "http://%s/hosted/card/%d" % (req.header("Host"), order["id"])
    return 200, answer


@route("GET", r"/hosted/card/(?P<order_id>\d+)", signed=False)
def hosted_card_page(req):
    """Stand-in for the payment provider's hosted card page (a test marks the order paid, see below)."""
    return 200, "Card payment for order %s" % req.params["order_id"]


@route("GET", r"/api-gateway/v2/api/app/order/(?P<order_id>\d+)/state")
def order_state(req):
    order = _order(req, _buy(req))
    if order is None:
        return gateway_error(404, 200404, "No such order")
    return 200, {"state": order["state"], "message": None, "errorCode": None}


@route("GET", r"/api-gateway/v4/api/app/order/(?P<order_id>\d+)")
def order_details(req):
    order = _order(req, _buy(req))
    if order is None:
        return gateway_error(404, 200404, "No such order")
    return 200, {"content": _order_content(req, order)}


_PAYMENT_NAMES = {"PAYMENT_CARD": "Payment card", "CREDITS": "Credits", "GOOGLE_PAY": "Google Pay",
                  "INVOICE": "Invoice", "CASH": "Cash", "APPLE_PAY": "Apple Pay", "PAYMENT_NONE": "None"}


def _order_content(req, order):
    """OrderDTO.content (OrderContentDTO) of one order, as GET v4 order/{id} answers it."""
    products = _products(_buy(req))
    cards = {str(c["id"]): c["integratorAlias"] for c in _payment_methods(req, _buy(req))["paymentCards"]}
    price = order["price"] or _price(0, 0, 0)
    items = []
    for line in order["items"]:
        product = products.get(line["productId"], {})
        name = product.get("name") or "Product %s" % line["productId"]
        total, count = line["price"], line["quantity"]  # item.price is the price of one, its discount the line's
        unit = _price(total["amount"] // count, total.get("originalAmount", total["amount"]) // count,
                      total.get("discountAmount", 0))
        items.append({"count": line["quantity"], "item": {
            "iconUrl": None, "id": line["productId"], "name": name, "price": unit,
            "nameShort": name, "externalTicketId": None, "promotions": line.get("promotions"),
            "stops": None}})
    payments = []
    for payment in order["payments"] or [{"type": "PAYMENT_NONE", "amount": price["amount"]}]:
        kind = payment.get("type") or "PAYMENT_CARD"
        kind = kind if kind in _PAYMENT_NAMES else "PAYMENT_CARD"  # e.g. UNSTORED_PAYMENT_CARD
        amount = payment.get("amount")
        cents = amount.get("amount", 0) if isinstance(amount, dict) else int(amount or 0)
        ref = payment.get("entityRef")  # a stored card's details: its masked number
        payments.append({"name": _PAYMENT_NAMES[kind], "type": kind,
                         "details": cards.get(str(ref)) if kind == "PAYMENT_CARD" else ref and str(ref),
                         "iconUrl": None, "amount": _price(cents)})
    names = [i["item"]["name"] for i in items]
    created = datetime.fromtimestamp(order.get("created") or time.time(), timezone.utc)
    return {"id": order["id"], "name": ", ".join(names) if names else "Order %d" % order["id"],
            "createdAt": created.strftime("%Y-%m-%dT%H:%M:%S.") + "%03dZ" % (created.microsecond // 1000),
            "iconUrl": None, "items": items, "payments": payments, "price": price,
            "state": order["state"], "providerId": (products.get(order["items"][0]["productId"], {})
                                                     .get("providerId") if order["items"] else None)}


# ---- Payment methods of the app instance (stored cards, store credit)

def _payment_methods(req, state):
    return state.setdefault("paymentMethods", {}).setdefault(
        req.instance_id, {"paymentCards": [], "creditsAccounts": []})


@route("GET", r"/api-gateway/v2/api/app/payment/method")
def payment_methods(req):
    state = _buy(req)
    with _LOCK:
        return 200, _payment_methods(req, state)


@route("DELETE", r"/api-gateway/v2/api/app/payment/card/(?P<card_id>\d+)")
def delete_card(req):
    """Removes a stored card (PaymentMethodsApi.deleteCard), unless it funds the rider's auto-load."""
    state = _buy(req)
    card_id = int(req.params["card_id"])
    account = req.state.get("wallet", {}).get("instances", {}).get(req.instance_id) or {}
    for wallet in account.get("wallets", {}).values():
        if ((wallet.get("autoload") or {}).get("fundingSource") or {}).get("id") == card_id:
            return gateway_error(409, 330016, "The card funds auto-load")
    with _LOCK:
        methods = _payment_methods(req, state)
        cards = [card for card in methods["paymentCards"] if card.get("id") != card_id]
        if len(cards) == len(methods["paymentCards"]):
            return gateway_error(404, 200404, "No such card")
        methods["paymentCards"] = cards
    return 204, None


@route("GET", r"/api-gateway/v2/api/app/payment/card/registration")
def card_registration(req):
    """CardRegistrationInfoDTO: the hosted page where a rider stores a new card (a test adds the card, see below)."""
    return 200, {"hostedPaymentUrl": "http://%s/hosted/card/registration" % req.header("Host")}


@route("GET", r"/hosted/card/registration", signed=False)
def hosted_card_registration_page(req):
    """Stand-in for the payment provider's hosted card form."""
    return 200, "Add a card"


@route("GET", r"/api-gateway/v1/api/app/payment/cash/provider/hostedUrl")
def cash_provider(req):
    """CashPaymentProviderDTO: the hosted page of the cash provider near the rider (lat/lng when the app sends them)."""
    near = "?lat=%s&lng=%s" % (_q(req, "lat"), _q(req, "lng")) if _q(req, "lat") else ""
    return 200, {"hostedPaymentUrl": "http://%s/hosted/cash%s" % (req.header("Host"), near)}


@route("GET", r"/hosted/cash", signed=False)
def hosted_cash_page(req):
    """Stand-in for the cash provider's hosted page (a code to pay with at a store)."""
    return 200, "Pay with cash at a store"


@route("POST", r"/_admin/buy/paymentmethods", signed=False)
def admin_payment_methods(req):
    """Sets the stored cards and/or credits of the instance named by the body's instanceId."""
    state = _buy(req)
    body = req.json() or {}
    req.instance_id = body.get("instanceId")
    with _LOCK:
        methods = _payment_methods(req, state)
        for key in ("paymentCards", "creditsAccounts"):
            if key in body:
                methods[key] = body[key]
        return 200, methods


# ---- Admin (tests): promotions and outside payment

@route("POST", r"/_admin/buy/promotions", signed=False)
def admin_promotions(req):
    state = _buy(req)
    with _LOCK:
        for code, promo in (req.json() or {}).items():
            state["promotions"][code.strip().upper()] = promo
    return 200, state["promotions"]


@route("POST", r"/_admin/buy/orders/(?P<order_id>\d+)/paid", signed=False)
def admin_order_paid(req):
    state = _buy(req)
    order = state["orders"].get(int(req.params["order_id"]))
    if order is None:
        return 404, {"error": "no such order"}
    with _LOCK:
        order["state"] = "COMPLETED" if (req.json() or {}).get("paid", True) else "FAILED"
    return 200, {"state": order["state"]}


@route("GET", r"/_admin/buy/state", signed=False)
def admin_state(req):
    return 200, {k: v for k, v in _buy(req).items()}


# ---- Top-up of the credits account

def _topup_limits():
    return {"unit": {"currency": CURRENCY}, "maxTotal": 50000, "dynamic": {"min": 500, "max": 20000},
            "fixed": [1000, 2000, 5000]}


@route("GET", r"/api-gateway/v1/api/app/wallet/info")
def topup_info(req):
    return 200, {"content": _topup_limits()}


def _topup_error(order, methods, price, method, target):
    """The answer refusing a top-up of [order] (None when it may be paid): an order checked out already, or an
    amount outside the limits, a card not among [methods], or no [target] account to credit."""
    if order["state"] == "COMPLETED":
        return gateway_error(400, 302203, "Order already checked out")
    cards = [c["id"] for c in methods["paymentCards"]]
    limits = _topup_limits()
    cents = price.get("amount")
    if (not isinstance(cents, int) or price.get("currency") != CURRENCY
            or not limits["dynamic"]["min"] <= cents <= limits["dynamic"]["max"]
            or not (method.get("type") == "GOOGLE_PAY" or method.get("entityRef") in cards)
            or not target):
        return gateway_error(400, 302008, "Invalid payment method or amount")
    return None


@route("POST", r"/api-gateway/v3/api/app/order/(?P<order_id>\d+)/checkout/topup")
def checkout_topup(req):
    state = _buy(req)
    body = req.json() or {}
    price = body.get("price") or {}
    method = body.get("payment") or {}
    error = routes_account.wrong_pin(req, body.get("password"))
    if error is not None:
        return error
    with _LOCK:
        order = _order(req, state)
        if order is None:
            return gateway_error(404, 200404, "No such order")
        methods = _payment_methods(req, state)
        error = _topup_error(order, methods, price, method, methods["creditsAccounts"])
        if error is not None:
            return error
        methods["creditsAccounts"][0]["availableAmount"] += price["amount"]
        order.update(state="COMPLETED", price={"currency": CURRENCY, "amount": price["amount"]}, payments=[method])
    return 204, None


@route("POST", r"/api-gateway/v3/api/app/order/(?P<order_id>\d+)/checkout/topup/wallet")
def checkout_topup_wallet(req):
    """The Scan&Go wallet's top-up (TopUpWalletBodyDTO {price, payment, password, walletId}): as the credits
    top-up, but the wallet's balance (the wallet part's state) is raised."""
    state = _buy(req)
    body = req.json() or {}
    price = body.get("price") or {}
    method = body.get("payment") or {}
    error = routes_account.wrong_pin(req, body.get("password"))
    if error is not None:
        return error
    account = req.state.get("wallet", {}).get("instances", {}).get(req.instance_id) or {}
    wallet = account.get("wallets", {}).get(body.get("walletId"))
    with _LOCK:
        order = _order(req, state)
        if order is None or wallet is None:
            return gateway_error(404, 200404, "No such order or wallet")
        error = _topup_error(order, _payment_methods(req, state), price, method, True)
        if error is not None:
            return error
        wallet["balanceCents"] += price["amount"]
        order.update(state="COMPLETED", price={"currency": CURRENCY, "amount": price["amount"]}, payments=[method])
    return 204, None
