#!/usr/bin/env bash
# Starts Pack Viewer in its host, Robolectric: bash example/run.sh [PACK_FILE [PASSWORD [SECONDS]]]
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q -DskipTests test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test
exec java -Drobolectric.usePreinstrumentedJars=false -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" \
    r3.packviewer.PackViewerHost "$@"
