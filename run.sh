#!/bin/sh
# The start command: runs the app in its host (Robolectric) with the given steps, e.g.
#   ./run.sh 'wait 3000' 'tap connectImg' 'wait 3000' 'shot /tmp/main.png'
# Steps: tap <id name or text> | item <pos> | back | wait <ms> | start <Class> | background <ms> | shot <file.png> | print
cd "$(dirname "$0")" || exit 1
steps=""
for s in "$@"; do steps="$steps$s;"; done
exec mvn -q -o test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false -Dhost.steps="$steps" ${HOST_MVN_ARGS:-}
