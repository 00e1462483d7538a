#!/usr/bin/env python3
"""Writes the first res dir's values/public.xml: every resource the res dirs define that the committed
R.java names, pinned to R.java's id. Ids that appear only as @+id in layouts are declared there too.
usage: pin-ids.py R.java RES_DIR [RES_DIR ...]"""
import os, re, sys

r_java, res_dirs = sys.argv[1], sys.argv[2:]
ids, cls = {}, None
for line in open(r_java, encoding="utf-8"):
    m = re.search(r"static final class (\w+)", line)
    if m:
        cls = m.group(1)
    m = re.search(r"static final int (\w+) = (0x[0-9a-fA-F]+);", line)
    if m and cls != "styleable":
        ids[(cls, m.group(1))] = m.group(2)

out = os.path.join(res_dirs[0], "values", "public.xml")
defined, plus_ids, declared_ids = set(), set(), set()
for res in res_dirs:
    for d in sorted(os.listdir(res)):
        kind = d.split("-")[0]
        for f in sorted(os.listdir(os.path.join(res, d))):
            path = os.path.join(res, d, f)
            if path == out:
                continue
            if kind != "values":
                defined.add((kind, f.split(".")[0]))
            if not f.endswith(".xml"):
                continue
            text = open(path, encoding="utf-8").read()
            plus_ids.update(re.findall(r'"@\+id/(\w+)"', text))
            if kind == "values":
                for tag, name in re.findall(r'<(\w[\w-]*)\s[^>]*?name="([\w.]+)"', text):
                    if tag == "item":
                        t = re.search(r'<item\s[^>]*?name="%s"[^>]*?type="(\w+)"|<item\s[^>]*?type="(\w+)"[^>]*?name="%s"'
                                      % (re.escape(name), re.escape(name)), text)
                        if t:
                            typ = t.group(1) or t.group(2)
                            defined.add((typ, name.replace(".", "_")))
                            if typ == "id":
                                declared_ids.add(name)
                        continue
                    typ = {"string-array": "array", "integer-array": "array", "declare-styleable": None,
                           "plurals": "plurals", "eat-comment": None, "public": None}.get(tag, tag)
                    if typ:
                        defined.add((typ, name.replace(".", "_")))
defined.update(("id", i) for i in plus_ids)
lines = ['<?xml version="1.0" encoding="utf-8"?>',
         "<!-- Written by tools/pin-ids.py at each build: do not edit. -->", "<resources>"]
for i in sorted(plus_ids - declared_ids):
    if ("id", i) in ids:
        lines.append('    <item type="id" name="%s" />' % i)
for typ, name in sorted(defined):
    if (typ, name) in ids:
        lines.append('    <public type="%s" name="%s" id="%s" />' % (typ, name, ids[(typ, name)]))
lines.append("</resources>")
text = "\n".join(lines) + "\n"
os.makedirs(os.path.dirname(out), exist_ok=True)
if not os.path.exists(out) or open(out, encoding="utf-8").read() != text:
    open(out, "w", encoding="utf-8").write(text)
