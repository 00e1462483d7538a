#!/bin/sh
# Developer aid: compiles every source (first-commit files included, whatever the pom leaves out) and
# prints the errors of the files whose path matches REGEX (default: all). Needs one `mvn generate-sources` first.
# usage: tools/javac-check.sh [REGEX]
top=$(cd "$(dirname "$0")/.." && pwd); cd "$top" || exit 1
out=${TMPDIR:-/tmp}/javac-check-$$; mkdir -p "$out"
[ -s target/cp.txt ] || mvn -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt >/dev/null
find src/main/java stubs target/apklib/pulltorefresh/src target/generated-sources/apklib-r -name '*.java' > "$out/files"
javac -nowarn -encoding UTF-8 -Xmaxerrs 100000 -proc:none -d "$out/classes" -cp "$(cat target/cp.txt)" @"$out/files" > "$out/log" 2>&1
awk -v re="${1:-.}" '/^[^ ].*\.java:[0-9]+: error:/ { show = ($0 ~ re) } show' "$out/log"
grep -c '\.java:[0-9]*: error:' "$out/log" | sed 's/^/errors in all: /'
rm -rf "$out"
