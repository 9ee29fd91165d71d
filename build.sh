#!/usr/bin/env bash
# Fetches the AndroidX artifacts pinned in deps.txt (Maven cannot resolve their POMs here), unpacks
# them into target/classes, makes R with aapt, then builds and tests with Maven: bash build.sh [mvn args]
set -euo pipefail
cd "$(dirname "$0")"
rm -rf target && mkdir -p target/gen target/classes target/aar
{ echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>deps</artifactId><version>1</version><dependencies>'
  while IFS=: read -r g a v t; do
    echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>${t:-aar}</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
  done < deps.txt
  echo '</dependencies></project>'; } > target/deps.xml
mvn -B -q -f target/deps.xml dependency:copy-dependencies -Dmdep.prependGroupId -DoutputDirectory="$PWD/target/deps"
res=() pkgs=()
for f in target/deps/*; do
  if [[ $f == *.jar ]]; then unzip -qo "$f" '*/*' -d target/classes; continue; fi
  d=target/aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  unzip -qo "$d/classes.jar" '*/*' -d target/classes || true
  [ -d "$d/res" ] || continue
  sed -i -e 's/<id name=/<item type="id" name=/' -e '/android:lStar/d' "$d"/res/values/values.xml 2>/dev/null || true
  res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F target/res.apk -J target/gen \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
javac -nowarn -d target/classes $(find target/gen -name '*.java')
mvn -B test "$@"
