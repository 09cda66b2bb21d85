#!/bin/sh
# Build step (called by the pom in process-resources):
# 1. the classes of each support-library AAR into $out/classes;
# 2. src/main/res and src/main/assets packed by aapt into $out/resources.ap_, each resource with the id that the given R.java gives it.
set -e
fw="$1"
out="${2:-target}"
mkdir -p $out/classes $out/aar-jars
for aar in $out/aars/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  if [ ! -f "$out/aar-jars/$name.jar" ]; then
    unzip -q -o -p "$aar" classes.jar > "$out/aar-jars/$name.jar"
  fi
  # exit 11: an AAR with no classes of its own (support-v4 only gathers the others)
  unzip -q -o "$out/aar-jars/$name.jar" -d $out/classes -x 'META-INF/*' || [ $? -eq 11 ]
done
rm -rf $out/r1 $out/ids && mkdir -p $out/r1 $out/ids/values
aapt package -f -M src/main/AndroidManifest.xml -S src/main/res -I "$fw" -F $out/r1.ap_
# what res/ defines, pinned to the given ids
aapt dump resources $out/r1.ap_ | perl -e '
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
' > $out/ids/values/public.xml
aapt package -f -M src/main/AndroidManifest.xml -S src/main/res -S $out/ids --auto-add-overlay -A src/main/assets -I "$fw" -F $out/resources.ap_
