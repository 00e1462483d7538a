#!/usr/bin/env python3
"""Rewrites the pom's compiler <excludes> with the files that do not compile yet: compiles everything,
leaves out each file with an error, and repeats until the rest compiles. Needs one `mvn generate-sources`.
usage: tools/fixpoint.py"""
import os, re, subprocess, sys, tempfile

top = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(top)
roots = ["src/main/java", "stubs", "target/apklib/pulltorefresh/src", "target/generated-sources/apklib-r"]
files = []
for r in roots:
    for d, _, fs in os.walk(r):
        files += [os.path.join(d, f) for f in fs if f.endswith(".java")]
cp = open("target/cp.txt").read().strip()
out = []
while True:
    with tempfile.TemporaryDirectory() as tmp:
        keep = [f for f in files if f not in out]
        open(tmp + "/files", "w").write("\n".join(keep))
        log = subprocess.run(["javac", "-nowarn", "-encoding", "UTF-8", "-Xmaxerrs", "100000", "-proc:none",
                              "-d", tmp + "/c", "-cp", cp, "@" + tmp + "/files"],
                             capture_output=True, text=True).stderr
    bad = sorted(set(re.findall(r"^(\S+\.java):\d+: error:", log, re.M)))
    if not bad:
        break
    if not any(b in keep for b in bad):
        sys.exit("errors outside the sources:\n" + log[:3000])
    out += [b for b in bad if b in keep]
    print("left out %d (+%d)" % (len(out), len(bad)), file=sys.stderr)
rel = sorted(re.sub(r"^(src/main/java|stubs)/", "", f) for f in out)
lines, last = [], None
for f in rel:
    d = os.path.dirname(f)
    if d != last:
        lines.append("            <!-- %s -->" % d)
        last = d
    lines.append("            <exclude>%s</exclude>" % f)
pom = open("pom.xml").read()
pom = re.sub(r"(<excludes>\n).*?(\n\s*</excludes>)", lambda m: m.group(1) + "\n".join(lines) + m.group(2), pom, flags=re.S)
open("pom.xml", "w").write(pom)
print("%d files left out of %d" % (len(out), len(files)))
