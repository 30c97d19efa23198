#!/usr/bin/env bash
# Starts the app as a new user would: the site stand-in (stubs/site) on this machine, then the
# app under Robolectric (src/test/java/com/belrivel/all/Start.java), one run a process, until it
# stops asking for a restart. It prints the screen's texts and saves target/phone/screen.png.
set -e
cd "$(dirname "$0")/.."
port=${PORT:-8765}
mvn -q -B test-compile
mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/cp.txt >/dev/null
java -cp "target/test-classes:$(cat target/cp.txt)" site.SiteServer "$port" stubs/site/data &
server=$!
trap 'kill $server' EXIT
rm -rf target/phone
for run in 1 2 3; do
	mvn -q -B surefire:test -Dtest=Start -Dsite="http://127.0.0.1:$port/" -DfailIfNoTests=false
	[ -f target/phone/restart ] || break
done
