#!/usr/bin/env bash
# Starts the app's Parse backend here: the real parse-server from npm on a local PostgreSQL, with
# the app id and server URL that the app's settings (string resources) hold, and loads the sample
# rows of sample.json through its REST API. The database is made anew each time. It returns once
# the server answers; the server keeps running in the background (log: stubs/parse/parse-server.log,
# process id: stubs/parse/parse-server.pid). The server that it started last time is stopped first.
set -euo pipefail
cd "$(dirname "$0")"
setting() { sed -n "s/.*name=\"$1\"[^>]*>\([^<]*\)<.*/\1/p" ../../src/main/res/values/strings.xml; }
APP_ID=$(setting parse_app_id)
SERVER_URL=$(setting parse_server_url)
PORT=$(echo "$SERVER_URL" | sed 's|.*:\([0-9]*\)/.*|\1|')
MASTER_KEY=local-stand-in-master-key

if [ -f parse-server.pid ]; then
    pid=$(cat parse-server.pid)
    kill "$pid" 2>/dev/null || true
    while kill -0 "$pid" 2>/dev/null; do sleep 0.2; done
fi

cluster=$(pg_lsclusters -h | head -n 1)
pg_ctlcluster "$(echo "$cluster" | cut -d' ' -f1)" "$(echo "$cluster" | cut -d' ' -f2)" start 2>/dev/null || true
runuser -u postgres -- psql -q -c "DROP DATABASE IF EXISTS parse" -c "DROP ROLE IF EXISTS parse" \
    -c "CREATE ROLE parse LOGIN PASSWORD 'parse'" -c "CREATE DATABASE parse OWNER parse"
runuser -u postgres -- psql -q -d parse -c "CREATE EXTENSION postgis"

[ -d node_modules ] || npm ci --no-audit --no-fund
node_modules/.bin/parse-server --appId "$APP_ID" --masterKey "$MASTER_KEY" --port "$PORT" --mountPath /parse \
    --databaseURI postgres://parse:parse@localhost:5432/parse > parse-server.log 2>&1 &
echo $! > parse-server.pid
for _ in $(seq 60); do
    curl -sf "${SERVER_URL}health" >/dev/null && break
    sleep 1
done
node load-sample.js "$SERVER_URL" "$APP_ID" "$MASTER_KEY"
echo "parse-server on $SERVER_URL"
