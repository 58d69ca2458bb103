/*
 * Builds and checks the file names and query strings used to sync through Drive, parses Drive
 * timestamps, and turns token-poll error codes into Poll values. Device ids are checked against ID
 * before they go into a name, and folder ids against DRIVE_ID before they go into a query, so each
 * query builder throws IllegalArgumentException on a bad id rather than producing text. deviceIdOf
 * and liveDeviceIdOf reverse the name builders by stripping the fixed prefix and suffix. The
 * object keeps no mutable state.
 */
package com.gallera.stream;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.enums.EnumEntriesKt;
import kotlin.enums.EnumEntries;
import kotlin.text.Regex;
import kotlin.text.StringsKt;


public final class DriveLogic {
    public static final int $stable = 8;
    public static final String FOLDER_MIME = "application/vnd.google-apps.folder";
    public static final String FOLDER_NAME = "Wicked Vortex Sync";
    public static final String LIVE_PREFIX = "gallera_live_";
    public static final String PREFIX = "gallera_sync_";
    public static final String SUFFIX = ".json";
    /**
     * Allows one to 32 ASCII letters or digits; no underscore, dash or dot.
     */
    private static final Regex ID = new Regex("^[A-Za-z0-9]{1,32}$");
    /**
     * Allows one to 128 ASCII letters, digits, underscores or dashes. No quote or space can pass,
     * so an accepted id cannot end the quoted literal it is placed in.
     */
    private static final Regex DRIVE_ID = new Regex("^[A-Za-z0-9_-]{1,128}$");
    public static final DriveLogic INSTANCE = new DriveLogic();

    private DriveLogic() {
    }

    public enum Poll {
        WAIT,
        SLOWER,
        DENIED,
        EXPIRED,
        FAILED;

        private static final EnumEntries<Poll> $ENTRIES = EnumEntriesKt.enumEntries(values());

        public static EnumEntries<Poll> getEntries() {
            return $ENTRIES;
        }
    }

    /**
     * Only ids matching ID form a name; any other id throws IllegalArgumentException("bad device id"). Example: "ab12" gives "gallera_sync_ab12.json".
     */
    public final String fileName(String deviceId) {
        // Regex.matches requires the whole string to match, so "ab-12" fails because of its dash.
        if (!ID.matches(deviceId)) {
            throw new IllegalArgumentException("bad device id");
        }
        return "gallera_sync_" + deviceId + ".json";
    }

    /**
     * Returns the text between prefix and suffix without checking it against ID.
     * "gallera_sync_.json" gives null because nothing remains.
     */
    public final String deviceIdOf(String name) {
        String str;
        // Both tests are case-sensitive, so a name with the prefix in upper case returns null.
        if (StringsKt.startsWith(name, PREFIX, false) && StringsKt.endsWith(name, ".json", false)) {
            String stripped = StringsKt.removePrefix(name, (CharSequence) PREFIX);
            str = StringsKt.removeSuffix(stripped, (CharSequence) ".json");
            // Example: "gallera_sync_a.b.json" yields "a.b", which fileName would reject.
            if (str.length() != 0) {
                return str;
            }
            return null;
        }
        return null;
    }

    /** Parses Drive RFC 3339 UTC timestamps, with or without milliseconds; 0 when unparseable. */
    public final long parseTime(String raw) {
        if (raw == null || StringsKt.isBlank(raw)) {
            return 0L;
        }
        // The milliseconds form is tried first; a value without a fractional part fails it and
        // falls through to the seconds-only pattern.
        List<String> patterns = java.util.Arrays.asList(new String[]{"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'"});
        Iterator<String> it = patterns.iterator();
        while (it.hasNext()) {
            String pattern = it.next();
            // A new formatter is built per pattern and per call, so no SimpleDateFormat is shared
            // between callers.
            SimpleDateFormat fmt = new SimpleDateFormat(pattern, Locale.US);
            fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Non-lenient parsing rejects out-of-range fields, such as a month of 13, instead of
            // rolling them over.
            fmt.setLenient(false);
            ParsePosition pos = new ParsePosition(0);
            Date parsed = fmt.parse(raw, pos);
            if (parsed != null) {
                // The parse position must sit at the end of the input, which rejects trailing text
                // after the literal Z that parse alone would ignore.
                Date d = pos.getIndex() == raw.length() ? parsed : null;
                if (d != null) {
                    return d.getTime();
                }
            }
        }
        return 0L;
    }

    public final Poll pollAnswer(String error) {
        // Any code not listed, including an empty string, maps to FAILED; a null error throws
        // NullPointerException from the string switch.
        switch (error) {
            case "authorization_pending":
                return Poll.WAIT;
            case "access_denied":
                return Poll.DENIED;
            case "slow_down":
                return Poll.SLOWER;
            case "expired_token":
                return Poll.EXPIRED;
            default:
                return Poll.FAILED;
        }
    }

    public final boolean validDriveId(String id) {
        return DRIVE_ID.matches(id);
    }

    /**
     * Writes the folder name and mime type inline instead of using FOLDER_NAME and FOLDER_MIME, so
     * editing those constants leaves this query unchanged.
     */
    public final String folderQuery() {
        return "name = 'Wicked Vortex Sync' and mimeType = 'application/vnd.google-apps.folder' and trashed = false";
    }

    public final String fileQuery(String folderId, String deviceId) {
        // The folder id is checked first, so when both ids are bad the message is "bad folder id";
        // fileName then validates the device id.
        if (!validDriveId(folderId)) {
            throw new IllegalArgumentException("bad folder id");
        }
        return "'" + folderId + "' in parents and name = '" + fileName(deviceId) + "' and trashed = false";
    }

    public final String listQuery(String folderId) {
        if (!validDriveId(folderId)) {
            throw new IllegalArgumentException("bad folder id");
        }
        // Matching with contains can return names that are not sync files, so results may need the
        // stricter isSyncFile test.
        return "'" + folderId + "' in parents and name contains 'gallera_sync_' and trashed = false";
    }

    public final boolean isSyncFile(String name) {
        if (!StringsKt.startsWith(name, PREFIX, false) || !StringsKt.endsWith(name, ".json", false)) {
            return false;
        }
        Regex regex = ID;
        String deviceIdOf = deviceIdOf(name);
        // A null id becomes "", which ID rejects because it needs at least one character. Likewise
        // "gallera_sync_a.b.json" is not a sync file, because "a.b" fails ID.
        String str = deviceIdOf == null ? "" : deviceIdOf;
        return regex.matches(str);
    }

    public final String liveFileName(String deviceId) {
        if (!ID.matches(deviceId)) {
            throw new IllegalArgumentException("bad device id");
        }
        return "gallera_live_" + deviceId + ".json";
    }

    public final String liveDeviceIdOf(String name) {
        if (!StringsKt.startsWith(name, LIVE_PREFIX, false) || !StringsKt.endsWith(name, ".json", false)) {
            return null;
        }
        String stripped = StringsKt.removePrefix(name, (CharSequence) LIVE_PREFIX);
        String deviceId = StringsKt.removeSuffix(stripped, (CharSequence) ".json");
        // Unlike deviceIdOf, this also applies ID, so "gallera_live_.json" and
        // "gallera_live_a-b.json" both give null.
        if (ID.matches(deviceId)) {
            return deviceId;
        }
        return null;
    }

    public final String liveFileQuery(String folderId, String deviceId) {
        if (!validDriveId(folderId)) {
            throw new IllegalArgumentException("bad folder id");
        }
        // Uses the same checks in the same order as fileQuery, but with the live file name.
        return "'" + folderId + "' in parents and name = '" + liveFileName(deviceId) + "' and trashed = false";
    }

    public final String liveListQuery(String folderId) {
        if (!validDriveId(folderId)) {
            throw new IllegalArgumentException("bad folder id");
        }
        // Like listQuery, this matches by substring, here on LIVE_PREFIX.
        return "'" + folderId + "' in parents and name contains 'gallera_live_' and trashed = false";
    }
}
