#!/usr/bin/env bash
# Starts the descriptor tool that `mvn clean verify` built: the Equinox launcher runs the plug-in
# jar with the Eclipse 4.19 bundles of target/bundles. Arguments are passed on to the launcher.
set -eu
root="$(cd "$(dirname "$0")" && pwd)"
bundles="$root/target/bundles"
run="$root/target/run"
mkdir -p "$run/configuration"
osgi=$(ls "$bundles"/org.eclipse.osgi-[0-9]*.jar)
launcher=$(ls "$bundles"/org.eclipse.equinox.launcher-[0-9]*.jar)
list=""
for jar in "$root/target/com.ti.msp430.usb.descriptortool.jar" "$bundles"/*.jar; do
  case "$(basename "$jar")" in
    org.eclipse.osgi-[0-9]*|org.eclipse.equinox.launcher-[0-9]*) ;;
    org.apache.felix.scr-*|org.eclipse.core.runtime-*) list="$list,reference:file:$jar@start" ;;
    *) list="$list,reference:file:$jar" ;;
  esac
done
cat > "$run/configuration/config.ini" <<INI
osgi.bundles=${list#,}
osgi.bundles.defaultStartLevel=4
osgi.clean=true
eclipse.product=com.ti.msp430.usb.descriptortool.product
org.osgi.framework.bootdelegation=com.sun.org.apache.xerces.internal.*
INI
exec java --add-exports java.xml/com.sun.org.apache.xerces.internal.parsers=ALL-UNNAMED \
  -Dosgi.framework=file:"$osgi" -jar "$launcher" \
  -configuration "$run/configuration" -data "$run/workspace" -consoleLog "$@"
