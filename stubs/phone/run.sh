#!/usr/bin/env bash
# README's start command: bash stubs/phone/run.sh [script]
# Builds the app, then plays the script on the phone (stubs/phone/PhoneDriver) against stubs/server.
# Screenshots need Robolectric's native graphics (Linux x86_64 only): switched on only for a script
# that takes them.
set -euo pipefail
cd "$(dirname "$0")/../.."
script="${1:-stubs/phone/sample.script}"
graphics=()
if grep -qE '^\s*shot\s' "$script"; then graphics=(-Drobolectric.graphicsMode=NATIVE); fi
exec mvn -B -q -ntp test -Dtest=PhoneDriver -Dsurefire.failIfNoSpecifiedTests=false \
  -Dphone.script="$script" "${graphics[@]}"
