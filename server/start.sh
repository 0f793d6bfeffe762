#!/bin/bash
# Starts PostgreSQL and the Parse server in the background on 127.0.0.1:1337, with a fresh
# database, and waits until the server answers. Stop it with server/stop.sh.
set -euo pipefail
cd "$(dirname "$0")"

if ! pg_lsclusters -h | grep -q ' online '; then
  pg_ctlcluster 15 main start
fi
psql_su() { su postgres -c "psql -qtAX -c \"$1\""; }
psql_su "SELECT 1 FROM pg_roles WHERE rolname='parse'" | grep -q 1 \
  || psql_su "CREATE ROLE parse LOGIN PASSWORD 'parse'"
psql_su "DROP DATABASE IF EXISTS nordabex_history" >/dev/null
psql_su "CREATE DATABASE nordabex_history OWNER parse" >/dev/null
rm -rf files

[ -d node_modules/parse-server ] || npm ci --no-audit --no-fund
./stop.sh
mkdir -p logs
nohup node_modules/.bin/parse-server config.json > logs/server.out 2>&1 &
echo $! > server.pid

for _ in $(seq 1 60); do
  if curl -fs http://127.0.0.1:1337/parse/health > /dev/null; then
    echo "Parse server is up on http://127.0.0.1:1337/parse/"
    exit 0
  fi
  sleep 1
done
echo "Parse server did not start:" >&2
cat logs/server.out >&2
exit 1
