"""Home/More part (P2.24 employer e-mail, More -> "employer e-mail" row) of the backend stand-in.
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
"""

import re
import secrets
import threading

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
