#!/bin/bash
# The start command: ./start.sh [STEPS_FILE]  (steps from the file, or from standard input as they are typed)
set -euo pipefail
cd "$(dirname "$0")"
steps=${1:-}
if [ -z "$steps" ]; then
  # A FIFO hands each typed line to the run at once, so each screen prints after its step.
  dir=$(mktemp -d); steps=$dir/steps; mkfifo "$steps"
  exec 3<&0; cat <&3 > "$steps" & feeder=$!
  trap 'kill $feeder 2>/dev/null || true; rm -rf "$dir"' EXIT
fi
steps=$(cd "$(dirname "$steps")" && pwd)/$(basename "$steps")
# The native graphics the start draws with read picture files through FileDescriptor's own field.
export JDK_JAVA_OPTIONS="${JDK_JAVA_OPTIONS:-} --add-opens=java.base/java.io=ALL-UNNAMED"
mvn -B -ntp -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Dsteps="$steps" -DtrimStackTrace=true \
  -Dsurefire.useFile=false 2>&1 | grep --line-buffered -v '^\[INFO\]\|^WARNING: \|^NOTE: Picked up JDK_JAVA_OPTIONS\|^\s*$' || true
