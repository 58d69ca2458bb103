/*
 * Validates and builds playlist addresses and turns load failures into messages. normalizeUrl is
 * the gate for accepted sources: Stalker portals, files in the imports folder and plain http or
 * https URLs. xtreamUrl reuses it, and so do the preference keys in PlaylistMode and
 * PlaylistRefresh. friendlyError, httpError, retryable and noSpace classify exceptions and status
 * codes, and where adds an app source location for unknown failures. firstPerKey is a separate,
 * order-preserving de-duplication helper.
 */
package com.gallera.stream;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.Regex;
import kotlin.text.RegexOption;
import kotlin.text.StringsKt;

public final class PlaylistLogic {
    public static final int $stable = 8;
    public static final PlaylistLogic INSTANCE = new PlaylistLogic();
    /**
     * Upper bound on the trimmed address length; normalizeUrl rejects anything longer.
     */
    private static final int MAX_LEN = 4096;
    public static final String NO_SPACE = "Not enough free storage on the device. Please free up space (e.g. delete unused apps) and try again.";
    public static final String TOO_BIG_HINT = "The playlist is too large for this device’s memory.";
    /**
     * Scheme, a host without whitespace, slash, query, colon or @, an optional port of one to five
     * digits, then an optional path, query or fragment with no whitespace.
     */
    private static final Regex HTTP_URL = new Regex("^https?://[^\\s/?#:@]+(:\\d{1,5})?([/?#]\\S*)?$", RegexOption.IGNORE_CASE);

    private PlaylistLogic() {
    }

    private final String enc(String str) {
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Keeps the first item for each key in input order and drops later items whose key was already
     * seen; a null key counts as one key like any other.
     */
    public static <T> List<T> firstPerKey(List<? extends T> list, Function1<? super T, ? extends Object> key) {
        HashSet<Object> seen = new HashSet<>(list.size() * 2);
        ArrayList<T> result = new ArrayList<>(list.size());
        for (T item : list) {
            if (seen.add(key.invoke(item))) {
                result.add(item);
            }
        }
        return result;
    }

    public final String friendlyError(Throwable e) {
        // Playlist errors show their own message, with a fixed fallback when it is null.
        if (e instanceof PlaylistError) {
            return e.getMessage() == null ? "Loading failed." : e.getMessage();
        }
        if (e instanceof UnknownHostException) {
            return "Server not found. Check the address and internet connection.";
        }
        if (e instanceof SocketTimeoutException) {
            return "Timeout: the server is not responding.";
        }
        if (e instanceof ConnectException) {
            return "No connection to the server.";
        }
        // Checked before SSLException because SSLPeerUnverifiedException is a subclass and would
        // otherwise get the generic certificate message.
        if (e instanceof SSLPeerUnverifiedException) {
            return "The provider’s certificate does not match the server address. Ask the provider for a current address.";
        }
        if (e instanceof SSLException) {
            return "Secure connection failed (certificate).";
        }
        if (e instanceof IllegalArgumentException) {
            return "Invalid address.";
        }
        if (e instanceof OutOfMemoryError) {
            return TOO_BIG_HINT;
        }
        // Every more specific IOException subtype above is already handled, so what remains is
        // either full storage or a generic interruption.
        if (e instanceof IOException) {
            return noSpace(e) ? NO_SPACE : "Connection interrupted. Please try again.";
        }
        // Any other failure names the exception class and, when found, the app file and line, e.g.
        // "Laden fehlgeschlagen (IllegalStateException, Foo.kt:42)."
        return "Laden fehlgeschlagen (" + e.getClass().getSimpleName() + (where(e) != null ? ", " + where(e) : "") + ").";
    }

    public final String httpError(int i) {
        // Checks run in order, so 512 gets its own text even though it lies in 500–599; e.g. 503
        // gives the provider-problem text and 302 gives "Server returned error 302."
        return (i == 401 || i == 403) ? "Access denied (" + i + "). Check username, password or subscription." : i == 404 ? "Playlist not found (404). Check the address." : (i == 429 || i == 509 || i == 458) ? "The provider is limiting connections (" + i + "). Try again later." : i == 512 ? "The provider’s server refuses the connection (512). Usually the server address is outdated or blocked. Ask the provider for the current address." : (500 <= i && i < 600) ? "The provider is having a problem (" + i + "). Try again later." : "Server returned error " + i + ".";
    }

    public final boolean noSpace(Throwable e) {
        String message = e.getMessage();
        // ENOSPC must match case exactly, while "No space left" matches in any case.
        return message != null && (StringsKt.contains((CharSequence) message, (CharSequence) "ENOSPC", false) || StringsKt.contains((CharSequence) message, (CharSequence) "No space left", true));
    }

    public final String normalizeUrl(String raw) {
        String trimmed = StringsKt.trim((CharSequence) raw).toString();
        // Empty or over-long input falls through to null.
        if (!(trimmed.length() == 0) && trimmed.length() <= MAX_LEN) {
            // Stalker sources are returned in their re-encoded parsed form rather than as typed,
            // and one that cannot be parsed yields null.
            if (!StalkerLogic.INSTANCE.isSource(trimmed)) {
                if (!StringsKt.startsWith(trimmed, "file:///", false)) {
                    // User info before '@' is ignored when validating the address.
                    String replaceFirst = Pattern.compile("^(https?://)[^/@\\s]*@", 66).matcher(trimmed).replaceFirst("$1");
                    return HTTP_URL.matches(replaceFirst) ? trimmed : null;
                }
                // Local files are only accepted from the imports folder.
                if (StringsKt.contains((CharSequence) trimmed, (CharSequence) "/files/imports/", false) && StringsKt.endsWith(trimmed, ".m3u", true) && !StringsKt.contains((CharSequence) trimmed, (CharSequence) "..", false)) {
                    // The file must also end in .m3u in any case and contain no "..", so the path
                    // cannot step out of the imports folder.
                    return trimmed;
                }
                return null;
            }
            StalkerLogic.Source source = StalkerLogic.INSTANCE.parse(trimmed);
            if (source != null) {
                return source.encode();
            }
        }
        return null;
    }

    public final boolean retryable(Throwable e) {
        // Only IOExceptions are retried, and not those known to be permanent: unknown host, TLS or
        // refused connection, or full storage. Timeouts and other interrupted reads are retried.
        if (e instanceof PlaylistError) {
            return false;
        }
        if (e instanceof UnknownHostException) {
            return false;
        }
        if ((e instanceof SSLException) || (e instanceof ConnectException)) {
            return false;
        }
        return (e instanceof IOException) && !noSpace(e);
    }

    // File and line of the first app frame within the first four causes, or null.
    public final String where(Throwable e) {
        // Walks the exception and at most three of its causes and flattens their stack traces in
        // that order, so the outermost exception's frames are searched first.
        Sequence<StackTraceElement> frames = SequencesKt.flatMap(SequencesKt.take(SequencesKt.generateSequence(e, new Function1<Throwable, Throwable>() {
            @Override
            public final Throwable invoke(Throwable it) {
                return it.getCause();
            }
        }), 4), new Function1<Throwable, Sequence<? extends StackTraceElement>>() {
            @Override
            public final Sequence<StackTraceElement> invoke(Throwable it) {
                StackTraceElement[] stackTrace = it.getStackTrace();
                return ArraysKt.asSequence(stackTrace);
            }
        });
        Iterator<StackTraceElement> frameIterator = frames.iterator();
        while (frameIterator.hasNext()) {
            StackTraceElement stackTraceElement = frameIterator.next();
            String className = stackTraceElement.getClassName();
            // Frames without a file name are skipped, so a returned value always has the form
            // "File:line".
            if (StringsKt.startsWith(className, "com.gallera.", false) && stackTraceElement.getFileName() != null) {
                return stackTraceElement.getFileName() + ":" + stackTraceElement.getLineNumber();
            }
        }
        return null;
    }

    public final String xtreamUrl(String server, String user, String pass) {
        String base = StringsKt.trimEnd(StringsKt.trim((CharSequence) server).toString(), '/');
        String userName = StringsKt.trim((CharSequence) user).toString();
        String password = StringsKt.trim((CharSequence) pass).toString();
        if (base.length() == 0 || userName.length() == 0 || password.length() == 0) {
            return null;
        }
        if (!StringsKt.startsWith(base, "http://", true) && !StringsKt.startsWith(base, "https://", true)) {
            base = "http://" + base;
        }
        // The assembled base must pass normalizeUrl; the user name and password are URL-encoded so
        // characters such as & or spaces cannot break the query.
        if (normalizeUrl(base) == null) {
            return null;
        }
        return base + "/get.php?username=" + enc(userName) + "&password=" + enc(password) + "&type=m3u_plus&output=ts";
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
