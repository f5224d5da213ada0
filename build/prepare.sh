#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) from the project root.
# 1. unpacks the AARs that copy-dependencies left in target/aars (and target/test-aars) into the class path;
# 2. makes R with Debian's aapt from src/main/res and the AARs' res, and target/resources.ap_ for Robolectric;
# 3. copies src/main/java, less what build/excluded.txt lists, to target/filtered-java (the compiled sources).
set -euo pipefail
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/aar-res

unpack() {  # $1 = folder of .aar files, $2 = classes folder
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$T/aar-res/$name
    if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      # support-v4's classes.jar holds only META-INF: unzip exits 11 there
      [ -f "$dir/classes.jar" ] && { unzip -q -o "$dir/classes.jar" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; }
      for jar in "$dir"/libs/*.jar; do
        [ -e "$jar" ] && { unzip -q -o "$jar" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; }
      done
      touch "$dir/.done"
    fi
  done
}
unpack $T/aars $T/classes
unpack $T/test-aars $T/test-classes

# aapt: the app's R, the R of each AAR that has resources, and the app's own extra R packages
extra=cn.branonex.baojia:com.dratetia.libraries.clwelfare:com.dratetia.module.feedback:com.dratetia.support.clad:com.dratetia.clpay:com.dratetia.libraries.clui
resdirs=()
for aar in $T/aars/*.aar; do
  dir=$T/aar-res/$(basename "$aar" .aar)
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    extra="$extra:$pkg"
  fi
  [ -d "$dir/res" ] && resdirs+=(-S "$dir/res")
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${resdirs[@]}" "${assets[@]}" --extra-packages "$extra" \
  -J $T/generated-sources/r -F $T/resources.ap_

# the sources that the build compiles: src/main/java less build/excluded.txt
python3 - <<'PY'
import fnmatch, os, shutil
src, out = 'src/main/java', 'target/filtered-java'
pats = [l.strip() for l in open('build/excluded.txt', encoding='utf-8') if l.strip() and not l.startswith('#')]
exact = {p for p in pats if not any(c in p for c in '*?[')}
globs = [p for p in pats if p not in exact]
keep = set()
for root, _, files in os.walk(src):
    for f in files:
        rel = os.path.relpath(os.path.join(root, f), src)
        if f.endswith('.java') and rel not in exact and not any(fnmatch.fnmatch(rel, g) for g in globs):
            keep.add(rel)
for root, _, files in os.walk(out):       # drop what left the list of kept files
    for f in files:
        rel = os.path.relpath(os.path.join(root, f), out)
        if rel not in keep:
            os.remove(os.path.join(out, rel))
for rel in keep:
    s, d = os.path.join(src, rel), os.path.join(out, rel)
    if not os.path.exists(d) or os.path.getmtime(s) != os.path.getmtime(d) or os.path.getsize(s) != os.path.getsize(d):
        os.makedirs(os.path.dirname(d), exist_ok=True)
        shutil.copy2(s, d)
print('prepare: %d of the sources in the build' % len(keep))
PY

# the stand-in server of stubs/server: every *.example host name the app (or the server's data) names, and a
# self-signed certificate for them that the test JVMs trust (javax.net.ssl.trustStore in pom.xml)
S=$T/stub-server
mkdir -p $S
grep -rhoE '[a-z0-9-]+(\.[a-z0-9-]+)*\.example\b' src/main/java src/main/res src/main/assets stubs/server/data \
  | grep -vx 'com\.example' | sort -u > $S/hosts.new
if ! cmp -s $S/hosts.new $S/hosts.list || [ ! -f $S/trust.jks ]; then
  mv $S/hosts.new $S/hosts.list
  rm -f $S/server.jks $S/trust.jks
  keytool -genkeypair -keystore $S/server.jks -storepass changeit -keypass changeit -alias server -keyalg RSA \
    -keysize 2048 -validity 3650 -dname CN=stub-server -ext "SAN=$(sed 's/^/dns:/' $S/hosts.list | paste -sd, -)" 2>/dev/null
  keytool -exportcert -keystore $S/server.jks -storepass changeit -alias server -file $S/server.crt 2>/dev/null
  keytool -importcert -noprompt -keystore $S/trust.jks -storepass changeit -alias server -file $S/server.crt 2>/dev/null
fi
rm -f $S/hosts.new
