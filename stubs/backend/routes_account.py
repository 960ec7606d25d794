"""Account endpoints of the backend stand-in (sign-up, sign-in session, account, PIN, delete).

Stands in for the platform's account service behind the gateway. State is kept in memory in
req.state["account"]: accounts (by id), the app instance each one is bound to, and the one-time codes
that were "sent" (kept so that a test or a person at the start command can read and enter them).

Phone sign-up (signup/SignupApi.kt, app/signup/OtpAuthenticationServiceImpl.kt):
  POST /api-gateway/v2/api/app/authentication/otp   {identifierType: "1" (MSISDN) | "8" (EMAIL), identifierValue}
        -> 200, no body: a new 4-digit code is sent to that number/address (valid 10 minutes, 5 tries); without
           identifierValue, to the signed-in account's identifier of that type (reset PIN).
           Errors: 251011 not a valid number/address, 251013 the value is blocked (POST /_admin/account/block).
  POST /api-gateway/v2/appinstance/identifier        {identifierType, identifierValue, otp, attributes: [{name, value}]}
        -> {identifierType: "2", identifierValue: <accountId>}: checks the code sent to identifierValue, then
           signs the calling app instance in to the account of that value (created on first use, with the
           attributes; PHONE_NUMBER verified). Errors: 422011 wrong/expired code (the code is void after 5 wrong
           tries), 201519 the account is already bound to MAX_DEVICES other app instances.
App-instance session (app/auth/api/AuthApi.kt):
  POST /api-gateway/v3/appinstance/signin            {token} -> {accountId}. token = the identity stand-in's access
        token, an unsigned JWT (header.payload.): claims sub, email, given_name, family_name, phone_number,
        custom:zip_code. One account per sub. Errors: 201519 bad/expired token, 201523 account locked, 201520 the
        token's phone number was changed (phone_number_verified false) and the account has not verified it.
  POST /api-gateway/v3/appinstance/migrate/aws       {awsToken} -> {accountId} (binds to the token's account; a legacy
        account bound to the instance moves to the token's sub when no account has that sub yet)
  POST /api-gateway/v3/appinstance/migrate/awsotp    {awsToken, otp, msisdn} -> {accountId}: moves the legacy
        account of msisdn to the token's sub after checking the code sent to msisdn; when msisdn is the token's own
        phone number and no account has it, that number is verified on the token's account. Errors: 251016 wrong code,
        251014 no/expired code, 201519 bad token, 200404 no legacy account of that number.
  GET  /api-gateway/v3/appinstance/signout           -> 200: unbinds the instance.
  POST /api-gateway/v2/appinstance/forget            -> 200: deletes the bound account, unbinds the instance.
Account of the signed-in instance (account3/AccountApi.kt); 200404 when the instance has no account:
  GET  /api-gateway/v2/api/app/account               -> AccountDTO (hasPassword, isBlocked, blockType, identifiers,
        accountAttributes, migrationStatus, isFederated)
  GET  /api-gateway/v2/api/app/account/barcode-data  -> text "ACCOUNT:<accountId>"
  POST /api-gateway/v2/api/app/account/updatepassword {newPassword, oldPassword?} -> 200. The PIN: 4 digits.
        First PIN only without oldPassword; else oldPassword must match. Errors: 200123 too simple (all digits
        equal, or ascending/descending runs such as 1234), 200401 wrong current PIN, 200402 wrong too often (3
        times: the account gets blockType PASSCODE_BLOCK until passcode/reset), 200400 not 4 digits.
  PUT  /api-gateway/v2/api/app/account/identifier    {otp, token, identifierType, identifierValue} -> 200: replaces
        the identifier of that type after checking the code sent to the new value. Errors: 251016 wrong code,
        251015 too many tries, 251014 no/expired code, 251011 invalid value, 251012 (409) used by another account.
  PUT  /api-gateway/v2/api/app/account/attribute     [{name, value, privacyLevel, verified?}] -> 200 (a changed
        PHONE_NUMBER becomes unverified)
  POST /api-gateway/v2/api/app/account/verify/attribute/msisdn {otp} -> 200: PHONE_NUMBER verified when the code
        sent to it matches. Errors 251016 / 251015 / 251014.
  POST /api-gateway/v2/api/app/account/passcode/reset {otp} -> 200: checks the code sent to the account's phone or
        e-mail, removes the PIN and a PASSCODE_BLOCK. Errors 251016 / 251014.
Admin (tests, start command):
  GET  /_admin/account/otp?to=<msisdn or e-mail>  -> {"to", "code"} the last code sent there (404 if none)
  GET  /_admin/account/accounts                    -> {"accounts": [...], "instances": {instance: accountId}} (the identity
        stand-in reads the accounts' sub and e-mail here: the account service sets a changed e-mail in the user pool)
  POST /_admin/account/block   {"value": msisdn}   -> refuse OTPs to that value (251013)
  POST /_admin/account/lock    {"accountId": id}   -> sign-in to that account answers 201523
  POST /_admin/account/blocktype {"accountId": id, "blockType": "ACCOUNT_BLOCK" | "PASSCODE_BLOCK" | null}
        -> sign-in and GET account of a blocked account answer 200403 (ACCOUNT_BLOCK) or 200405 (PASSCODE_BLOCK)
  POST /_admin/account/legacy  {"accountId": id, "msisdn": msisdn} -> the account is a legacy one of that number
        (migrationStatus REQUIRED until migrate/awsotp moves it)
On-demand agreements (agreement/api/AgreementApi.kt; the on-demand service's terms, per account):
  GET  /api-gateway/v1/api/utils/app/preference/agreements          -> {content: [OnDemandAgreementDTO]}
  POST /api-gateway/v1/api/utils/app/preference/agreements/respond  [{agreementId, response}] -> the same list
"""

import base64
import json
import re
import secrets
import time

from server import gateway_error, route

OTP_VALIDITY_SECONDS = 600
OTP_MAX_TRIES = 5
PIN_MAX_WRONG = 3
MAX_DEVICES = 3

TYPE_MSISDN = 1
TYPE_ACCOUNT = 2
TYPE_EMAIL = 8


def _root(req):
    root = req.state.setdefault("account", None)
    if root is None:
        root = {"accounts": {}, "instances": {}, "otps": {}, "blocked": set(), "next": 100001}
        req.state["account"] = root
    return root


def _ok():
    return 200, None


# ---- one-time codes

def _normalize(value):
    value = (value or "").strip()
    if "@" in value:
        return value.lower()
    return re.sub(r"\D", "", value)


def _valid_value(identifier_type, value):
    if identifier_type in (TYPE_EMAIL, 100):
        return re.fullmatch(r"[^@\s]+@[^@\s]+\.[^@\s]+", value or "") is not None
    return re.fullmatch(r"\d{7,15}", value or "") is not None


def _send_code(root, to):
    code = "%04d" % secrets.randbelow(10000)
    root["otps"][to] = {"code": code, "expires": time.time() + OTP_VALIDITY_SECONDS, "tries": 0}
    return code


def _check_code(root, to, otp, wrong=251016, too_many=251015, expired=251014):
    """None when the code sent to `to` is `otp` (the code is then used up); else the error code."""
    sent = root["otps"].get(to)
    if sent is None or sent["expires"] < time.time():
        return expired
    if sent["tries"] >= OTP_MAX_TRIES:
        return too_many
    if str(otp) != sent["code"]:
        sent["tries"] += 1
        return wrong
    del root["otps"][to]
    return None


# ---- accounts

def _new_account(root):
    account_id = str(root["next"])
    root["next"] += 1
    account = {
        "accountId": account_id, "identifiers": {}, "attributes": {}, "pin": None, "pinWrong": 0,
        "blockType": None, "locked": False, "sub": None, "legacy": False, "federated": False,
    }
    root["accounts"][account_id] = account
    return account


def _find_by_identifier(root, identifier_type, value):
    for account in root["accounts"].values():
        if account["identifiers"].get(identifier_type) == value:
            return account
    return None


def _set_attribute(account, name, value, verified=None):
    old = account["attributes"].get(name)
    changed = old is None or old["value"] != value
    entry = {"value": value, "privacyLevel": "PASSWORD",
             "verified": (old or {}).get("verified", False) if not changed else False}
    if verified is not None:
        entry["verified"] = verified
    account["attributes"][name] = entry


def _bind(root, instance_id, account):
    root["instances"][instance_id] = account["accountId"]


def _bound(req):
    root = _root(req)
    account_id = root["instances"].get(req.instance_id)
    return root, (root["accounts"].get(account_id) if account_id else None)


BLOCK_CODES = {"ACCOUNT_BLOCK": 200403, "PASSCODE_BLOCK": 200405}


def _blocked(account):
    return gateway_error(403, BLOCK_CODES[account["blockType"]], "Account blocked: " + account["blockType"])


def _no_account():
    return gateway_error(404, 200404, "No account is bound to this app instance")


def _account_dto(account):
    identifiers = [{"identifierType": t, "identifierValue": v, "editable": t in (TYPE_EMAIL, 100)}
                   for t, v in sorted(account["identifiers"].items())]
    identifiers.append({"identifierType": TYPE_ACCOUNT, "identifierValue": account["accountId"], "editable": False})
    dto = {
        "hasPassword": account["pin"] is not None,
        "isBlocked": account["blockType"] is not None,
        "identifiers": identifiers,
        "accountAttributes": [dict(name=name, **entry) for name, entry in account["attributes"].items()],
        "migrationStatus": "REQUIRED" if account["legacy"] else "NOT_REQUIRED",
        "isFederated": account["federated"],
    }
    # An account that is not blocked has no blockType (the app's LockState adapter takes no null).
    if account["blockType"] is not None:
        dto["blockType"] = account["blockType"]
    return dto


def _claims(token):
    """The claims of the identity stand-in's unsigned JWT, or None."""
    try:
        payload = token.split(".")[1]
        payload += "=" * (-len(payload) % 4)
        claims = json.loads(base64.urlsafe_b64decode(payload.encode("ascii")).decode("utf-8"))
    except Exception:
        return None
    if not isinstance(claims, dict) or not claims.get("sub"):
        return None
    if "exp" in claims and float(claims["exp"]) < time.time():
        return None
    return claims


def _account_of_claims(root, claims):
    for account in root["accounts"].values():
        if account["sub"] == claims["sub"]:
            return account
    account = _new_account(root)
    account["sub"] = claims["sub"]
    account["federated"] = "identities" in claims
    if claims.get("email"):
        account["identifiers"][TYPE_EMAIL] = claims["email"].lower()
    for claim, name in (("given_name", "FIRST_NAME"), ("family_name", "LAST_NAME"),
                        ("custom:zip_code", "ZIP_CODE"), ("phone_number", "PHONE_NUMBER")):
        if claims.get(claim):
            _set_attribute(account, name, claims[claim], verified=False)
    return account


# ---- phone sign-up

@route("POST", r"/api-gateway/v2/api/app/authentication/otp")
def request_otp(req):
    root = _root(req)
    body = req.json() or {}
    identifier_type = int(body.get("identifierType") or TYPE_MSISDN)
    value = _normalize(body.get("identifierValue"))
    _, account = _bound(req)
    if not value and account is not None:
        # No value (reset PIN, app/otp4): the signed-in account's own identifier of that type.
        value = account["identifiers"].get(identifier_type)
    if not _valid_value(identifier_type, value):
        return gateway_error(400, 251011, "Invalid identifier value")
    if value in root["blocked"]:
        return gateway_error(403, 251013, "Identifier value is blocked")
    _send_code(root, value)
    return _ok()


@route("POST", r"/api-gateway/v2/appinstance/identifier")
def sign_up_with_identifier(req):
    root = _root(req)
    body = req.json() or {}
    identifier_type = int(body.get("identifierType") or TYPE_MSISDN)
    value = _normalize(body.get("identifierValue"))
    if _check_code(root, value, body.get("otp"), wrong=422011, too_many=422011, expired=422011) is not None:
        return gateway_error(400, 422011, "Invalid one-time code")
    account = _find_by_identifier(root, identifier_type, value)
    if account is None:
        account = _new_account(root)
        account["identifiers"][identifier_type] = value
    bound_elsewhere = [i for i, a in root["instances"].items() if a == account["accountId"] and i != req.instance_id]
    if len(bound_elsewhere) >= MAX_DEVICES:
        return gateway_error(403, 201519, "Device limit reached")
    for attribute in body.get("attributes") or []:
        if attribute.get("name") and attribute.get("value"):
            _set_attribute(account, attribute["name"], attribute["value"])
    if identifier_type == TYPE_MSISDN:
        _set_attribute(account, "PHONE_NUMBER", value, verified=True)
    _bind(root, req.instance_id, account)
    return 200, {"identifierType": str(TYPE_ACCOUNT), "identifierValue": account["accountId"]}


# ---- app-instance session

@route("POST", r"/api-gateway/v3/appinstance/signin")
def sign_in(req):
    root = _root(req)
    claims = _claims((req.json() or {}).get("token") or "")
    if claims is None:
        return gateway_error(401, 201519, "Invalid or expired token")
    account = _account_of_claims(root, claims)
    if account["locked"]:
        return gateway_error(403, 201523, "Account locked")
    if account["blockType"] in BLOCK_CODES:
        return _blocked(account)
    phone = account["attributes"].get("PHONE_NUMBER") or {}
    if claims.get("phone_number_verified") == "false" and not (
            phone.get("verified") and _normalize(phone.get("value")) == _normalize(claims.get("phone_number"))):
        return gateway_error(403, 201520, "Phone number not verified")
    _bind(root, req.instance_id, account)
    return 200, {"accountId": account["accountId"]}


@route("POST", r"/api-gateway/v3/appinstance/migrate/aws")
def migrate_session(req):
    root = _root(req)
    claims = _claims((req.json() or {}).get("awsToken") or "")
    if claims is None:
        return gateway_error(401, 201519, "Invalid or expired token")
    _, bound = _bound(req)
    if bound is not None and bound["legacy"] and all(a["sub"] != claims["sub"] for a in root["accounts"].values()):
        _migrate(bound, claims)
    account = _account_of_claims(root, claims)
    _bind(root, req.instance_id, account)
    return 200, {"accountId": account["accountId"]}


def _migrate(legacy, claims):
    """The legacy account now signs in with the token's identity."""
    legacy["sub"] = claims["sub"]
    legacy["legacy"] = False
    if claims.get("email"):
        legacy["identifiers"][TYPE_EMAIL] = claims["email"].lower()


@route("POST", r"/api-gateway/v3/appinstance/migrate/awsotp")
def migrate_account(req):
    root = _root(req)
    body = req.json() or {}
    claims = _claims(body.get("awsToken") or "")
    if claims is None:
        return gateway_error(401, 201519, "Invalid or expired token")
    msisdn = _normalize(body.get("msisdn"))
    error = _check_code(root, msisdn, body.get("otp"))
    if error is not None:
        return gateway_error(400, error, "One-time code not accepted")
    legacy = _find_by_identifier(root, TYPE_MSISDN, msisdn)
    if legacy is None and msisdn == _normalize(claims.get("phone_number")):
        account = _account_of_claims(root, claims)
        _set_attribute(account, "PHONE_NUMBER", claims["phone_number"], verified=True)
        _bind(root, req.instance_id, account)
        return 200, {"accountId": account["accountId"]}
    if legacy is None:
        return gateway_error(404, 200404, "No account of that number")
    _migrate(legacy, claims)
    _bind(root, req.instance_id, legacy)
    return 200, {"accountId": legacy["accountId"]}


@route("GET", r"/api-gateway/v3/appinstance/signout")
def sign_out(req):
    _root(req)["instances"].pop(req.instance_id, None)
    return _ok()


@route("POST", r"/api-gateway/v2/appinstance/forget")
def forget(req):
    root, account = _bound(req)
    if account is not None:
        del root["accounts"][account["accountId"]]
        for instance, account_id in list(root["instances"].items()):
            if account_id == account["accountId"]:
                del root["instances"][instance]
    root["instances"].pop(req.instance_id, None)
    return _ok()


# ---- the signed-in account

@route("GET", r"/api-gateway/v2/api/app/account")
def get_account(req):
    _, account = _bound(req)
    if account is None:
        return _no_account()
    if account["blockType"] in BLOCK_CODES:
        return _blocked(account)
    return 200, _account_dto(account)


@route("GET", r"/api-gateway/v2/api/app/account/barcode-data")
def barcode_data(req):
    _, account = _bound(req)
    if account is None:
        return _no_account()
    return 200, "ACCOUNT:%s" % account["accountId"]


def _too_simple(pin):
    digits = [int(c) for c in pin]
    steps = {b - a for a, b in zip(digits, digits[1:])}
    return steps in ({0}, {1}, {-1})


def _wrong_pin(account, pin):
    """The gateway error when the account has a PIN and [pin] is not it (3 wrong ones block it), else None."""
    if account["pin"] is None:
        return None
    if account["blockType"] == "PASSCODE_BLOCK":
        return gateway_error(403, 200402, "PIN blocked: reset it")
    if pin is None or str(pin) != account["pin"]:
        account["pinWrong"] += 1
        if account["pinWrong"] >= PIN_MAX_WRONG:
            account["blockType"] = "PASSCODE_BLOCK"
            return gateway_error(403, 200402, "Wrong PIN too often")
        return gateway_error(400, 200401, "Wrong PIN")
    return None


def wrong_pin(req, pin):
    """Checkout (routes_buy): the PIN check of the account bound to the calling instance; None without one."""
    _, account = _bound(req)
    error = None if account is None else _wrong_pin(account, pin)
    if account is not None and error is None:
        account["pinWrong"] = 0
    return error


@route("POST", r"/api-gateway/v2/api/app/account/updatepassword")
def update_password(req):
    _, account = _bound(req)
    if account is None:
        return _no_account()
    body = req.json() or {}
    new_pin = str(body.get("newPassword") or "")
    old_pin = body.get("oldPassword")
    error = _wrong_pin(account, old_pin)
    if error is not None:
        return error
    if re.fullmatch(r"\d{4}", new_pin) is None:
        return gateway_error(400, 200400, "The PIN must be 4 digits")
    if _too_simple(new_pin):
        return gateway_error(400, 200123, "PIN too simple")
    account["pin"] = new_pin
    account["pinWrong"] = 0
    return _ok()


@route("PUT", r"/api-gateway/v2/api/app/account/identifier")
def set_identifier(req):
    root, account = _bound(req)
    if account is None:
        return _no_account()
    body = req.json() or {}
    identifier_type = int(body.get("identifierType") or 0)
    value = _normalize(body.get("identifierValue"))
    if not _valid_value(identifier_type, value):
        return gateway_error(400, 251011, "Invalid identifier value")
    if value in root["blocked"]:
        return gateway_error(403, 251013, "Identifier value is blocked")
    other = _find_by_identifier(root, identifier_type, value)
    if other is not None and other is not account:
        return gateway_error(409, 251012, "Identifier value used by another account")
    error = _check_code(root, value, body.get("otp"))
    if error is not None:
        return gateway_error(400, error, "One-time code not accepted")
    account["identifiers"][identifier_type] = value
    return _ok()


@route("PUT", r"/api-gateway/v2/api/app/account/attribute")
def set_attributes(req):
    _, account = _bound(req)
    if account is None:
        return _no_account()
    for attribute in req.json() or []:
        if attribute.get("name"):
            _set_attribute(account, attribute["name"], attribute.get("value"))
    return _ok()


@route("POST", r"/api-gateway/v2/api/app/account/verify/attribute/msisdn")
def verify_msisdn(req):
    root, account = _bound(req)
    if account is None:
        return _no_account()
    phone = account["attributes"].get("PHONE_NUMBER")
    if phone is None:
        return gateway_error(400, 251011, "No phone number to verify")
    error = _check_code(root, _normalize(phone["value"]), (req.json() or {}).get("otp"))
    if error is not None:
        return gateway_error(400, error, "One-time code not accepted")
    phone["verified"] = True
    return _ok()


@route("POST", r"/api-gateway/v2/api/app/account/passcode/reset")
def reset_passcode(req):
    root, account = _bound(req)
    if account is None:
        return _no_account()
    otp = (req.json() or {}).get("otp")
    targets = [v for t, v in account["identifiers"].items() if t in (TYPE_MSISDN, TYPE_EMAIL)]
    phone = account["attributes"].get("PHONE_NUMBER")
    if phone:
        targets.append(_normalize(phone["value"]))
    errors = [_check_code(root, to, otp, too_many=251016) for to in targets if to in root["otps"]]
    if None not in errors:
        return gateway_error(400, errors[0] if errors else 251014, "One-time code not accepted")
    account["pin"] = None
    account["pinWrong"] = 0
    account["blockType"] = None
    return _ok()


# ---- on-demand agreements (agreement/api/AgreementApi.kt)

# The terms of the on-demand service (routes_ondemand.py: agency "VT", transit mode ONDEMAND).
AGREEMENTS = [{"id": 1, "agencyDisplayName": "Velrilia Transit", "providerDisplayName": "Velrilia Transit",
               "serviceDisplayName": "On demand", "serviceImageUrl": None, "providerImageUrl": None,
               "termsUrl": "http://localhost/terms/ondemand"}]
RESPONSES = ("ACCEPTED", "DECLINED", "NOT_RESPONDED")
AGREEMENTS_ISSUED = time.strftime("%Y-%m-%dT%H:%M:%SZ", time.gmtime())


def _agreements(account):
    answers = account.setdefault("agreements", {})
    return 200, {"content": [dict(a, latestResponse=answers.get(a["id"], "NOT_RESPONDED"), createdAt=AGREEMENTS_ISSUED)
                             for a in AGREEMENTS]}


@route("GET", r"/api-gateway/v1/api/utils/app/preference/agreements")
def get_agreements(req):
    """The agreements of the on-demand services with the account's latest answer to each."""
    _, account = _bound(req)
    return _agreements(account) if account is not None else _no_account()


@route("POST", r"/api-gateway/v1/api/utils/app/preference/agreements/respond")
def respond_agreements(req):
    """[{agreementId, response}] -> the agreements as GET answers them. 400 for an unknown id or answer."""
    _, account = _bound(req)
    if account is None:
        return _no_account()
    answers = req.json() or []
    ids = {a["id"] for a in AGREEMENTS}
    if any(a.get("agreementId") not in ids or a.get("response") not in RESPONSES for a in answers):
        return gateway_error(400, 400001, "Unknown agreement or response")
    for a in answers:
        account.setdefault("agreements", {})[a["agreementId"]] = a["response"]
    return _agreements(account)


# ---- admin

@route("GET", r"/_admin/account/otp", signed=False)
def admin_otp(req):
    to = _normalize((req.query.get("to") or [""])[0])
    sent = _root(req)["otps"].get(to)
    if sent is None:
        return 404, {"error": "no code sent to " + to}
    return 200, {"to": to, "code": sent["code"]}


@route("GET", r"/_admin/account/accounts", signed=False)
def admin_accounts(req):
    root = _root(req)
    return 200, {"accounts": [dict(_account_dto(a), accountId=a["accountId"], sub=a["sub"], pin=a["pin"], locked=a["locked"],
                               affiliate=sorted(a.get("affiliate", {})))
                              for a in root["accounts"].values()],
                 "instances": dict(root["instances"])}


@route("POST", r"/_admin/account/block", signed=False)
def admin_block(req):
    _root(req)["blocked"].add(_normalize((req.json() or {}).get("value")))
    return 200, {"ok": True}


@route("POST", r"/_admin/account/lock", signed=False)
def admin_lock(req):
    account = _root(req)["accounts"].get(str((req.json() or {}).get("accountId")))
    if account is None:
        return 404, {"error": "no such account"}
    account["locked"] = True
    return 200, {"ok": True}


@route("POST", r"/_admin/account/blocktype", signed=False)
def admin_block_type(req):
    body = req.json() or {}
    account = _root(req)["accounts"].get(str(body.get("accountId")))
    if account is None:
        return 404, {"error": "no such account"}
    account["blockType"] = body.get("blockType")
    return 200, {"ok": True}


@route("POST", r"/_admin/account/legacy", signed=False)
def admin_legacy(req):
    body = req.json() or {}
    account = _root(req)["accounts"].get(str(body.get("accountId")))
    if account is None:
        return 404, {"error": "no such account"}
    account["legacy"] = True
    account["identifiers"][TYPE_MSISDN] = _normalize(body.get("msisdn"))
    return 200, {"ok": True}


# ---- affiliate programmes (account/affiliate2/AffiliateProgramApi.kt), per signed-in account:
#  GET    /api-gateway/v1/api/affiliate/program                      -> {content: [programme + participation]} joined ones
#  GET    /api-gateway/v1/api/affiliate/program/config               -> {content: {enrollmentTypes: ["EMAIL_OTP"]}}
#  GET    /api-gateway/v1/api/affiliate/program/participation?email= -> {content: [programme]} open to that e-mail's domain
#  POST   /api-gateway/v1/api/affiliate/program/{id}/participation/otp    {email} -> code sent to email
#  POST   /api-gateway/v1/api/affiliate/program/{id}/participation/verify {email, otp} -> joined
#  POST   /api-gateway/v1/api/affiliate/program/{id}/participation   -> joins (programmes without verification)
#  DELETE /api-gateway/v1/api/affiliate/program/{id}/participation   -> leaves
#  Errors: 1404 no such programme / not joined, 1405 invalid e-mail, 1411 wrong code, 1413 e-mail not accepted, 1420 joined.
#  POST   /_admin/account/affiliate {accountId, programId, email} -> joins (test set-up)
AFFILIATE_PROGRAMS = [
    {"id": 7, "providerId": 1, "type": "SELF_DISCOUNT", "name": "Student discount", "contactNumber": "+15555550170",
     "validity": None, "enrollmentVerificationType": "EMAIL_OTP", "domain": "uni.example"},
    {"id": 8, "providerId": 1, "type": "SELF_PASS", "name": "Employer commuter pass", "contactNumber": None,
     "validity": None, "enrollmentVerificationType": "EMAIL_OTP", "domain": "work.example"},
    {"id": 9, "providerId": 1, "type": "SELF_PASS", "name": "Senior pass", "contactNumber": None,
     "validity": None, "enrollmentVerificationType": "NONE", "domain": "senior.example"},
]


def _affiliate_program(program_id):
    return next((dict(p) for p in AFFILIATE_PROGRAMS if p["id"] == int(program_id)), None)


def _affiliate_dto(program):
    program.pop("domain", None)
    return program


def _affiliate_join(account, program, email):
    account.setdefault("affiliate", {})[program["id"]] = {
        "startDate": time.strftime("%Y-%m-%dT%H:%M:%SZ", time.gmtime()), "endDate": None, "email": email}


def _affiliate_account(req):
    _, account = _bound(req)
    return account


@route("GET", r"/api-gateway/v1/api/affiliate/program")
def affiliate_joined(req):
    account = _affiliate_account(req)
    if account is None:
        return _no_account()
    joined = account.get("affiliate", {})
    return 200, {"content": [dict(_affiliate_dto(_affiliate_program(pid)), participation=part) for pid, part in sorted(joined.items())]}


@route("GET", r"/api-gateway/v1/api/affiliate/program/config")
def affiliate_config(req):
    return 200, {"content": {"enrollmentTypes": sorted({p["enrollmentVerificationType"] for p in AFFILIATE_PROGRAMS})}}


@route("GET", r"/api-gateway/v1/api/affiliate/program/participation")
def affiliate_available(req):
    email = _normalize(req.query.get("email", [""])[0])
    if not _valid_value(TYPE_EMAIL, email):
        return gateway_error(400, 1405, "Invalid e-mail")
    return 200, {"content": [_affiliate_dto(dict(p)) for p in AFFILIATE_PROGRAMS if email.endswith("@" + p["domain"])]}


def _affiliate_enrolment(req):
    """(account, programme, e-mail, None) or an error answer as the 4th item."""
    account = _affiliate_account(req)
    program = _affiliate_program(req.params["pid"])
    email = _normalize((req.json() or {}).get("email"))
    if account is None:
        return None, None, None, _no_account()
    if program is None:
        return None, None, None, gateway_error(404, 1404, "No such programme")
    if program["id"] in account.get("affiliate", {}):
        return None, None, None, gateway_error(409, 1420, "Already joined")
    if not _valid_value(TYPE_EMAIL, email):
        return None, None, None, gateway_error(400, 1405, "Invalid e-mail")
    if not email.endswith("@" + program["domain"]):
        return None, None, None, gateway_error(400, 1413, "E-mail not accepted by this programme")
    return account, program, email, None


@route("POST", r"/api-gateway/v1/api/affiliate/program/(?P<pid>[0-9]+)/participation/otp")
def affiliate_otp(req):
    _, _, email, error = _affiliate_enrolment(req)
    if error:
        return error
    _send_code(_root(req), email)
    return _ok()


@route("POST", r"/api-gateway/v1/api/affiliate/program/(?P<pid>[0-9]+)/participation/verify")
def affiliate_verify(req):
    account, program, email, error = _affiliate_enrolment(req)
    if error:
        return error
    if _check_code(_root(req), email, (req.json() or {}).get("otp")) is not None:
        return gateway_error(400, 1411, "Wrong code")
    _affiliate_join(account, program, email)
    return _ok()


@route("POST", r"/api-gateway/v1/api/affiliate/program/(?P<pid>[0-9]+)/participation")
def affiliate_participate(req):
    account = _affiliate_account(req)
    program = _affiliate_program(req.params["pid"])
    if account is None:
        return _no_account()
    if program is None:
        return gateway_error(404, 1404, "No such programme")
    if program["id"] in account.get("affiliate", {}):
        return gateway_error(409, 1420, "Already joined")
    _affiliate_join(account, program, None)
    return 200, _affiliate_dto(program)


@route("DELETE", r"/api-gateway/v1/api/affiliate/program/(?P<pid>[0-9]+)/participation")
def affiliate_leave(req):
    account = _affiliate_account(req)
    if account is None:
        return _no_account()
    if account.get("affiliate", {}).pop(int(req.params["pid"]), None) is None:
        return gateway_error(404, 1404, "Not joined")
    return _ok()


@route("POST", r"/_admin/account/affiliate", signed=False)
def admin_affiliate(req):
    body = req.json() or {}
    account = _root(req)["accounts"].get(str(body.get("accountId")))
    program = _affiliate_program(body.get("programId") or 0)
    if account is None or program is None:
        return 404, {"error": "no such account or programme"}
    _affiliate_join(account, program, body.get("email"))
    return 200, {"ok": True}
