#!/usr/bin/env bash
# Runs a command with the stand-ins of this folder in force (see README.md):
# - the dictionary sites: DictionarySites.java on 127.0.0.1 port 443, with a hosts file that maps
#   the three sites' names to 127.0.0.1 and a trust store for its self-signed certificate, both in
#   /tmp/ww-stubs (JVM settings: $WW_JAVA_OPTS, and the surefire argLine in pom.xml);
# - the web browser: browser.sh, made the default for http and https through XDG_DATA_HOME and
#   XDG_CONFIG_HOME, with the command run inside its own D-Bus session (dbus-run-session).
# Needs java, keytool, dbus, gvfs, gvfs-backends, libgtk-3-0 and wordnet-base; port 443 needs root.
set -u
here=$(cd "$(dirname "$0")" && pwd)
dir=/tmp/ww-stubs
pass=wwstubs
mkdir -p "$dir/data/applications" "$dir/config"

names="merriam-webster.com www.dictionary.com dictionary.cambridge.org"
self=$(getent hosts "$(hostname)" | head -n 1)
{ echo "127.0.0.1 localhost $names"; echo "::1 localhost"; echo "${self:-127.0.1.1 $(hostname)}"; } > "$dir/hosts"

if [ ! -f "$dir/trust.p12" ]; then
  rm -f "$dir/sites.p12" "$dir/sites.cer"
  keytool -genkeypair -alias sites -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=dictionary stand-in" -ext "SAN=dns:${names// /,dns:}" \
    -keystore "$dir/sites.p12" -storetype PKCS12 -storepass $pass -keypass $pass >/dev/null 2>&1
  keytool -exportcert -alias sites -keystore "$dir/sites.p12" -storepass $pass -file "$dir/sites.cer" >/dev/null 2>&1
  keytool -importcert -noprompt -alias sites -file "$dir/sites.cer" \
    -keystore "$dir/trust.p12" -storetype PKCS12 -storepass $pass >/dev/null 2>&1
fi

cat > "$dir/data/applications/ww-browser.desktop" <<END
[Desktop Entry]
Type=Application
Name=Browser stand-in
Exec=$here/browser.sh %u
MimeType=x-scheme-handler/http;x-scheme-handler/https;
END
printf '[Default Applications]\nx-scheme-handler/http=ww-browser.desktop\nx-scheme-handler/https=ww-browser.desktop\n' \
  > "$dir/config/mimeapps.list"
export XDG_DATA_HOME=$dir/data XDG_CONFIG_HOME=$dir/config
export WW_BROWSER_LOG=${WW_BROWSER_LOG:-$dir/browser.log}
export WW_JAVA_OPTS="-Djdk.net.hosts.file=$dir/hosts -Djavax.net.ssl.trustStore=$dir/trust.p12 -Djavax.net.ssl.trustStorePassword=$pass"

if ! (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null; then
  java "$here/DictionarySites.java" "$dir/sites.p12" $pass 443 /usr/share/wordnet > "$dir/sites.log" 2>&1 &
  trap "kill $! 2>/dev/null" EXIT
  for i in $(seq 60); do (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null && break; sleep 0.5; done
fi
dbus-run-session -- "$@"
