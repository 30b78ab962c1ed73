#!/usr/bin/env bash
# Runs in Maven's generate-sources phase: copies src/main/java to target/src-main, less the files
# that build-excludes.txt lists (one path under src/main/java a line; # starts a comment), and the
# stand-in for the log writer (stubs/logan), which the app is built with.
set -euo pipefail
cd "$(dirname "$0")/.."
OUT=target/src-main
rm -rf "$OUT"; mkdir -p "$OUT"
(cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||' | sort) > target/all-sources.txt
sed -e 's/#.*//' -e 's/[[:space:]]*$//' build-excludes.txt | grep -v '^$' | sort -u > target/excluded-sources.txt || true
comm -23 target/all-sources.txt target/excluded-sources.txt > target/built-sources.txt
tar -C src/main/java -cf - -T "$PWD/target/built-sources.txt" | tar -C "$OUT" -xf -
cp -r stubs/logan/. "$OUT"
echo "sources: $(find "$OUT" -type f | wc -l) of $(wc -l < target/all-sources.txt) files"
