package com.gallera.stream;

import android.content.Context;
import android.widget.Toast;

import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

/** Applies an imported list: parse → match against the playlist → store the matched ids
 *  per status under the list's source → toast with a summary.
 *
 *  Obtaining the bytes is up to the caller. */
public final class ListImportApply {
    public static final ListImportApply INSTANCE = new ListImportApply();
    private ListImportApply() {}

    public void run(Context ctx, String displayName, byte[] bytes) {
        // a failed parse counts as an empty list
        List entries;
        // Any failure, including an Error, counts as zero entries. The loop below then still
        // stores an empty id list for every status.
        try { entries = ListImportLogic.INSTANCE.parse(displayName, bytes); }
        catch (Throwable t) { entries = CollectionsKt.emptyList(); }
        List<Item> channels = PlaylistStore.INSTANCE.getChannels();
        List<Pair<Item, ListImportLogic.Status>> matched = ListImportLogic.INSTANCE.match(entries, channels);
        // Key under which the ids are stored; it is also shown in the toast.
        String hash = ImportedLists.INSTANCE.sourceOf(bytes);
        // store the distinct matched ids for each status
        for (ListImportLogic.Status st : ListImportLogic.Status.values()) {
            List<String> ids = new java.util.ArrayList<>();
            for (Pair<Item, ListImportLogic.Status> p : matched) {
                // Each match lands in the list of its own status only.
                if (p.getSecond() == st) ids.add(p.getFirst().getId());
            }
            // distinct drops channels matched by several entries and keeps first-seen order.
            ImportedLists.INSTANCE.set(ctx, hash, st, kotlin.collections.CollectionsKt.distinct(ids));
        }
        // m counts matches before de-duplication, so it can exceed the number of stored ids.
        int n = entries.size(), m = matched.size();
        Lang L = Lang.INSTANCE;
        String toast = L.tr("List imported") + ": " + n + " " + L.tr("titles read") + ", "
                + m + " " + L.tr("found in your playlist");
        // Example: "List imported: 12 titles read, 9 found in your playlist · Categories >
        // <source>".
        toast += " " + "·" + " " + (L.tr("Categories") + " > " + hash);
        Toast.makeText(ctx, toast, Toast.LENGTH_LONG).show();
    }
}
