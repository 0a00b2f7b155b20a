#!/bin/sh
# Build step (called by pom.xml): unpacks the AARs, runs Debian's aapt over src/main/res and every AAR's res/,
# writes R.java for the app, com.torrevia.core and each AAR package, and the resource apk Robolectric reads.
set -e
T=target
cd "$T/aar"
for a in *.aar; do d="${a%.aar}"; [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$a" -d "$d"; }; done
cd - >/dev/null
RES=""; PKGS="com.torrevia.core:cn.udesk"
for d in $T/aar/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES="$RES -S $d/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && PKGS="$PKGS:$p"
  fi
done
mkdir -p $T/generated-sources/r
# src/main/assets (fonts the screens load by path) goes into the resource apk as its assets.
[ -d src/main/assets ] && RES="$RES -A src/main/assets"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$PKGS"
