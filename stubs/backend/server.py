#!/usr/bin/env python3
# Stand-in replacement for the recipe site's backend (the real server can't be had).
# Speaks the app's protocol: a form-encoded POST with an "action" field to any path, answered with
# JSON computed from in-memory state (seeded from seed.json next to this file). Also serves
#   GET /img/<name>  placeholder pictures from img/ (every image URL in a reply points here)
#   GET /state       the mutable state (devices, favourites, shopping lists, photos) for tests
# Usage: python3 stubs/backend/server.py [--port N]   (default 8777, 127.0.0.1 only)
import argparse, json, os, sys, threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
IMG_DIR = os.path.join(HERE, "img")
with open(os.path.join(HERE, "seed.json"), encoding="utf-8") as f:
    SEED = json.load(f)
CATEGORIES, USERS = SEED["categories"], SEED["users"]
RECIPES = {r["ID"]: r for r in SEED["recipes"]}

LOCK = threading.Lock()
STATE = {"devices": {},     # imei -> regid
         "favorites": {},   # imei -> [recipe id]
         "lists": {},       # device id -> [{id, produs, checked}]
         "photos": [],      # [{id, user, photo_url}]
         "next_id": 1}


def new_id():
    STATE["next_id"] += 1
    return str(STATE["next_id"] - 1)


def find_item(item_id):
    for items in STATE["lists"].values():
        for it in items:
            if it["id"] == item_id:
                return it
    return None


class Api:
    """One method per action; f is the form (missing fields read as ""), img(name) makes a URL."""

    def __init__(self, f, img):
        self.f, self.img = f, img

    def rows(self, recipes):
        s = self.f.get("search", "").lower()
        hits = [r for r in recipes if s in r["title"].lower()]
        hits.sort(key=lambda r: int(r["ID"]), reverse=True)
        return [{"ID": r["ID"], "title": r["title"], "img": self.img(r["img"]), "time": r["time"],
                 "dificultate": r["dificultate"], "rating": r["rating"]} for r in hits]

    def get_categories(self):
        return [{"term_id": c["term_id"], "name": c["name"]} for c in CATEGORIES]

    def get_posts(self):
        cat = self.f.get("categ_id", "")
        return self.rows([r for r in RECIPES.values() if not cat or cat in r["categories"]])

    def get_favorite_posts(self):
        ids = STATE["favorites"].get(self.f.get("imei", ""), [])
        return self.rows([RECIPES[i] for i in ids if i in RECIPES])

    def get_related_posts(self):
        me = RECIPES.get(self.f.get("id", ""))
        if me is None:
            return []
        cats = set(me["categories"])
        return self.rows([r for r in RECIPES.values()
                          if r is not me and cats & set(r["categories"])])

    def get_post(self):
        r = RECIPES.get(self.f.get("id", ""))
        if r is None:
            return {"error": "not found"}
        steps = [dict(s, img=self.img(s["img"])) if s.get("img") else {"text": s["text"]}
                 for s in r["steps"]]
        fav = r["ID"] in STATE["favorites"].get(self.f.get("imei", ""), [])
        return {"img": self.img(r["img"]), "link": r["link"], "favorite": "1" if fav else "0",
                "gallery": [self.img(g) for g in r["gallery"]],
                "incrediente": [{"text": i["text"], "header": i["header"]} for i in r["incrediente"]],
                "steps": steps}

    get_post_android = get_post

    def add_favorite(self):
        favs = STATE["favorites"].setdefault(self.f.get("imei", ""), [])
        if self.f.get("id", "") not in favs:
            favs.append(self.f.get("id", ""))
        return {"status": "ok"}

    def remove_favorite(self):
        favs = STATE["favorites"].get(self.f.get("imei", ""), [])
        if self.f.get("id", "") in favs:
            favs.remove(self.f.get("id", ""))
        return {"status": "ok"}

    def get_lista(self):
        return [dict(it) for it in STATE["lists"].get(self.f.get("imei", ""), [])]

    def del_lista(self):
        STATE["lists"].pop(self.f.get("imei", ""), None)
        return {"status": "ok"}

    def add_in_list(self):
        item = {"id": new_id(), "produs": self.f.get("produs", ""), "checked": "0"}
        STATE["lists"].setdefault(self.f.get("device_id", ""), []).append(item)
        return {"status": "ok", "id": item["id"]}

    def del_from_list(self):
        dev, produs = self.f.get("device_id", ""), self.f.get("produs", "")
        if dev in STATE["lists"]:
            STATE["lists"][dev] = [it for it in STATE["lists"][dev] if it["produs"] != produs]
        return {"status": "ok"}

    def set_checked(self, value):
        item = find_item(self.f.get("id", ""))
        if item is None:
            return {"error": "not found"}
        item["checked"] = value
        return {"status": "ok"}

    def set_item_checked(self):
        return self.set_checked("1")

    def set_item_unchecked(self):
        return self.set_checked("0")

    def do_login(self):
        for u in USERS:
            if u["log"] == self.f.get("log", "") and u["pwd"] == self.f.get("pwd", ""):
                return {"id": u["id"]}
        return {"error": "Utilizator sau parola gresita"}

    def add_photo(self):
        photo = {"id": new_id(), "user": self.f.get("user", ""), "photo_url": self.f.get("photo_url", "")}
        STATE["photos"].append(photo)
        return {"status": "ok", "id": photo["id"]}

    def add_device(self):
        STATE["devices"][self.f.get("imei", "")] = self.f.get("regid", "")
        return {"status": "ok"}


ACTIONS = {n for n in dir(Api) if not n.startswith("_") and n not in ("rows", "set_checked")}


class Handler(BaseHTTPRequestHandler):
    def send(self, code, body, ctype):
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def send_json(self, obj):
        self.send(200, json.dumps(obj).encode("utf-8"), "application/json; charset=utf-8")

    def do_POST(self):
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode("utf-8", "replace")
        form = dict(parse_qsl(raw, keep_blank_values=True))  # "imei" without "=" (null) -> ""
        host = self.headers.get("Host") or "127.0.0.1:%d" % self.server.server_address[1]
        api = Api(form, lambda name: "http://%s/img/%s" % (host, name))
        action = form.get("action", "")
        with LOCK:  # compute under the lock, send after it
            reply = json.loads(json.dumps(getattr(api, action)() if action in ACTIONS
                                          else {"error": "unknown action"}))
        self.send_json(reply)

    def do_GET(self):
        path = unquote(urlsplit(self.path).path)
        if path == "/state":
            with LOCK:
                state = json.loads(json.dumps({k: v for k, v in STATE.items() if k != "next_id"}))
            return self.send_json(state)
        name = path[len("/img/"):] if path.startswith("/img/") else ""
        file = os.path.join(IMG_DIR, name)
        if name and "/" not in name and name not in (".", "..") and os.path.isfile(file):
            with open(file, "rb") as f:
                return self.send(200, f.read(), "image/png")
        self.send(404, b"not found\n", "text/plain; charset=utf-8")

    def log_message(self, fmt, *args):  # keep the caller's output quiet
        pass


def main():
    ap = argparse.ArgumentParser(description="stand-in backend for the recipe app")
    ap.add_argument("--port", type=int, default=8777)
    port = ap.parse_args().port
    try:
        srv = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    except OSError as e:
        print("cannot listen on 127.0.0.1:%d: %s" % (port, e), file=sys.stderr)
        return 1
    with srv:
        print("listening on http://127.0.0.1:%d/" % srv.server_address[1], flush=True)
        try:
            srv.serve_forever()
        except KeyboardInterrupt:
            pass
    return 0


if __name__ == "__main__":
    sys.exit(main())
