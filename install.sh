#!/bin/sh
# Installs the machine tools the build needs (Debian): aapt v1, the API 29 framework resources, unzip,
# and the Roboto fonts the app copies into its assets. Does nothing when they are already there.
set -e
if command -v aapt >/dev/null && command -v unzip >/dev/null \
   && [ -f /usr/share/android-framework-res/framework-res.apk ] \
   && [ -d /usr/share/fonts/truetype/roboto/unhinted ]; then
  exit 0
fi
SUDO=""
[ "$(id -u)" -eq 0 ] || SUDO=sudo
$SUDO apt-get update
$SUDO apt-get install -y aapt android-framework-res unzip fonts-roboto-unhinted
