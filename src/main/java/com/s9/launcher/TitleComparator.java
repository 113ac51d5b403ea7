package com.s9.launcher;

import java.text.Collator;
import java.util.Comparator;
import java.util.Map;

/**
 * Orders map entries by the trimmed title of their AppInfo value, using the default locale's
 * collation rules.
 */
final class TitleComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        Map.Entry firstEntry = (Map.Entry) first;
        Map.Entry secondEntry = (Map.Entry) second;
        return Collator.getInstance().compare(((AppInfo) firstEntry.getValue()).title.toString().trim(), ((AppInfo) secondEntry.getValue()).title.toString().trim());
    }
}
