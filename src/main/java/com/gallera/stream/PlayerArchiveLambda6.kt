/*
 * Packs the captured values of two different composable bodies into one Function2, so either can
 * be handed to Compose as content that takes a Composer and a changed bitmask. Each constructor
 * fills its own group of fields, nulls the other group and fixes kind. invoke then reads kind and
 * forwards the non-null group to archivePanelContent or archiveProgramList, passing the composer
 * and changed flags through untouched.
 */
package com.gallera.stream

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

/** Captures of one of two content lambdas of the archive panel; [kind] picks the body that runs. */
class PlayerArchiveLambda6 : Function2<Composer, Int, Unit> {
    /**
     * Set once per constructor to 0 or 1; invoke treats every value other than 0 as the
     * program-list body.
     */
    private val kind: Int

    /**
     * First group: non-null only when kind is 0, null otherwise.
     */
    private val channels: List<Item>?
    private val focusCh: Item?
    private val focusChannels: FocusRequester?
    private val focusProgs: FocusRequester?
    private val onClose: (() -> Unit)?
    private val progFirst: FocusRequester?
    private val selChDelegate: MutableState<Item?>?
    private val selEntryDelegate: MutableState<EpgEntry?>?

    private val entries: List<EpgEntry>?
    private val time: Long?
    private val listCh: Item?
    private val currentCh: Item?
    private val onPlay: ((Item, EpgEntry) -> Unit)?
    private val entryStateDelegate: MutableState<EpgEntry?>?
    private val daySel: FocusRequester?
    private val progFocus: FocusRequester?

    constructor(
        channels: List<Item>,
        focusCh: Item,
        focusChannels: FocusRequester,
        focusProgs: FocusRequester,
        onClose: () -> Unit,
        progFirst: FocusRequester,
        selChDelegate: MutableState<Item?>,
        selEntryDelegate: MutableState<EpgEntry?>
    ) {
        this.kind = 0
        this.channels = channels
        this.focusCh = focusCh
        this.focusChannels = focusChannels
        this.focusProgs = focusProgs
        this.onClose = onClose
        this.progFirst = progFirst
        this.selChDelegate = selChDelegate
        this.selEntryDelegate = selEntryDelegate
        this.entries = null
        this.time = null
        this.listCh = null
        this.currentCh = null
        this.onPlay = null
        this.entryStateDelegate = null
        this.daySel = null
        this.progFocus = null
    }

    constructor(
        entries: List<EpgEntry>,
        time: Long?,
        listCh: Item?,
        currentCh: Item?,
        onPlay: (Item, EpgEntry) -> Unit,
        entryStateDelegate: MutableState<EpgEntry?>,
        daySel: FocusRequester,
        progFocus: FocusRequester
    ) {
        this.kind = 1
        this.entries = entries
        this.time = time
        this.listCh = listCh
        this.currentCh = currentCh
        this.onPlay = onPlay
        this.entryStateDelegate = entryStateDelegate
        this.daySel = daySel
        this.progFocus = progFocus
        this.channels = null
        this.focusCh = null
        this.focusChannels = null
        this.focusProgs = null
        this.onClose = null
        this.progFirst = null
        this.selChDelegate = null
        this.selEntryDelegate = null
    }

    /**
     * The !! assertions hold because the constructor that chose kind also set every field of that
     * group non-null. The argument order differs from the field order: in the first call, onClose
     * comes before focusProgs. Keep it aligned with the callee when editing.
     */
    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            0 -> archivePanelContent(
                channels!!, focusCh!!, focusChannels!!, onClose!!, focusProgs!!,
                progFirst!!, selChDelegate!!, selEntryDelegate!!, composer, changed
            )
            else -> archiveProgramList(
                entries!!, time, listCh, currentCh, onPlay!!,
                entryStateDelegate!!, daySel!!, progFocus!!, composer, changed
            )
        }
    }
}
