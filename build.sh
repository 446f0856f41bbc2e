#!/bin/bash
set -e
npm ci
t=target
mvn -q dependency:copy-dependencies -DoutputDirectory=$t/lib
c=node_modules/@capacitor/android/capacitor/src/main
for a in $t/lib/*.aar; do
    d=$t/aar/${a##*/}
    mkdir -p $d $t/res
    unzip -qo $a -d $d
    unzip -qo $d/classes.jar -d $t/classes
    p=$p:$(grep -Po 'package="\K[^"]+' $d/AndroidManifest.xml)
done
for r in $t/aar/*/res $c/res src/main/res; do
    aapt2 compile --dir $r -o $t/res/$((++i)).zip
    l="$l -R $t/res/$i.zip"
done
aapt2 link $l --auto-add-overlay -I $t/lib/android-all* --manifest src/main/AndroidManifest.xml -A src/main/assets \
    -A $c/assets -o $t/app.apk --java $t/gen --custom-package com.getcapacitor.android --extra-packages ${p#:}
javac -d $t/classes -cp "$t/classes:$t/lib/*" $(find src/*/java $c/java $t/gen -name '*.java')
java -cp "$t/classes:src/test/resources:$t/lib/*" org.junit.runner.JUnitCore com.renmeza.bianzhengxuanji.MainActivityTest
