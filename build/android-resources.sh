#!/usr/bin/env bash
# Build step (generate-sources): puts the AARs' classes into target/classes, makes the app's R and
# target/resources.ap_ with aapt, and writes each AAR's own R class with the app's ids.
set -euo pipefail
cd "$(dirname "$0")/.."
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

missing=""
command -v aapt >/dev/null || missing="$missing aapt"
[ -f "$FRAMEWORK" ] || missing="$missing android-framework-res"
command -v unzip >/dev/null || missing="$missing unzip"
if [ -n "$missing" ] && [ "$(id -u)" = 0 ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq $missing >/dev/null
fi

T=target
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r"
res=()
libs=()
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
for a in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$a" .aar)"
  unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
  if [ -d "$d/res" ]; then
    # aapt 10 rejects some newer resource syntax.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g; s#(<attr name="android:[^"]*") format="[^"]*"#\1#g; s#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S "$d/res")
  fi
  [ -s "$d/R.txt" ] && libs+=("$d")
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  "${assets[@]}" -I "$FRAMEWORK" -J "$T/generated-sources/r" --output-text-symbols "$T" -F "$T/resources.ap_"

# Each library's R, with the ids that aapt gave the merged resources.
for d in "${libs[@]}"; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  out="$T/generated-sources/r/${pkg//.//}"
  [ -f "$out/R.java" ] && continue
  mkdir -p "$out"
  awk -v pkg="$pkg" '
    FNR == NR { k = $2 " " $3; v = ""; for (i = 4; i <= NF; i++) v = v (i > 4 ? " " : "") $i; app[k] = v; next }
    { k = $2 " " $3; v = (k in app) ? app[k] : ""; if (v == "") for (i = 4; i <= NF; i++) v = v (i > 4 ? " " : "") $i
      if (!($2 in seen)) { seen[$2] = 1; order[++n] = $2 }
      body[$2] = body[$2] "    public static " $1 " " $3 " = " v ";\n" }
    END { print "package " pkg ";\npublic final class R {"
          for (i = 1; i <= n; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
          print "}" }' "$T/R.txt" "$d/R.txt" > "$out/R.java"
done
