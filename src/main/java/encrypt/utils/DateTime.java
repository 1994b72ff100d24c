package encrypt.utils;

import java.time.OffsetDateTime;

/**
 * A point in time read from an RFC 3339 string such as the key server's created_at and expired_at.
 */
public class DateTime {
    private final long value;

    private DateTime(long value) {
        this.value = value;
    }

    public static DateTime parseRfc3339(String text) {
        return new DateTime(OffsetDateTime.parse(text).toInstant().toEpochMilli());
    }

    /** Milliseconds since the epoch. */
    public long getValue() {
        return value;
    }
}
