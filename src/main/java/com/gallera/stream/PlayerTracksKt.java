/*
 * Turns a Media3 player's current track groups into labelled TrackOpt entries for one track type,
 * and reads an HTTP status out of a playback error. collectTracks walks every group of the
 * requested type and keeps one running index across those groups. Video tracks are named by
 * height. Other tracks go to trackLabel, which sends subtitle and caption formats to CaptionLogic
 * and names all other formats by label, language or number plus channel layout. httpStatusOf only
 * reads the exception's cause chain.
 */
package com.gallera.stream;

import androidx.media3.common.Format;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.datasource.HttpDataSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class PlayerTracksKt {
    // Looks at most six causes deep for an HTTP response code; 0 if there is none.
    public static final int httpStatusOf(PlaybackException playbackException) {
        // The search starts at the direct cause, not at the exception itself; the depth limit also
        // stops a cyclic cause chain from looping forever.
        Throwable cause = playbackException.getCause();
        int depth = 0;
        while (cause != null && depth < 6) {
            if (cause instanceof HttpDataSource.InvalidResponseCodeException) {
                return ((HttpDataSource.InvalidResponseCodeException) cause).responseCode;
            }
            cause = cause.getCause();
            depth++;
        }
        return 0;
    }

    public static final String trackLabel(Format format, int index) {
        String language = format.language;
        String mimeType = format.sampleMimeType;
        boolean isText = false;
        // isText is set for any text/ MIME type, e.g. text/vtt, which sends the format to the
        // caption branch below.
        if (mimeType != null && StringsKt.startsWith(mimeType, "text/", false)) {
            isText = true;
        }
        // Anything that is not a subtitle or caption track gets a plain audio-style label.
        if (!isText && !CaptionLogic.INSTANCE.isClosedCaption(mimeType) && !CollectionsKt.contains(CollectionsKt.listOf((Object[]) new String[]{"application/dvbsubs", "application/teletext", "application/x-media3-cues"}), mimeType)) {
            // Beyond the explicit list, application/ types whose name contains cea, vtt, ttml, dvb
            // or teletext are also treated as captions; a null MIME type that reaches this check
            // takes the plain branch.
            if (mimeType == null || !StringsKt.startsWith(mimeType, "application/", false) || (!StringsKt.contains((CharSequence) mimeType, (CharSequence) "cea", false) && !StringsKt.contains((CharSequence) mimeType, (CharSequence) "vtt", false) && !StringsKt.contains((CharSequence) mimeType, (CharSequence) "ttml", false) && !StringsKt.contains((CharSequence) mimeType, (CharSequence) "dvb", false) && !StringsKt.contains((CharSequence) mimeType, (CharSequence) "teletext", false))) {
                String label = format.label;
                // The label falls back from the format's own label to the language name from
                // langLabel, then to "Spur" with the running index, e.g. "Spur 3".
                if (label == null) {
                    label = PlayerLogicKt.langLabel(language);
                    if (label == null) {
                        label = "Spur " + index;
                    }
                }
                // Channel text is added after a middle dot only when channelCount is positive and
                // channelLabel returns non-empty text.
                String channelLabel = format.channelCount > 0 ? PlayerLogicKt.channelLabel(format.channelCount) : "";
                return channelLabel.length() > 0 ? label + " · " + channelLabel : label;
            }
        }
        CaptionLogic captionLogic = CaptionLogic.INSTANCE;
        String captionMimeType = format.sampleMimeType;
        // If langLabel cannot name the language, the raw language code, which may be null, is
        // passed on.
        String langLabel = PlayerLogicKt.langLabel(language);
        if (langLabel == null) {
            langLabel = language;
        }
        return captionLogic.label(captionMimeType, langLabel, format.accessibilityChannel, format.label, index);
    }

    public static final List<TrackOpt> collectTracks(Player player, int type) {
        ArrayList<TrackOpt> tracks = new ArrayList<>();
        // index counts across all groups of the type, so numbering continues from one group into
        // the next instead of restarting.
        Iterator<Tracks.Group> it = player.getCurrentTracks().getGroups().iterator();
        int index = 0;
        while (it.hasNext()) {
            Tracks.Group group = it.next();
            if (group.getType() == type) {
                int length = group.length;
                for (int track = 0; track < length; track++) {
                    boolean isTrackSupported = group.isTrackSupported(track);
                    // Unsupported video tracks are skipped; other unsupported tracks are listed with a hint.
                    if (isTrackSupported || type != 2) {
                        // The index only grows for listed tracks, so skipped video tracks leave no
                        // gaps in the numbering.
                        index++;
                        Format trackFormat = group.getTrackFormat(track);
                        // Video tracks are named by height, e.g. "720p" for height 720, or "Spur
                        // n" when the height is not positive.
                        String label = type == 2 ? trackFormat.height > 0 ? trackFormat.height + "p" : "Spur " + index : trackLabel(trackFormat, index);
                        if (!isTrackSupported && type != 2) {
                            label = label + " (may not be playable)";
                        }
                        // Each entry keeps its group and its position inside that group, together
                        // with the player's current selected flag.
                        tracks.add(new TrackOpt(label, group, track, group.isTrackSelected(track)));
                    }
                }
            }
        }
        return tracks;
    }
}
