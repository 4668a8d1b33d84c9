#!/usr/bin/env python3
"""Stand-in for the app's backend (sign-in and ad reporting service), which can't be had here.

Listens on this machine (127.0.0.1, port 8089 unless given) and answers each AdService path with
the ResultData JSON that backend.json holds for it; any other path gets code 404. Prints each
request it gets, with its form fields.
Run: python3 stubs/backend.py [port]
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qsl

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "backend.json")) as f:
    ANSWERS = json.load(f)


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        fields = dict(parse_qsl(self.rfile.read(length).decode("utf-8"), keep_blank_values=True))
        print("POST", self.path, json.dumps(fields, ensure_ascii=False), flush=True)
        answer = ANSWERS.get(self.path, {"code": 404, "msg": "no such path: " + self.path})
        body = json.dumps(answer).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8089
    print("backend stand-in on 127.0.0.1:%d" % port, flush=True)
    HTTPServer(("127.0.0.1", port), Handler).serve_forever()
