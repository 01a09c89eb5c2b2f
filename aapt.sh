#!/bin/bash
# Generates R.java for the app and its AARs, and the resource table Robolectric loads.
set -e
cd "$(dirname "$0")"
aars=target/aar
for f in target/aar-files/*.aar; do n=$(basename "$f" .aar); mkdir -p $aars/$n; unzip -qo "$f" -d $aars/$n; if [ -f $aars/$n/classes.jar ]; then unzip -qo $aars/$n/classes.jar -d target/classes -x "META-INF/*" || test $? = 11; fi; done
S=""; P=""
for d in $aars/*/; do
  [ -d "$d/res" ] || continue
  grep -rl '<id ' "$d/res" --include=*.xml 2>/dev/null | xargs -r sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g'
  grep -rl 'android:lStar' "$d/res" 2>/dev/null | xargs -r sed -i '/<attr name="android:lStar"\/>/d'
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  # the old support libraries repeat androidx's attrs: their R comes from --extra-packages alone
  case $pkg in android.support.*) ;; *) S="$S -S $d/res";; esac
  P="$P:$pkg"
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r -F target/resources.ap_ --extra-packages "${P#:}"
# A small theme package for the tests (J15.1): another app's appfilter xml and drawables, loaded by ThemesActivityTest.
aapt package -f -M src/test/theme/AndroidManifest.xml -S src/test/theme/res -I /usr/share/android-framework-res/framework-res.apk -F target/theme.ap_
