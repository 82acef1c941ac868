#!/usr/bin/env bash
# Starts the local Parse backend when it is not already running: PostgreSQL with PostGIS
# (Debian packages) and parse-server (npm, pinned in package.json, started with its own CLI
# options). Settings come from scripts/backend.env. Safe to run again: what runs is left alone.
set -euo pipefail

ROOT="$(cd "$(dirname "${BASH_SOURCE[0]}")/.." && pwd)"
cd "$ROOT"
# KEY=value lines, read as plain text (the same file java.util.Properties reads)
while IFS='=' read -r key value; do
    case "$key" in ''|'#'*) continue ;; esac
    printf -v "$key" %s "$value"
done < scripts/backend.env

MAIL_DIR_ABS="$(realpath -m "$MAIL_DIR")"
LOG_ABS="$(realpath -m "$PARSE_LOG")"

health_ok() {
    [[ "$(curl -fsS -m 5 "$PARSE_SERVER_URL/health" 2>/dev/null)" == *'"ok"'* ]]
}

if pg_isready -q -h localhost -p 5432 2>/dev/null && health_ok; then
    echo "backend: parse-server already running at $PARSE_SERVER_URL"
    exit 0
fi

as_root() {
    if [ "$(id -u)" -eq 0 ]; then "$@"; else sudo "$@"; fi
}

# 1. Debian packages, only when missing
missing=()
for pkg in postgresql postgresql-15-postgis-3; do
    [[ "$(dpkg-query -W -f='${Status}' "$pkg" 2>/dev/null)" == 'install ok installed' ]] || missing+=("$pkg")
done
command -v curl >/dev/null || missing+=(curl)
if [ "${#missing[@]}" -gt 0 ]; then
    echo "backend: installing ${missing[*]}"
    as_root apt-get update
    as_root env DEBIAN_FRONTEND=noninteractive apt-get install -y "${missing[@]}"
fi

# 2. PostgreSQL (the Debian cluster)
if ! pg_isready -q -h localhost -p 5432; then
    if [ -z "$(pg_lsclusters -h)" ]; then
        as_root pg_createcluster "$(ls /usr/lib/postgresql | sort -V | tail -n 1)" main
    fi
    read -r PG_VERSION PG_CLUSTER _ < <(pg_lsclusters -h | head -n 1)
    echo "backend: starting PostgreSQL $PG_VERSION/$PG_CLUSTER"
    as_root pg_ctlcluster "$PG_VERSION" "$PG_CLUSTER" start || true
    for _ in $(seq 1 30); do
        pg_isready -q -h localhost -p 5432 && break
        sleep 1
    done
    pg_isready -h localhost -p 5432
fi

# 3. Role, database and PostGIS for parse (values go in as psql variables)
psql_admin() {
    as_root runuser -u postgres -- psql -X -q -v ON_ERROR_STOP=1 "$@"
}
psql_admin -d postgres -v db_user="$PARSE_DB_USER" -v db_password="$PARSE_DB_PASSWORD" \
    -v db_name="$PARSE_DB_NAME" <<'SQL'
SELECT format('CREATE ROLE %I LOGIN PASSWORD %L', :'db_user', :'db_password')
 WHERE NOT EXISTS (SELECT 1 FROM pg_roles WHERE rolname = :'db_user') \gexec
SELECT format('ALTER ROLE %I LOGIN PASSWORD %L', :'db_user', :'db_password') \gexec
SELECT format('CREATE DATABASE %I OWNER %I', :'db_name', :'db_user')
 WHERE NOT EXISTS (SELECT 1 FROM pg_database WHERE datname = :'db_name') \gexec
\connect :"db_name"
SET client_min_messages = warning;
CREATE EXTENSION IF NOT EXISTS postgis;
SQL

# 4. parse-server from npm
if [ ! -x node_modules/.bin/parse-server ]; then
    echo "backend: installing parse-server"
    if [ -f package-lock.json ]; then npm ci --no-audit --no-fund; else npm install --no-audit --no-fund; fi
fi

# 5. parse-server in the background (it may still run from before, when only PostgreSQL was down)
if health_ok; then
    echo "backend: parse-server already running at $PARSE_SERVER_URL"
    exit 0
fi
mkdir -p "$MAIL_DIR_ABS" "$(dirname "$LOG_ABS")"
DB_URI="postgres://$(node -p 'encodeURIComponent(process.argv[1])' "$PARSE_DB_USER"):$(node -p 'encodeURIComponent(process.argv[1])' "$PARSE_DB_PASSWORD")@localhost:5432/$PARSE_DB_NAME"
EMAIL_ADAPTER="$(node -p 'JSON.stringify({module: process.argv[1], options: {folder: process.argv[2]}})' \
    "$ROOT/stubs/mail-adapter" "$MAIL_DIR_ABS")"
echo "backend: starting parse-server at $PARSE_SERVER_URL (log: $LOG_ABS, mails: $MAIL_DIR_ABS)"
# its file logs (read at load time, so given by environment) go beside the log, not to ./logs
PARSE_SERVER_LOGS_FOLDER="$(dirname "$LOG_ABS")/logs" setsid nohup node_modules/.bin/parse-server \
    --appId "$PARSE_APP_ID" \
    --clientKey "$PARSE_CLIENT_KEY" \
    --masterKey "$PARSE_MASTER_KEY" \
    --databaseURI "$DB_URI" \
    --serverURL "$PARSE_SERVER_URL" \
    --publicServerURL "$PARSE_SERVER_URL" \
    --port "$PARSE_PORT" \
    --appName "$PARSE_APP_NAME" \
    --verifyUserEmails true \
    --emailAdapter "$EMAIL_ADAPTER" \
    --allowClientClassCreation true \
    --enforcePrivateUsers false \
    >>"$LOG_ABS" 2>&1 </dev/null &
echo $! > "$(dirname "$LOG_ABS")/parse-server.pid"

for _ in $(seq 1 60); do
    if health_ok; then
        echo "backend: parse-server is up at $PARSE_SERVER_URL"
        exit 0
    fi
    if ! kill -0 "$(cat "$(dirname "$LOG_ABS")/parse-server.pid")" 2>/dev/null; then
        break
    fi
    sleep 1
done
echo "backend: parse-server did not come up; last lines of $LOG_ABS:" >&2
tail -n 40 "$LOG_ABS" >&2
exit 1
