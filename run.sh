#!/bin/bash
# Starter el.tavlekonfiguratoren (intro.Application) i Equinox med Eclipse-plattformen, fra
# plug-in'ene som "mvn -B verify" har samlet i dist/target/plugins. Uten skjerm (DISPLAY)
# kjoeres den under xvfb-run. Starter PostgreSQL om den ikke kjoerer.
set -uo pipefail
here=$(cd "$(dirname "$0")" && pwd)
P=$here/dist/target/plugins
ls "$P"/org.eclipse.osgi-*.jar > /dev/null 2>&1 || { echo "Bygg foerst: mvn -B verify" >&2; exit 1; }

if [ -z "${DISPLAY:-}" ]; then
	exec xvfb-run -a -s "-screen 0 1280x1024x24" "$0" "$@"
fi

if ! pg_isready -q -h localhost; then
	service postgresql start > /dev/null || pg_ctlcluster "$(ls /etc/postgresql | sort -n | tail -1)" main start
fi

run=$here/run
rm -rf "$run/configuration"   # ingen gamle utvidelsesregistre fra forrige bygg
mkdir -p "$run/configuration"
bundles=""
for jar in "$P"/*.jar; do
	case $(basename "$jar") in
	org.eclipse.osgi-*|org.eclipse.equinox.launcher-*) continue ;;
	org.apache.felix.scr-*|org.eclipse.equinox.common-*|org.eclipse.equinox.event-*) start="@2:start" ;;
	org.eclipse.core.runtime-*) start="@start" ;;
	*) start="" ;;
	esac
	bundles="$bundles,reference:file:$jar$start"
done
cat > "$run/configuration/config.ini" <<EOT
osgi.bundles=${bundles#,}
osgi.bundles.defaultStartLevel=4
eclipse.application=no.valvonor.netthandel.application
eclipse.product=no.valvonor.netthandel.product
osgi.instance.area=file:$run/workspace/
osgi.user.area=file:$run/user/
osgi.install.area=file:$here/dist/target/
eclipse.consoleLog=true
EOT

# Utvalgslisten bruker SWT.COLOR_INFO_FOREGROUND som tekstfarge; GTKs standardtema har hvit
# tekst for "info" (verktoeytips). Samme lyse verktoeytips som programmet er laget for:
mkdir -p "$run/config/gtk-3.0"
echo "tooltip, tooltip * { color: #000000; } tooltip { background-color: #ffffe1; }" > "$run/config/gtk-3.0/gtk.css"
export NO_AT_BRIDGE=1 GDK_BACKEND=x11 XDG_CONFIG_HOME="$run/config"
while true; do
	java -Xmx768m ${JAVA_OPTS:-} -Dosgi.framework="file:$(ls "$P"/org.eclipse.osgi-*.jar)" \
		-jar "$(ls "$P"/org.eclipse.equinox.launcher-*.jar)" \
		-install "file:$here/dist/target/" -configuration "file:$run/configuration/" -data "file:$run/workspace/" \
		-application no.valvonor.netthandel.application -nl nb_NO -consoleLog -nosplash -clearPersistedState "$@"
	rc=$?
	[ $rc -eq 23 ] || exit $rc   # 23 = omstart (IApplication.EXIT_RESTART)
done
