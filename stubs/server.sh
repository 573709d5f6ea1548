#!/usr/bin/env bash
# Starts the stand-in Bukkit server's console with the built plug-in, in the folder server/:
# stubs/server.sh [WORLD...]   (build first, see the README)
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$root/server" && cd "$root/server" || exit 1
exec java -Dfile.encoding=UTF-8 -cp "$root/target/ewarp-1.0.jar:$root/stubs/target/bukkit-stubs-1.0.jar:$root/stubs/target/lib/*" org.bukkit.Server "$@"
