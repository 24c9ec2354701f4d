#!/bin/bash
# The start command: ./start.sh [STEPS_FILE]  (steps from the file, or from standard input)
set -euo pipefail
cd "$(dirname "$0")"
steps=${1:-}
if [ -z "$steps" ]; then steps=$(mktemp); cat > "$steps"; fi
steps=$(cd "$(dirname "$steps")" && pwd)/$(basename "$steps")
mvn -B -ntp -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Dsteps="$steps" -DtrimStackTrace=true \
  -Dsurefire.useFile=false 2>&1 | grep -v '^\[INFO\]\|^WARNING: \|^\s*$' || true
