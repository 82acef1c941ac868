#!/usr/bin/env bash
# Starts the app under Robolectric: the local Parse backend first (scripts/backend.sh), then
# Global and ActivitySplash and each screen the app opens after it (src/test/.../AppRun.java),
# printing each screen's texts and writing target/screens/*.png.
# With no event on the server, the app says "No current events" and stays on the splash: with
# --sample-event, an event running from today to next week is put on the server first (REST API,
# master key), when the server has none.
set -euo pipefail
cd "$(dirname "${BASH_SOURCE[0]}")/.."
bash scripts/backend.sh
if [ "${1:-}" = "--sample-event" ]; then
    url=$(sed -n 's/^PARSE_SERVER_URL=//p' scripts/backend.env)
    headers=(-H "X-Parse-Application-Id: $(sed -n 's/^PARSE_APP_ID=//p' scripts/backend.env)"
             -H "X-Parse-Master-Key: $(sed -n 's/^PARSE_MASTER_KEY=//p' scripts/backend.env)"
             -H "Content-Type: application/json")
    if [ "$(curl -fsS "${headers[@]}" "$url/classes/Evento?limit=1&keys=objectId")" = '{"results":[]}' ]; then
        curl -fsS "${headers[@]}" -X POST "$url/classes/Evento" -d "{\"name\":\"Sample event\",
            \"start_date\":{\"__type\":\"Date\",\"iso\":\"$(date -u +%Y-%m-%dT00:00:00.000Z)\"},
            \"end_date\":{\"__type\":\"Date\",\"iso\":\"$(date -u -d '+7 days' +%Y-%m-%dT00:00:00.000Z)\"}}"
        echo
    fi
fi
rm -rf target/screens
mvn -B -q test -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false
