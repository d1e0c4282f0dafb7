#!/bin/sh
# Installs what the Maven build needs besides Maven and a JDK 17:
#   aapt                  -> /usr/bin/aapt (Debian's AOSP aapt 10.0.0, links resources, generates R.java)
#   android-framework-res -> /usr/share/android-framework-res/framework-res.apk (API 29, the -I for aapt)
# Debian 12 (bookworm) packages, the same on amd64 and arm64. Idempotent.
set -eu
if command -v aapt >/dev/null 2>&1 && [ -f /usr/share/android-framework-res/framework-res.apk ]; then
  exit 0
fi
SUDO=""
[ "$(id -u)" -eq 0 ] || SUDO="sudo"
$SUDO apt-get update -q
DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -q --no-install-recommends aapt android-framework-res
aapt version
