#!/bin/sh
# Unpacks each AAR that Maven resolved (given as arguments) into its own numbered folder, puts its classes into
# target/classes, and makes R for the app and for every AAR with resources, with Debian's aapt.
set -e
out=target/aar
rm -rf $out target/r
mkdir -p $out target/r target/classes
n=0 res= pkgs=
for aar in "$@"; do
    n=$((n + 1))
    unzip -qo "$aar" -d $out/$n
    [ ! -f $out/$n/classes.jar ] || unzip -qo $out/$n/classes.jar -d target/classes
    if [ -n "$(ls -A $out/$n/res 2>/dev/null)" ]; then
        res="$res -S $out/$n/res"
        pkgs="$pkgs:$(sed -n 's/.* package="\([^"]*\)".*/\1/p' $out/$n/AndroidManifest.xml)"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    --extra-packages "${pkgs#:}" -I /usr/share/android-framework-res/framework-res.apk -J target/r -F target/app.ap_
