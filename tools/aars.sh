#!/usr/bin/env bash
# Maven puts no AAR on a class path. This unpacks each AAR that Maven copied (one
# folder per group and artifact) and puts its classes on the class path; given the
# last three arguments, it then makes com.calvato.R, the libraries' R classes (AARs
# ship without them) and the resource package that Robolectric loads, with Debian's aapt.
#   aars.sh <copied AARs dir> <classes dir> [<project dir> <R source dir> <.ap_ file>]
set -euo pipefail
aars=$1 classes=$2
mkdir -p "$classes"
while IFS= read -r aar; do
    dir=${aar%.aar}
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$classes" -x 'META-INF/*'
        done
    fi
done < <(find "$aars" -name '*.aar' | sort)
[ $# -ge 5 ] || exit 0

base=$3 gen=$4 apk=$5
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$framework" ] || {
    echo "aars.sh: needs Debian's aapt and android-framework-res (apt-get install -y aapt android-framework-res)" >&2
    exit 1
}
args=(-S "$base/src/main/res")
packages=()
while IFS= read -r manifest; do
    dir=$(dirname "$manifest")
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)")
done < <(find "$aars" -name AndroidManifest.xml | sort)
[ -d "$base/src/main/assets" ] && args+=(-A "$base/src/main/assets")
extra=$(printf '%s\n' "${packages[@]}" | grep -v '^$' | sort -u | paste -sd: -)
mkdir -p "$gen"
aapt package -f -m -J "$gen" -M "$base/src/main/AndroidManifest.xml" "${args[@]}" \
    -I "$framework" --auto-add-overlay --extra-packages "$extra" -F "$apk"
