/*
 * A single static, mutable list of Record entries, each a name, path, timestamp and loaded flag,
 * which getRecords hands out by reference.
 */
package com.bytedance.falconx.history;

import java.util.ArrayList;
import java.util.List;

public class HistoryStore {
    private static final List<Record> records = new ArrayList<>();

    public static List<Record> getRecords() {
        return records;
    }

    public static class Record {
        public String name;
        public String path;
        public long timestamp;
        public boolean loaded;
    }
}
