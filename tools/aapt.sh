#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to $1/aars, puts their classes beside the app's,
# and makes R and the resource package ($1/app.ap_) with aapt.
set -e
target=$1; gen=$2
mkdir -p "$target/classes" "$gen"
res=()
for aar in "$target"/aars/*.aar; do
	dir="$target/aar/$(basename "$aar" .aar)"
	if [ ! -d "$dir" ]; then
		mkdir -p "$dir"
		(cd "$dir" && jar xf "$aar")
		[ -f "$dir/classes.jar" ] && (cd "$target/classes" && jar xf "$dir/classes.jar")
	fi
	[ -d "$dir/res" ] && res+=(-S "$dir/res")
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
	-I /usr/share/android-framework-res/framework-res.apk \
	--extra-packages android.support.compat:android.support.v7.recyclerview:android.support.coordinatorlayout:android.support.mediacompat:android.support.transition:com.viewpagerindicator \
	-F "$target/app.ap_"
