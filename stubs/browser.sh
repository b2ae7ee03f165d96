#!/bin/sh
# Stand-in for the web browser: it opens nothing, but records each address it is asked to open,
# a line each, in $WW_BROWSER_LOG (default /tmp/ww-stubs/browser.log), and prints it too.
echo "$1" >> "${WW_BROWSER_LOG:-/tmp/ww-stubs/browser.log}"
echo "browser stand-in: $1" >&2
