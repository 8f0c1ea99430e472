#!/usr/bin/env bash
# The start: builds the app and runs it under Robolectric (the phone's stand-in) with the game
# server stand-in, playing the game page from a script. Usage: ./start.sh [input file | -]
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/start-classpath.txt -Dmdep.includeScope=test </dev/null
exec java -Drobolectric.usePreinstrumentedJars=false \
  -cp "target/test-classes:target/classes:$(cat target/start-classpath.txt)" com.fensatec.start.Start "$@"
