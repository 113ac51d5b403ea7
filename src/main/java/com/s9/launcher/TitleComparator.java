package com.s9.launcher;

import java.text.Collator;
import java.util.Comparator;
import java.util.Map;

/**
 * Orders map entries by the trimmed title of their AppInfo value, using the default locale's
 * collation rules.
 */
final class TitleComparator implements Comparator {
    TitleComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        Map.Entry entry = (Map.Entry) obj;
        Map.Entry entry2 = (Map.Entry) obj2;
        return Collator.getInstance().compare(((AppInfo) entry.getValue()).title.toString().trim(), ((AppInfo) entry2.getValue()).title.toString().trim());
    }
}
