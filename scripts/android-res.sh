#!/usr/bin/env bash
# Run by Maven (generate-sources) from the project root. Unzips the Android libraries (AARs) that
# maven-dependency-plugin listed in target/aars-*.txt: their classes go into target/classes
# (test-only AARs into target/test-classes), their res/ is patched for aapt 1 and linked with the
# app's res/ by aapt into target/resources.ap_ (read by Robolectric) and R.java (target/generated-sources/r).
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r"

aars() { tr ':' '\n' < "$1" | grep -v '^$' || true; }
mapfile -t RUNTIME < <(aars "$T/aars-runtime.txt")
mapfile -t TEST < <(aars "$T/aars-test.txt")

unpack() { # aar, classes dir -> prints the unzipped dir
  local d="$T/aar/$(basename "$1" .aar)"
  if [ ! -d "$d" ]; then
    unzip -q -o "$1" -d "$d.tmp"
    if [ -d "$d.tmp/res" ]; then
      # aapt 1 rejects three things in these libraries' res/.
      find "$d.tmp/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
        -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' {} +
      find "$d.tmp/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
    mv "$d.tmp" "$d"
  fi
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
  done
  echo "$d"
}

RES=() PKGS=()
for aar in "${RUNTIME[@]}"; do
  d=$(unpack "$aar" "$T/classes")
  [ -d "$d/res" ] && RES+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
for aar in "${TEST[@]}"; do
  case " ${RUNTIME[*]} " in *" $aar "*) continue;; esac
  unpack "$aar" "$T/test-classes" > /dev/null
done

# Link again only when the app's res, manifest, assets or library list changed.
if [ -f "$T/resources.ap_" ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml src/main/assets \
    "$T/aars-runtime.txt" "$0" -newer "$T/resources.ap_" 2>/dev/null | head -1)" ]; then
  exit 0
fi
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
EXTRA=$(IFS=:; echo "${PKGS[*]}")

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res "${RES[@]}" "${ASSETS[@]}" -J "$T/generated-sources/r" \
  --extra-packages "$EXTRA" -F "$T/resources.ap_"
