#!/bin/bash
# Lager databasen "haltrix" (bruker/passord haltrix, se configurator.properties) paa PostgreSQL
# paa denne maskinen og laster skjemaet og startdataene i db/. Kjoeres som root eller postgres.
set -euo pipefail
cd "$(dirname "$0")"
som_postgres() { if [ "$(id -un)" = postgres ]; then "$@"; else runuser -u postgres -- "$@"; fi; }
som_postgres env PGOPTIONS="-c client_min_messages=warning" psql -q -v ON_ERROR_STOP=1 -d postgres <<'SQL'
DROP DATABASE IF EXISTS haltrix;
DO $$ BEGIN
	IF NOT EXISTS (SELECT FROM pg_roles WHERE rolname = 'haltrix') THEN
		CREATE ROLE haltrix LOGIN PASSWORD 'haltrix';
	END IF;
END $$;
CREATE DATABASE haltrix OWNER haltrix ENCODING 'UTF8' TEMPLATE template0;
SQL
export PGPASSWORD=haltrix
psql -q -v ON_ERROR_STOP=1 -h localhost -U haltrix -d haltrix -f schema.sql -f data.sql
echo "Databasen haltrix er klar."
