#!/usr/bin/env python3
"""Stand-in for the app's backend (the secure service gateway and the services behind it).

A small HTTP server on localhost (Python 3 standard library only) that keeps its state in memory
and computes every answer from the request. The app reaches it through environment.ApiEnvironment
(system property app.api.url, default http://localhost:8080/).

Start:  python3 stubs/backend/server.py --port 8080
        [--version Android-1.0.0=outdated ...] [--default-version-status active]
        [--dev-key KEY --dev-secret SECRET] [--port-file FILE]
  --port 0 picks a free port; the chosen one is printed ("listening on http://127.0.0.1:PORT/")
  and written to --port-file.

The gateway's own calls (what com/velrilia/ssg sends):
  POST /api-gateway/v2/appinstance              app-instance registration (unsigned; checked by
                                                Api-Developer-Key and Content-Sha256)
  GET  /api-gateway/v2/authentication/securerandom, POST /api-gateway/v2/appinstance/rotate
                                                secret rotation (RotatingCredentialProvider)
  GET  /api-gateway/v1/appversion/validity      app-version check (header App-Version)
Every other /api-gateway/ request must carry a valid SSG-Instance-HMAC signature made with the
secret of a registered instance; otherwise it is refused with 401 and the gateway's error body
{"requestId", "errorDomain": "SecureServiceGateway", "errorCode": 12005, "message"}.

Admin (for tests and the start command; not part of the app's API):
  GET  /_admin/ping                      -> {"ok": true}
  GET  /_admin/state                     -> instances, app versions, request log
  POST /_admin/appversions               {"Android-1.0.0": "outdated", ...}  (active|deprecated|
                                         outdated|invalid; "default": sets the status of others)
  POST /_admin/reset                     forgets instances, the request log and the parts' state
  POST /_admin/gatewayerror              {"path", "errorCode": 800102, "status": 401}: the next signed
                                         call to that path answers with that gateway error body instead

Extending (each part adds its endpoints here): put a module routes_<part>.py beside this file; it
is imported at start. In it:

    from server import route, gateway_error

    @route("GET", r"/api-gateway/v1/things/(?P<thing_id>[^/]+)")
    def get_thing(req):
        things = req.state.setdefault("things", {})     # per-server state, kept across calls
        if req.params["thing_id"] not in things:
            return gateway_error(404, 404001, "No such thing")
        return 200, things[req.params["thing_id"]]

A handler gets a Request (method, path, query (dict of lists), headers, body, json(), params,
instance_id (the signing app instance), state) and returns (status, body) or (status, body,
headers); a dict or list body is sent as JSON. Routes are signed by default (route(..., signed=False)
for open ones).
"""

import argparse
import base64
import glob
import hashlib
import hmac
import importlib.util
import json
import os
import re
import secrets
import sys
import threading
import time
import uuid
from datetime import datetime, timedelta, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

# Extension modules do "from server import route": make that this very module, also when it runs
# as __main__.
sys.modules.setdefault("server", sys.modules[__name__])

SSG_ERROR_DOMAIN = "SecureServiceGateway"
ERROR_AUTHENTICATION = 12005
ERROR_FORBIDDEN = 12011
ERROR_INVALID_VERSION = 422014

VERSION_STATUSES = ("active", "deprecated", "outdated", "invalid")


# ----------------------------------------------------------------------------------------------
# State

class State:
    """Everything the server remembers. One lock guards it all."""

    def __init__(self, dev_key, dev_secret, versions, default_version_status):
        self.lock = threading.RLock()
        self.dev_key = dev_key
        self.dev_secret = dev_secret
        self.versions = dict(versions)
        self.default_version_status = default_version_status
        self.instances = {}          # appInstanceId -> {"secret", "tenantId", "osType", ...}
        self.secure_randoms = {}     # appInstanceId -> last handed-out random (Base64)
        self.log = []                # one entry per request: method, path, status, instance, signed
        self.parts = {}              # state of the parts' routes (Request.state)
        self.next_errors = {}        # path -> (status, errorCode) its next signed call answers with

    def reset(self):
        with self.lock:
            self.instances.clear()
            self.secure_randoms.clear()
            self.log.clear()
            self.parts.clear()
            self.next_errors.clear()

    def version_status(self, version):
        with self.lock:
            return self.versions.get(version, self.default_version_status)

    def snapshot(self):
        with self.lock:
            return {
                "instances": {
                    iid: {k: v for k, v in inst.items() if k != "secret"}
                    for iid, inst in self.instances.items()
                },
                "versions": dict(self.versions),
                "defaultVersionStatus": self.default_version_status,
                "log": list(self.log),
            }


STATE = None  # set in main() / make_server()


# ----------------------------------------------------------------------------------------------
# Routes

ROUTES = []


def route(method, pattern, signed=True):
    """Registers a handler for METHOD and a path regex (matched whole, without the query)."""
    compiled = re.compile(pattern + r"\Z")

    def register(handler):
        ROUTES.append((method.upper(), compiled, handler, signed))
        return handler

    return register


def gateway_error(status, code, message, request_id=None):
    """The gateway's error body (parsed by SsgHttpError / ErrorResponse in the app)."""
    return status, {
        "requestId": request_id or str(uuid.uuid4()),
        "errorDomain": SSG_ERROR_DOMAIN,
        "errorCode": code,
        "message": message,
    }


class Request:
    def __init__(self, method, raw_path, headers, body, state):
        self.method = method
        self.raw_path = raw_path
        path, _, query = raw_path.partition("?")
        self.path = path
        self.raw_query = query
        self.query = parse_qs(query, keep_blank_values=True)
        self.headers = headers
        self.body = body
        self.params = {}
        self.instance_id = None
        self.state = state.parts
        self.server_state = state

    def header(self, name, default=None):
        return self.headers.get(name, default)

    def json(self):
        if not self.body:
            return None
        return json.loads(self.body.decode("utf-8"))


# ----------------------------------------------------------------------------------------------
# Crypto (as the app's com/velrilia/ssg and crypto/ packages do it)

def b64(data):
    return base64.b64encode(data).decode("ascii")


def hmac_sha256_b64(key, text):
    if isinstance(key, str):
        key = key.encode("utf-8")
    return b64(hmac.new(key, text.encode("utf-8"), hashlib.sha256).digest())


def content_sha256(body, media_type):
    """Content-Sha256 as ContentSha256Transformer computes it ("" without a body or for multipart)."""
    if not body or (media_type and "multipart/form-data" in media_type):
        return ""
    return b64(hashlib.sha256(body).digest())


def _der_read(data, pos):
    tag = data[pos]
    length = data[pos + 1]
    pos += 2
    if length & 0x80:
        count = length & 0x7F
        length = int.from_bytes(data[pos:pos + count], "big")
        pos += count
    return tag, data[pos:pos + length], pos + length


def rsa_public_key(spki_b64):
    """(n, e) of a Base64 X.509 SubjectPublicKeyInfo (Java's PublicKey.getEncoded())."""
    der = base64.b64decode(spki_b64)
    _, spki, _ = _der_read(der, 0)             # SEQUENCE SubjectPublicKeyInfo
    _, _, pos = _der_read(spki, 0)             # SEQUENCE AlgorithmIdentifier
    tag, bits, _ = _der_read(spki, pos)        # BIT STRING subjectPublicKey
    if tag != 0x03:
        raise ValueError("not a SubjectPublicKeyInfo")
    _, rsa_key, _ = _der_read(bits[1:], 0)     # SEQUENCE RSAPublicKey (after the unused-bits byte)
    _, n_bytes, pos = _der_read(rsa_key, 0)
    _, e_bytes, _ = _der_read(rsa_key, pos)
    return int.from_bytes(n_bytes, "big"), int.from_bytes(e_bytes, "big")


def rsa_encrypt_pkcs1(public_key, message):
    """RSA/ECB/PKCS1Padding encryption, Base64 (what RsaCrypto.decryptString reads)."""
    n, e = public_key
    k = (n.bit_length() + 7) // 8
    if len(message) > k - 11:
        raise ValueError("message too long for the key")
    padding = bytearray()
    while len(padding) < k - 3 - len(message):
        byte = secrets.token_bytes(1)
        if byte != b"\x00":
            padding += byte
    block = b"\x00\x02" + bytes(padding) + b"\x00" + message
    return b64(pow(int.from_bytes(block, "big"), e, n).to_bytes(k, "big"))


def string_to_sign(req):
    """What AuthorizationTransformer signs (a missing header reads "null", as in Java)."""
    def header(name):
        value = req.headers.get(name)
        return "null" if value is None else value

    text = "\n".join([
        req.method,
        req.path,
        "content-sha256=" + header("Content-Sha256"),
        "api-jwt-claim=" + header("Api-Jwt-Claim"),
    ])
    if req.raw_query:
        text += "\n" + req.raw_query
    return text


def verify_signature(req, state):
    """Returns (instance_id, None) or (None, error response)."""
    header = req.headers.get("SSG-Instance-HMAC")
    if not header or ":" not in header:
        return None, gateway_error(401, ERROR_AUTHENTICATION, "Missing SSG-Instance-HMAC signature")
    instance_id, _, signature = header.partition(":")
    with state.lock:
        instance = state.instances.get(instance_id)
    if instance is None:
        return None, gateway_error(401, ERROR_AUTHENTICATION, "Unknown app instance " + instance_id)
    expected = hmac_sha256_b64(instance["secret"], string_to_sign(req))
    if not hmac.compare_digest(expected, signature):
        return None, gateway_error(401, ERROR_AUTHENTICATION, "Invalid signature")
    if req.headers.get("Content-Sha256", "") != content_sha256(req.body, req.headers.get("Content-Type")):
        return None, gateway_error(401, ERROR_AUTHENTICATION, "Content-Sha256 does not match the body")
    return instance_id, None


# ----------------------------------------------------------------------------------------------
# The gateway's own endpoints

def _new_instance_secret():
    return secrets.token_hex(32)


@route("POST", r"/api-gateway/v2/appinstance", signed=False)
def register_app_instance(req):
    state = req.server_state
    developer = req.headers.get("Api-Developer-Key", "")
    key, _, signature = developer.partition(":")
    try:
        body = req.json() or {}
    except ValueError:
        return gateway_error(400, 400001, "Body is not JSON")
    public_key_b64 = body.get("publicKey")
    if not public_key_b64 or not body.get("tenantId") or not body.get("osType"):
        return gateway_error(400, 400002, "tenantId, osType and publicKey are required")
    if key != state.dev_key or not hmac.compare_digest(
            signature, hmac_sha256_b64(state.dev_secret, public_key_b64)):
        return gateway_error(403, ERROR_FORBIDDEN, "Invalid developer key")
    if req.headers.get("Content-Sha256", "") != content_sha256(req.body, req.headers.get("Content-Type")):
        return gateway_error(400, 400003, "Content-Sha256 does not match the body")
    try:
        public_key = rsa_public_key(public_key_b64)
    except (ValueError, IndexError):
        return gateway_error(400, 400004, "publicKey is not an RSA public key")
    instance_id = str(uuid.uuid4())
    secret = _new_instance_secret()
    with state.lock:
        state.instances[instance_id] = {
            "secret": secret,
            "tenantId": body.get("tenantId"),
            "osType": body.get("osType"),
            "hardwareId": body.get("hardwareId"),
            "publicKey": public_key_b64,
            "registeredAt": time.time(),
        }
    return 200, {"appInstance": {
        "appInstanceId": instance_id,
        "encryptedSecret": rsa_encrypt_pkcs1(public_key, secret.encode("utf-8")),
        "secretExpiresAt": None,
    }}


@route("GET", r"/api-gateway/v2/authentication/securerandom")
def secure_random(req):
    value = b64(secrets.token_bytes(32))
    with req.server_state.lock:
        req.server_state.secure_randoms[req.instance_id] = value
    return 200, {"secureRandom": value}


@route("POST", r"/api-gateway/v2/appinstance/rotate")
def rotate_app_instance(req):
    state = req.server_state
    body = req.json() or {}
    public_key_b64 = body.get("publicKey", "")
    with state.lock:
        instance = state.instances[req.instance_id]
    # RotatingCredentialProvider signs the new public key with the current (hex) secret.
    expected = hmac_sha256_b64(bytes.fromhex(instance["secret"]), public_key_b64)
    if not hmac.compare_digest(expected, body.get("publicKeySignature") or ""):
        return gateway_error(403, ERROR_FORBIDDEN, "Invalid publicKeySignature")
    secret = _new_instance_secret()
    expires = int((time.time() + 30 * 24 * 3600) * 1000)
    with state.lock:
        instance.update(secret=secret, publicKey=public_key_b64, secretExpiresAt=expires)
    return 200, {"appInstance": {
        "appInstanceId": req.instance_id,
        "encryptedSecret": rsa_encrypt_pkcs1(rsa_public_key(public_key_b64), secret.encode("utf-8")),
        "secretExpiresAt": expires,
    }}


def _rfc3339(moment):
    return moment.astimezone(timezone.utc).strftime("%Y-%m-%dT%H:%M:%SZ")


@route("GET", r"/api-gateway/v1/appversion/validity")
def app_version_validity(req):
    version = (req.headers.get("App-Version") or "").strip()
    status = req.server_state.version_status(version) if version else "invalid"
    if status == "invalid":
        return gateway_error(422, ERROR_INVALID_VERSION, "App version %r is not supported" % version)
    now = datetime.now(timezone.utc)
    valid_to = {
        "active": None,
        "deprecated": now + timedelta(days=30),
        "outdated": now - timedelta(days=1),
    }[status]
    return 200, {"validity": {
        "label": status,
        "description": "Version %s is %s" % (version, status),
        "identifier": version,
        "warning": status != "active",
        "validTo": _rfc3339(valid_to) if valid_to else None,
    }}


# ----------------------------------------------------------------------------------------------
# Admin

@route("GET", r"/_admin/ping", signed=False)
def admin_ping(req):
    return 200, {"ok": True}


@route("GET", r"/_admin/state", signed=False)
def admin_state(req):
    return 200, req.server_state.snapshot()


@route("POST", r"/_admin/appversions", signed=False)
def admin_app_versions(req):
    state = req.server_state
    changes = req.json() or {}
    for version, status in changes.items():
        if status not in VERSION_STATUSES:
            return 400, {"error": "status must be one of %s" % (VERSION_STATUSES,)}
    with state.lock:
        for version, status in changes.items():
            if version == "default":
                state.default_version_status = status
            else:
                state.versions[version] = status
    return 200, state.snapshot()


@route("POST", r"/_admin/gatewayerror", signed=False)
def admin_gateway_error(req):
    body = req.json() or {}
    with req.server_state.lock:
        req.server_state.next_errors[body["path"]] = (int(body.get("status", 401)), int(body["errorCode"]))
    return 200, {"ok": True}


@route("POST", r"/_admin/reset", signed=False)
def admin_reset(req):
    req.server_state.reset()
    return 200, {"ok": True}


# ----------------------------------------------------------------------------------------------
# HTTP

class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    server_version = "BackendStandIn/1"

    def log_message(self, fmt, *args):
        if self.server.verbose:
            sys.stderr.write("backend: " + (fmt % args) + "\n")

    def _handle(self):
        state = self.server.state
        length = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(length) if length else b""
        req = Request(self.command, self.path, self.headers, body, state)
        result = self._dispatch(req, state)
        status, payload = result[0], result[1]
        extra_headers = result[2] if len(result) > 2 else {}
        with state.lock:
            state.log.append({
                "method": req.method, "path": req.path, "query": req.raw_query,
                "status": status, "instance": req.instance_id,
                "signed": "SSG-Instance-HMAC" in self.headers,
                "appVersion": self.headers.get("App-Version"),
            })
        if isinstance(payload, (dict, list)):
            data = json.dumps(payload).encode("utf-8")
            content_type = "application/json; charset=utf-8"
        elif isinstance(payload, bytes):
            data = payload
            content_type = "application/octet-stream"
        elif payload is None:
            data = b""
            content_type = None
        else:
            data = str(payload).encode("utf-8")
            content_type = "text/plain; charset=utf-8"
        self.send_response(status)
        if content_type and data:
            self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(data)))
        for name, value in extra_headers.items():
            self.send_header(name, value)
        self.end_headers()
        if data and self.command != "HEAD":
            self.wfile.write(data)

    def _dispatch(self, req, state):
        path_matched = False
        for method, pattern, handler, signed in ROUTES:
            match = pattern.match(req.path)
            if not match:
                continue
            path_matched = True
            if method != req.method:
                continue
            req.params = match.groupdict()
            if signed:
                instance_id, error = verify_signature(req, state)
                if error:
                    return error
                req.instance_id = instance_id
                with state.lock:
                    forced = state.next_errors.pop(req.path, None)
                if forced:
                    return gateway_error(forced[0], forced[1], "Error %d set by /_admin/gatewayerror" % forced[1])
            try:
                return handler(req)
            except Exception as error:  # a broken handler answers 500, the server stays up
                import traceback
                traceback.print_exc()
                return gateway_error(500, 500000, "%s: %s" % (type(error).__name__, error))
        if path_matched:
            return gateway_error(405, 405000, "Method %s not allowed on %s" % (req.method, req.path))
        return gateway_error(404, 404000, "No endpoint %s %s" % (req.method, req.path))

    do_GET = do_POST = do_PUT = do_DELETE = do_PATCH = do_HEAD = _handle


def load_extensions(directory=None):
    """Imports every routes_*.py beside this file (each registers its routes)."""
    directory = directory or os.path.dirname(os.path.abspath(__file__))
    for path in sorted(glob.glob(os.path.join(directory, "routes_*.py"))):
        name = os.path.splitext(os.path.basename(path))[0]
        if name in sys.modules:
            continue
        spec = importlib.util.spec_from_file_location(name, path)
        module = importlib.util.module_from_spec(spec)
        sys.modules[name] = module
        spec.loader.exec_module(module)


def parse_version(text):
    version, sep, status = text.rpartition("=")
    if not sep or status not in VERSION_STATUSES:
        raise argparse.ArgumentTypeError("expected VERSION=%s" % "|".join(VERSION_STATUSES))
    return version, status


def make_server(host="127.0.0.1", port=8080, dev_key="local-developer-key",
                dev_secret="local-developer-secret", versions=(), default_version_status="active",
                verbose=False):
    global STATE
    STATE = State(dev_key, dev_secret, versions, default_version_status)
    load_extensions()
    httpd = ThreadingHTTPServer((host, port), Handler)
    httpd.daemon_threads = True
    httpd.state = STATE
    httpd.verbose = verbose
    return httpd


def main(argv=None):
    parser = argparse.ArgumentParser(description="Backend stand-in of the app (see the module doc).")
    parser.add_argument("port_arg", nargs="?", type=int, help="port (same as --port)")
    parser.add_argument("--port", type=int, default=None)
    parser.add_argument("--host", default="127.0.0.1")
    parser.add_argument("--port-file", help="write the port the server listens on to this file")
    parser.add_argument("--dev-key", default=os.environ.get("BACKEND_DEV_KEY", "local-developer-key"),
                        help="developer key the app registers with (Registration.developerKey)")
    parser.add_argument("--dev-secret", default=os.environ.get("BACKEND_DEV_SECRET", "local-developer-secret"),
                        help="developer secret (Registration.developerSecret)")
    parser.add_argument("--version", dest="versions", action="append", type=parse_version, default=[],
                        metavar="VERSION=STATUS", help="e.g. Android-1.0.0=outdated (repeatable)")
    parser.add_argument("--default-version-status", default="active", choices=VERSION_STATUSES)
    parser.add_argument("--verbose", action="store_true")
    args = parser.parse_args(argv)
    port = args.port if args.port is not None else (args.port_arg if args.port_arg is not None else 8080)
    httpd = make_server(args.host, port, args.dev_key, args.dev_secret, args.versions,
                        args.default_version_status, args.verbose)
    actual_port = httpd.server_address[1]
    if args.port_file:
        with open(args.port_file + ".tmp", "w") as handle:
            handle.write(str(actual_port))
        os.replace(args.port_file + ".tmp", args.port_file)
    print("listening on http://%s:%d/" % (args.host, actual_port), flush=True)
    try:
        httpd.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        httpd.server_close()


if __name__ == "__main__":
    main()
