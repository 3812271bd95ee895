#!/bin/sh
# Starts the Digg stand-in (digg_stub.py) on port $DIGG_PORT, 8099 when unset.
exec python3 "$(dirname "$0")/digg_stub.py" "${DIGG_PORT:-8099}"
