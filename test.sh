#!/usr/bin/env bash
# Builds all modules and runs all tests, with one local Cassandra node for the Cassandra tests.
set -euo pipefail
cd "$(dirname "$0")"
command -v mvn >/dev/null || { apt-get update -qq && apt-get install -y -qq maven; }
bash cassandra/server.sh start target/cassandra
trap 'bash cassandra/server.sh stop target/cassandra' EXIT
mvn -B verify -Dcassandra.cert="$PWD/target/cassandra/server.pem"
