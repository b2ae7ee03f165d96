#!/usr/bin/env bash
# Starts the game, with the stand-ins of stubs/ in force, from the current folder (its ww.opt).
top=$(cd "$(dirname "$0")" && pwd)
exec bash "$top/stubs/with-stubs.sh" sh -c 'exec java $WW_JAVA_OPTS -jar "$0"' "$top/target/ww.jar"
