// Stand-in for the version-comparison library (com.g00fy2.versioncompare.Version).
// A version is the run of dot-separated numbers at the start of the string ("4.9.4.51");
// anything after the first part that does not start with a digit is ignored, and missing
// trailing parts count as 0, so "1.2" equals "1.2.0". A null or empty string is version 0.
package com.g00fy2.versioncompare;

import java.util.ArrayList;
import java.util.List;

public class Version {

    private final List<Long> parts;

    public Version(String version) {
        parts = parse(version);
    }

    public boolean isHigherThan(String otherVersion) {
        return compareTo(parse(otherVersion)) > 0;
    }

    public boolean isEqual(String otherVersion) {
        return compareTo(parse(otherVersion)) == 0;
    }

    private int compareTo(List<Long> other) {
        int length = Math.max(parts.size(), other.size());
        for (int i = 0; i < length; i++) {
            long mine = i < parts.size() ? parts.get(i) : 0;
            long theirs = i < other.size() ? other.get(i) : 0;
            if (mine != theirs) {
                return mine > theirs ? 1 : -1;
            }
        }
        return 0;
    }

    private static List<Long> parse(String version) {
        List<Long> parts = new ArrayList<>();
        if (version == null) {
            return parts;
        }
        for (String part : version.trim().split("\\.")) {
            int end = 0;
            while (end < part.length() && Character.isDigit(part.charAt(end))) {
                end++;
            }
            if (end == 0) {
                break;
            }
            parts.add(Long.parseLong(part.substring(0, end)));
            if (end < part.length()) {
                break;
            }
        }
        return parts;
    }
}
