#!/bin/sh
# Makes this host ready for the library's printing and its windows: installs CUPS,
# its cups-pdf queue and Xvfb where missing, starts cupsd when it is not running,
# and adds the cups-pdf queue "PDF" as the default printer. Each printed job then
# lands as a PDF in ~/PDF of the user who printed it.
set -e

SUDO=
[ "$(id -u)" -eq 0 ] || SUDO=sudo

missing=
for pkg in cups printer-driver-cups-pdf cups-bsd xvfb xauth; do
	dpkg -s "$pkg" >/dev/null 2>&1 || missing="$missing $pkg"
done
if [ -n "$missing" ]; then
	$SUDO apt-get update -qq
	DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq $missing
fi

tries=0
until LC_ALL=C lpstat -r 2>/dev/null | grep -qx "scheduler is running"; do
	pgrep -x cupsd >/dev/null || $SUDO cupsd
	tries=$((tries + 1))
	[ "$tries" -le 30 ] || { echo "cupsd did not start" >&2; exit 1; }
	sleep 1
done

lpstat -v PDF >/dev/null 2>&1 ||
	$SUDO lpadmin -p PDF -v cups-pdf:/ -E -P /usr/share/ppd/cups-pdf/CUPS-PDF_opt.ppd
$SUDO lpadmin -d PDF
lpstat -d
