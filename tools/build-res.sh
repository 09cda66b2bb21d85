#!/bin/sh
# Build step (called by the pom in process-resources):
# 1. the classes of each support-library AAR into target/classes;
# 2. src/main/res packed by aapt into target/resources.ap_, each resource with the id that the given R.java gives it.
set -e
fw="$1"
mkdir -p target/classes target/aar-jars
for aar in target/aars/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  if [ ! -f "target/aar-jars/$name.jar" ]; then
    unzip -q -o -p "$aar" classes.jar > "target/aar-jars/$name.jar"
  fi
  # exit 11: an AAR with no classes of its own (support-v4 only gathers the others)
  unzip -q -o "target/aar-jars/$name.jar" -d target/classes -x 'META-INF/*' || [ $? -eq 11 ]
done
rm -rf target/r1 target/ids && mkdir -p target/r1 target/ids/values
aapt package -f -M src/main/AndroidManifest.xml -S src/main/res -I "$fw" -F target/r1.ap_
# what res/ defines, pinned to the given ids
aapt dump resources target/r1.ap_ | perl -e '
  open my $r, "<", "src/main/java/com/belrerel/store238/R.java" or die;
  my ($type, %given);
  while (<$r>) {
    $type = $1 if /class (\w+) \{/;
    $given{"$type/$1"} = $2 if /int (\w+) = (\d+);/;
  }
  my %seen;
  print qq{<?xml version="1.0" encoding="utf-8"?>\n<resources>\n};
  while (<STDIN>) {
    next unless /spec resource 0x\w+ [\w.]+:(\w+)\/([\w.]+):/;
    my ($t, $n) = ($1, $2);
    (my $key = "$t/$n") =~ tr/./_/;
    next if $seen{"$t/$n"}++;
    print qq{  <item type="id" name="$n"/>\n} if $t eq "id";
    printf qq{  <public type="%s" name="%s" id="0x%08x"/>\n}, $t, $n, $given{$key} if exists $given{$key};
  }
  print "</resources>\n";
' > target/ids/values/public.xml
aapt package -f -M src/main/AndroidManifest.xml -S src/main/res -S target/ids --auto-add-overlay -I "$fw" -F target/resources.ap_
