#!/bin/sh
# usage: check-r.sh COMMITTED_R.java GENERATED_R.java
# Every "class.name=0x..." that aapt generates and the committed R also names must have the same id there.
set -e
norm() { tr -d ' \t' < "$1" | awk '/staticfinalclass/ { sub(/.*staticfinalclass/, ""); sub(/\{.*/, ""); c = $0 }
  /staticfinalint[A-Za-z_0-9]+=0x/ { sub(/.*staticfinalint/, ""); sub(/;.*/, ""); print c "." $0 }' | sort; }
norm "$1" > "$2.committed.txt"
norm "$2" > "$2.generated.txt"
sed 's/=.*//' "$2.generated.txt" > "$2.names.txt"
missing=$(comm -23 "$2.committed.txt" "$2.generated.txt" | awk -F= 'NR == FNR { n[$1]; next } $1 in n' "$2.names.txt" -)
if [ -n "$missing" ]; then
  echo "Committed $1 disagrees with aapt output $2 (fix res/values/public.xml):" >&2
  echo "$missing" >&2
  exit 1
fi
echo "R.java ids agree with aapt ($(comm -12 "$2.committed.txt" "$2.generated.txt" | wc -l) checked)"
