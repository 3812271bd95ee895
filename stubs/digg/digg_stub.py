#!/usr/bin/env python3
"""Stand-in for the Digg web service (services.digg.com, which is gone).

A small HTTP server written from the calls of the client in com.ixvimex.net.services.digg: it
serves the items of data.json beside it as the XML that the client's handlers parse, selected by
the request path, and honours count, offset, sort, domain, link, media and the date ranges.
Clients keep Rooster.BASE_URL and reach it as their HTTP proxy (-Dhttp.proxyHost=localhost
-Dhttp.proxyPort=PORT); plain requests such as http://localhost:PORT/stories are answered too.

Usage: digg_stub.py [port] (default 8099)
"""
import json
import operator
import os
import sys
import xml.etree.ElementTree as ET
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

# Codes and messages as in Rooster.ERROR_CODES.
ERRORS = {
    404: "Not found",
    1005: "Application key required",
    1006: "Argument less than minimum value",
    1007: "Argument greater than maximum value",
    1008: "No such story",
    1011: "No such comment for that story",
    1014: "Unknown container or topic",
    1017: "Unrecognized sort argument",
    1021: "No such user",
    1026: "Invalid integer argument",
    1039: "No such photo",
}

# Which item field each sort argument orders by, for each kind of list.
SORT_FIELDS = {
    "stories": {"submit_date": "submit_date", "promote_date": "promote_date", "digg_count": "diggs"},
    "users": {"username": "name"},
    "comments": {"date": "date"},
    "diggs": {"date": "date"},
    "gallery": {"submit_date": "submit_date", "digg_count": "diggs"},
    "containers": {},
}
# Which item field each date range argument (min_ARG and max_ARG, in seconds) bounds.
DATE_RANGES = {"stories": {"submit_date": "submit_date", "promote_date": "promote_date"},
               "gallery": {"submit_date": "submit_date"}, "comments": {"date": "date"}, "diggs": {"date": "date"}}
DEFAULT_SORT = {"stories": "submit_date-desc", "users": "username-asc", "comments": "date-desc",
                "diggs": "date-desc", "gallery": "submit_date-desc", "containers": None}
# The root element of each kind of list.
ROOT = {"stories": "stories", "users": "users", "comments": "events", "diggs": "events",
        "gallery": "gallery", "containers": "containers"}


class ServiceError(Exception):
    def __init__(self, code, status=404):
        Exception.__init__(self, ERRORS[code])
        self.code = code
        self.status = status


class Digg:
    def __init__(self, path):
        with open(path, encoding="utf-8") as f:
            data = json.load(f)
        self.containers = data["containers"]
        self.users = data["users"]
        self.stories = data["stories"]
        self.comments = data["comments"]
        self.diggs = data["diggs"]
        self.photos = data["galleryphotos"]
        self.topics = {}
        for container in self.containers:
            for topic in container["topics"]:
                self.topics[topic["short_name"]] = (topic, container)

    # lookups -------------------------------------------------------------------------------
    def find(self, items, key, value, code):
        for item in items:
            if str(item[key]) == value:
                return item
        raise ServiceError(code)

    def user(self, name):
        return self.find(self.users, "name", name, 1021)

    def story(self, story_id):
        return self.find(self.stories, "id", story_id, 1008)

    def story_ids(self, segment):
        return [self.story(i)["id"] for i in segment.split(",")]

    def friends(self, name):
        return [self.user(f) for f in self.user(name)["friends"]]

    def fans(self, name):
        self.user(name)
        return [u for u in self.users if name in u["friends"]]

    # selections ----------------------------------------------------------------------------
    def listing(self, stories, rest):
        """Stories of a listing: all, popular, upcoming, top (popular by diggs), hot (upcoming by diggs)."""
        kind = rest[0] if rest else ""
        if len(rest) > 1 or kind not in ("", "popular", "upcoming", "top", "hot"):
            raise ServiceError(404)
        if kind in ("popular", "top"):
            stories = [s for s in stories if s["status"] == "popular"]
        elif kind in ("upcoming", "hot"):
            stories = [s for s in stories if s["status"] == "upcoming"]
        return "stories", stories, "digg_count-desc" if kind in ("top", "hot") else None

    def user_stories(self, names, what):
        if what == "submissions":
            return [s for s in self.stories if s["user"] in names]
        if what in ("popular", "upcoming"):
            return [s for s in self.stories if s["user"] in names and s["status"] == what]
        if what == "dugg":
            events = self.diggs
        elif what == "commented":
            events = self.comments
        else:
            raise ServiceError(404)
        ids = set(e["story"] for e in events if e["user"] in names)
        return [s for s in self.stories if s["id"] in ids]

    def on_stories(self, kind, selection):
        """Comments or diggs on all, popular or upcoming stories, or on the listed ids."""
        events = self.comments if kind == "comments" else self.diggs
        if not selection:
            return events
        if selection in (["popular"], ["upcoming"]):
            ids = set(s["id"] for s in self.stories if s["status"] == selection[0])
        elif len(selection) == 1:
            ids = set(self.story_ids(selection[0]))
        else:
            raise ServiceError(404)
        return [e for e in events if e["story"] in ids]

    def answer(self, parts):
        """Returns (kind, items) or (kind, items, default sort) for a request path split into segments."""
        head, rest = parts[0], parts[1:]
        if head == "containers" and not rest:
            return "containers", self.containers
        if head == "container" and len(rest) == 1:
            return "containers", [self.find(self.containers, "short_name", rest[0], 1014)]
        if head == "galleryphotos" and len(rest) <= 1:
            if not rest:
                return "gallery", self.photos
            return "gallery", [self.find(self.photos, "id", i, 1039) for i in rest[0].split(",")]
        if head == "galleryphoto" and len(rest) == 1:
            return "gallery", [self.find(self.photos, "id", rest[0], 1039)]
        if head == "users" and not rest:
            return "users", self.users
        if head == "users" and len(rest) == 2 and rest[1] in ("comments", "diggs"):
            names = [self.user(n)["name"] for n in rest[0].split(",")]
            events = self.comments if rest[1] == "comments" else self.diggs
            return rest[1], [e for e in events if e["user"] in names]
        if head == "user" and rest:
            name, rest = self.user(rest[0])["name"], rest[1:]
            if not rest:
                return "users", [self.user(name)]
            if rest == ["friends"]:
                return "users", self.friends(name)
            if rest == ["fans"]:
                return "users", self.fans(name)
            if rest == ["comments"]:
                return "comments", [c for c in self.comments if c["user"] == name]
            if rest == ["diggs"]:
                return "diggs", [d for d in self.diggs if d["user"] == name]
            names = [name]
            if rest[0] == "friends":
                names, rest = [f["name"] for f in self.friends(name)], rest[1:]
            if len(rest) != 1:
                raise ServiceError(404)
            return "stories", self.user_stories(names, rest[0])
        if head == "story" and rest:
            ids, rest = [self.story(rest[0])["id"]], rest[1:]
            if not rest:
                return "stories", [s for s in self.stories if s["id"] in ids]
            if rest == ["comments"]:
                return "comments", [c for c in self.comments if c["story"] in ids]
            if rest == ["diggs"]:
                return "diggs", [d for d in self.diggs if d["story"] in ids]
            if rest[0] == "comment" and len(rest) in (2, 3):
                comment = self.find([c for c in self.comments if c["story"] in ids], "id", rest[1], 1011)
                if len(rest) == 2:
                    return "comments", [comment]
                if rest[2] == "replies":
                    return "comments", [c for c in self.comments if c["replyto"] == comment["id"]]
            raise ServiceError(404)
        if head == "stories":
            if rest and rest[-1] in ("comments", "diggs"):
                return rest[-1], self.on_stories(rest[-1], rest[:-1])
            if rest and rest[0] == "container" and len(rest) >= 2:
                short = self.find(self.containers, "short_name", rest[1], 1014)["short_name"]
                stories = [s for s in self.stories if self.topics[s["topic"]][1]["short_name"] == short]
                return self.listing(stories, rest[2:])
            if rest and rest[0] == "topic" and len(rest) >= 2:
                topics = [t for t, c in self.topics.values() if t["name"] == rest[1]]
                if not topics:
                    raise ServiceError(1014)
                stories = [s for s in self.stories if s["topic"] == topics[0]["short_name"]]
                return self.listing(stories, rest[2:])
            if len(rest) == 1 and rest[0][:1].isdigit():
                ids = self.story_ids(rest[0])
                return "stories", [s for s in self.stories if s["id"] in ids]
            return self.listing(self.stories, rest)
        raise ServiceError(404)

    # paging and XML ------------------------------------------------------------------------
    def integer(self, query, name, default=None):
        try:
            return int(query.get(name, default))
        except ValueError:
            raise ServiceError(1026, 400)

    def page(self, kind, items, query, default_sort=None):
        """Sorts, filters (domain, link, media, dates) and cuts the items; returns them, the total and the offset."""
        sort = query.get("sort", default_sort or DEFAULT_SORT[kind])
        if sort is not None:
            field, _, direction = sort.rpartition("-")
            if field not in SORT_FIELDS[kind] or direction not in ("asc", "desc"):
                raise ServiceError(1017, 400)
            key = SORT_FIELDS[kind][field]
            items = sorted(items, key=lambda i: i[key] or 0, reverse=direction == "desc")
        if kind == "stories" and "domain" in query:
            domain = query["domain"]
            items = [s for s in items if urlsplit(s["link"]).hostname == domain
                     or urlsplit(s["link"]).hostname.endswith("." + domain)]
        if kind == "stories" and "link" in query:
            items = [s for s in items if s["link"] == query["link"]]
        if query.get("media", "all") != "all" and kind in ("stories", "comments", "diggs"):
            items = [i for i in items if (i if kind == "stories" else self.story(str(i["story"])))["media"] == query["media"]]
        for argument, field in DATE_RANGES.get(kind, {}).items():
            for bound, keep in (("min_", operator.ge), ("max_", operator.le)):
                if bound + argument in query:
                    limit = self.integer(query, bound + argument)
                    items = [i for i in items if i[field] is not None and keep(i[field], limit)]
        offset = self.integer(query, "offset", 0)
        count = self.integer(query, "count", 10)
        if offset < 0 or count < 0:
            raise ServiceError(1006, 400)
        if count > 100:
            raise ServiceError(1007, 400)
        return items[offset:offset + count], len(items), offset

    def user_element(self, parent, name, tag="user"):
        user = self.user(name)
        return ET.SubElement(parent, tag, name=user["name"], icon="http://digg.com/users/%s/l.png" % user["name"],
                             registered=str(user["registered"]), profileviews=str(user["profileviews"]))

    def xml(self, kind, items, total, offset):
        root = ET.Element(ROOT[kind], total=str(total), offset=str(offset), count=str(len(items)))
        for item in items:
            if kind == "containers":
                element = ET.SubElement(root, "container", name=item["name"], short_name=item["short_name"])
                for topic in item["topics"]:
                    ET.SubElement(element, "topic", name=topic["name"], short_name=topic["short_name"])
            elif kind == "users":
                self.user_element(root, item["name"])
            elif kind == "gallery":
                element = ET.SubElement(root, "galleryphoto", id=str(item["id"]), submit_date=str(item["submit_date"]),
                                        comments=str(item["comments"]), src=item["src"], href=item["href"])
                ET.SubElement(element, "title").text = item["title"]
                self.user_element(element, item["user"])
            elif kind == "stories":
                self.story_element(root, item)
            elif kind == "comments":
                replies = len([c for c in self.comments if c["replyto"] == item["id"]])
                level, root_id, parent = 0, item["id"], item
                while parent["replyto"] is not None:
                    parent = self.find(self.comments, "id", str(parent["replyto"]), 1011)
                    level, root_id = level + 1, parent["id"]
                element = ET.SubElement(root, "comment", date=str(item["date"]), id=str(item["id"]),
                                        story=str(item["story"]), up=str(item["up"]), down=str(item["down"]),
                                        replies=str(replies), replyto="" if item["replyto"] is None else str(item["replyto"]),
                                        user=item["user"], level=str(level), root=str(root_id))
                element.text = item["text"]
            else:
                ET.SubElement(root, "digg", date=str(item["date"]), story=str(item["story"]), id=str(item["id"]),
                              user=item["user"], status=self.story(str(item["story"]))["status"])
        return ET.tostring(root, encoding="utf-8", xml_declaration=True)

    def story_element(self, root, story):
        topic, container = self.topics[story["topic"]]
        comments = len([c for c in self.comments if c["story"] == story["id"]])
        attributes = dict(id=str(story["id"]), link=story["link"], submit_date=str(story["submit_date"]),
                          diggs=str(story["diggs"]), comments=str(comments), status=story["status"],
                          media=story["media"], href="http://digg.com/%s/%d" % (topic["short_name"], story["id"]))
        if story["promote_date"] is not None:
            attributes["promote_date"] = str(story["promote_date"])
        element = ET.SubElement(root, "story", attributes)
        ET.SubElement(element, "title").text = story["title"]
        ET.SubElement(element, "description").text = story["description"]
        self.user_element(element, story["user"])
        ET.SubElement(element, "topic", name=topic["name"], short_name=topic["short_name"])
        ET.SubElement(element, "container", name=container["name"], short_name=container["short_name"])
        if "thumbnail" in story:
            ET.SubElement(element, "thumbnail", {k: str(v) for k, v in story["thumbnail"].items()})


DIGG = None


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def do_GET(self):
        url = urlsplit(self.path)
        query = {k: v[-1] for k, v in parse_qs(url.query).items()}
        parts = [unquote(p) for p in url.path.split("/") if p]
        try:
            if not query.get("appkey"):
                raise ServiceError(1005, 403)
            if not parts:
                raise ServiceError(404)
            kind, items, *default_sort = DIGG.answer(parts)
            items, total, offset = DIGG.page(kind, items, query, *default_sort)
            self.send(200, DIGG.xml(kind, items, total, offset))
        except ServiceError as ex:
            error = ET.Element("error", code=str(ex.code), message=ERRORS[ex.code])
            self.send(ex.status, ET.tostring(error, encoding="utf-8", xml_declaration=True))

    def send(self, status, body):
        self.send_response(status)
        self.send_header("Content-Type", "text/xml; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, format, *args):
        sys.stderr.write("digg stub: %s\n" % (format % args))


def main():
    global DIGG
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8099
    DIGG = Digg(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"))
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("Digg stand-in listening on 127.0.0.1:%d" % port, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
