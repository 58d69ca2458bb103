#!/usr/bin/env bash
# Builds the app and runs its tests (the README's one command). Extra arguments go to Maven,
# e.g. `./build.sh -Dtest=ResourcesTest`.
set -euo pipefail
cd "$(dirname "$0")"
python3 build/prepare.py
mvn -B "$@" test
