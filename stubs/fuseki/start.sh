#!/bin/sh
# Starts Apache Jena Fuseki on port 8890 with config.ttl: the SPARQL endpoint of the QALD benchmark
# generator. It loads ../QALDBench-Generator/output.ttl, which QALDRDFizer writes (README), and
# fetches the Fuseki jar with Maven the first time.
set -e
cd "$(dirname "$0")"
jar=jena-fuseki-server-5.6.0.jar
if [ ! -f "$jar" ]; then
  mvn -B -q dependency:copy -Dartifact=org.apache.jena:jena-fuseki-server:5.6.0 -DoutputDirectory=.
fi
if [ ! -f ../QALDBench-Generator/output.ttl ]; then
  echo "stubs/QALDBench-Generator/output.ttl is missing: run QALDRDFizer there first (README)" >&2
  exit 1
fi
exec java -jar "$jar" --port 8890 --config config.ttl
