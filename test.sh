#!/usr/bin/env bash
# Builds the library and runs its tests against a local MariaDB: installs and starts MariaDB when needed,
# creates the store database from the stand-in schema with the tests' fixture shop, then runs the Maven tests.
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v mariadbd >/dev/null; then
	apt-get update -qq
	DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
if ! mariadb-admin ping >/dev/null 2>&1; then
	mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
	setsid mariadbd --user=mysql </dev/null >/dev/null 2>&1 &
	for _ in $(seq 30); do mariadb-admin ping >/dev/null 2>&1 && break; sleep 1; done
fi
mariadb -e "DROP DATABASE IF EXISTS store; CREATE DATABASE store;
	CREATE USER IF NOT EXISTS 'epages'@'127.0.0.1' IDENTIFIED BY 'epages'; GRANT ALL ON store.* TO 'epages'@'127.0.0.1';"
mariadb store < stubs/store-schema.sql
mariadb store < src/test/resources/fixture.sql
mvn -B test
