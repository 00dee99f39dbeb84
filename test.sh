#!/usr/bin/env bash
# Builds all modules and runs all tests, with one local Cassandra node for the Cassandra tests.
set -euo pipefail
cd "$(dirname "$0")"
command -v mvn >/dev/null || { apt-get update -qq && apt-get install -y -qq maven; }
trap 'bash cassandra/server.sh stop target/cassandra' EXIT
bash cassandra/server.sh start target/cassandra
mvn -B verify -Dcassandra.cert="$PWD/target/cassandra/server.pem"
