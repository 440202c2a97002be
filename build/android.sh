#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs and the ActionBarSherlock apklib that
# maven-dependency-plugin copied to target/aar, then lets aapt make R.java and the resources apk.
# Usage: android.sh TARGET_DIR FRAMEWORK_RES_APK
set -euo pipefail
T=$1
FW=$2
BASE=$(cd "$(dirname "$0")/.." && pwd)
RES_ARGS=()
PKGS=()

# Unpacks an AAR's classes into the given class folder and remembers its res and package.
unpack_aar() {
	local aar=$1 out=$2 d
	d=$T/aar-x/$(basename "$aar" .aar)
	rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
	for jar in "$d"/classes.jar "$d"/libs/*.jar; do
		[ -f "$jar" ] || continue
		# An empty classes.jar (support-v4's own) makes unzip exit 11.
		(cd "$out" && unzip -qo "$jar" -x 'META-INF/*') || [ $? -eq 11 ]
	done
	if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
		RES_ARGS+=(-S "$d/res")
		PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
	fi
}

mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r"
while IFS= read -r aar; do unpack_aar "$aar" "$T/classes"; done < <(find "$T/aar/main" -name '*.aar' | sort)
if [ -d "$T/aar/test" ]; then
	while IFS= read -r aar; do
		d=$T/aar-x/$(basename "$aar" .aar)
		rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
		[ -f "$d/classes.jar" ] && { (cd "$T/test-classes" && unzip -qo "$d/classes.jar" -x 'META-INF/*') || [ $? -eq 11 ]; }
	done < <(find "$T/aar/test" -name '*.aar' | sort)
fi

# ActionBarSherlock 4.4.0 builds from source; three spots need today's support library.
ABS=$T/apklib/actionbarsherlock
if [ ! -f "$ABS/.patched" ]; then
	rm -rf "$ABS" && mkdir -p "$ABS"
	unzip -qo "$(find "$T/aar/main" -name '*.apklib' | head -n 1)" -d "$ABS"
	sed -i 's/mFragments\.mAdded/getSupportFragmentManager().getFragments()/g' \
		"$ABS/src/android/support/v4/app/Watson.java"
	sed -i -e 's/KeyEventCompat\.hasNoModifiers(event)/event.hasNoModifiers()/g' \
		-e '/import android.support.v4.view.KeyEventCompat;/d' \
		-e 's/^\(\s*\)ensureImeVisible(this, true);/\1SearchView.ensureImeVisible(this, true);/' \
		"$ABS/src/com/actionbarsherlock/widget/SearchView.java"
	printf 'package com.actionbarsherlock;\n\npublic final class BuildConfig {\n\tpublic static final boolean DEBUG = false;\n}\n' \
		> "$ABS/src/com/actionbarsherlock/BuildConfig.java"
	touch "$ABS/.patched"
fi
PKGS+=(com.actionbarsherlock)

EXTRA=$(IFS=:; echo "${PKGS[*]}")
mkdir -p "$BASE/src/main/assets"
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" \
	-S "$BASE/src/main/res" -S "$ABS/res" "${RES_ARGS[@]}" \
	-A "$BASE/src/main/assets" -I "$FW" \
	-J "$T/generated-sources/r" --extra-packages "$EXTRA" \
	-F "$T/resources.ap_"
# The permission of Manifest.java is the project's own: aapt's copy would clash with it.
rm -f "$T/generated-sources/r/com/solmelix/baizhehui/Manifest.java"
