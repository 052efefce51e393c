#!/bin/bash
# Compiles the whole tree (src/main/java, stubs/java, the apklib's sources, R) with javac,
# outside Maven, and prints the errors; pass a pattern to see only the errors of matching files.
# Run `mvn -q generate-sources` first (or after changing res/).
B="$(cd "$(dirname "$0")/.." && pwd)"; T="$B/target"; O="$T/check"; mkdir -p "$O"
[ -f "$T/cp.txt" ] || (cd "$B" && mvn -q -B dependency:build-classpath -Dmdep.outputFile="$T/cp.txt" >/dev/null)
rm -rf "$O/classes"; mkdir -p "$O/classes"
find "$B/src/main/java" "$B/stubs/java" "$T/apklib/src" "$T/generated-sources/r" -name '*.java' 2>/dev/null > "$O/files.txt"
javac -nowarn -encoding UTF-8 -source 1.8 -target 1.8 -Xmaxerrs 10000 -extdirs "$T/aar-jars" -cp "$(cat "$T/cp.txt")" \
  -d "$O/classes" @"$O/files.txt" > "$O/check.log" 2>&1
echo "errors: $(grep -c ': error:' "$O/check.log")"
if [ -n "$1" ]; then grep -A3 -E "$1" "$O/check.log" | grep -v '^--$' | head -400; fi
