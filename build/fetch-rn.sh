#!/bin/sh
# React Native 0.45.1 is served only inside its npm package: its android/ folder is a Maven repository
# (pom.xml's rn-local repository points at it). Fetch it once into target/npm.
set -e
cd "$(dirname "$0")/.."
[ -f target/npm/package/android/com/facebook/react/react-native/0.45.1/react-native-0.45.1.aar ] && exit 0
mkdir -p target/npm && cd target/npm
npm pack --silent react-native@0.45.1 >/dev/null
tar xzf react-native-0.45.1.tgz package/android
rm -f react-native-0.45.1.tgz
