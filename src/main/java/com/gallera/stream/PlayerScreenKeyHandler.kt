/*
 * Turns remote-control key presses on the player screen into playback, seek, channel-zap and
 * overlay actions, and reports whether each key was consumed. The class is itself a (KeyEvent) ->
 * Boolean, so invoke only forwards to handleNative. handleNative reads and writes the Compose
 * state holders passed to the constructor and hands the same holders to helpers such as zap,
 * stepSeek, repeatSeek, playArchive and playEpisode. The checks run in a fixed order: drop
 * non-key-down events, then handle auto-repeat, then the simplified live mode, and finally a when
 * in which the first matching branch wins, so moving a branch changes which key wins.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import androidx.media3.exoplayer.ExoPlayer

/**
 * Обработка клавиш пульта в плеере.
 */
internal class PlayerScreenKeyHandler(
  private val player: ExoPlayer,
  private val step: Long,
  private val curItem: Item?,
  private val archNext: EpgEntry?,
  private val archPrev: EpgEntry?,
  private val hasNext: Boolean,
  private val epList: List<Episode>,
  private val epIdx: Int,
  private val hasPrev: Boolean,
  private val cur: MutableState<NowPlaying>,
  private val controls: MutableState<Boolean>,
  private val panel: MutableState<Panel>,
  private val showChannels: MutableState<Boolean>,
  private val showGuide: MutableState<Boolean>,
  private val lastRepeatT: MutableLongState,
  private val holdStartT: MutableLongState,
  private val turbo: MutableIntState,
  private val lastStepT: MutableLongState,
  private val scrubTarget: MutableLongState,
  private val scrubStart: MutableLongState,
  private val scrubStamp: MutableLongState,
  private val miniBar: MutableState<Boolean>,
  private val miniTick: MutableIntState,
  private val curIdx: Int,
  private val zapSrc: MutableState<List<Item>>,
  private val ctx: Context,
  private val lastChId: MutableState<String?>,
  private val showCats: MutableState<Boolean>,
  private val bannerTick: MutableIntState,
  private val flash: MutableState<Flash?>,
  private val panelParent: MutableState<Panel>,
  private val seriesItem: Item?,
  private val msg: MutableState<String?>,
  private val buffering: MutableState<Boolean>,
  private val digitBuf: MutableState<String>,
  private val focusedCh: MutableState<Item?>,
  private val playCat: MutableState<List<Item>>,
  private val chanCat: MutableState<String>,
  private val activeSeg: State<Seg?>,
  private val showNextCard: State<Boolean>,
  private val segVisible: MutableState<Boolean>,
  private val rootFocus: FocusRequester,
  private val pos: MutableLongState,
  private val focusSeek: MutableState<Boolean>,
) : (KeyEvent) -> Boolean {
  // Unwraps the Compose event and delegates to handleNative, which can also be called directly
  // with a raw Android event.
  override fun invoke(e: KeyEvent): Boolean = handleNative(e.nativeKeyEvent)

  // Returns true when the key is consumed and false to let it propagate to focused UI. Returning
  // false happens for key-up, for repeats of keys other than left/right, when an overlay is open,
  // and for unmatched keys.
  fun handleNative(ev: android.view.KeyEvent): Boolean {
            // Only key-down is acted on, so a single press never triggers an action twice.
            if (KeyEvent(ev).type != KeyEventType.KeyDown) return false
        val k = Key(ev.keyCode)
        // Автоповтор ←/→ в VOD (без открытых контролов и панелей) — ускоряющийся скраб
        if (ev.repeatCount > 0) {
          // Repeats only scrub in VOD when no controls, panel, channel list or guide is open.
          // Right passes +1 and left passes -1 to the accelerating repeatSeek.
          if ((k == Key.DirectionLeft || k == Key.DirectionRight) && !cur.value!!.live &&
              !controls.value && panel.value == Panel.NONE && !showChannels.value && !showGuide.value) {
            repeatSeek(step, player, lastRepeatT, holdStartT, turbo, lastStepT, scrubTarget, scrubStart, scrubStamp, controls, panel, miniBar, miniTick, if (k == Key.DirectionRight) 1 else -1)
          }
          // Left/right repeats are consumed whether or not they seeked. Repeats of any other key
          // return false and never reach the branches below.
          return k == Key.DirectionLeft || k == Key.DirectionRight // съесть автоповтор
        }
        // Упрощённый режим в прямом эфире: ←/prev и →/next только переключают каналы,
        // остальные клавиши съедаются
        if (Boomer.enabled && cur.value!!.live && cur.value!!.archive == null) {
          // In this mode, left or previous zaps by -1 and right or next by +1. Every other
          // key-down, including OK and digits, is consumed with no action.
          if (k == Key.DirectionLeft || k == Key.MediaPrevious) zap(curIdx, zapSrc, ctx, cur, lastChId, showChannels, showCats, showGuide, controls, bannerTick, -1)
          else if (k == Key.DirectionRight || k == Key.MediaNext) zap(curIdx, zapSrc, ctx, cur, lastChId, showChannels, showCats, showGuide, controls, bannerTick, 1)
          return true
        }
              when {
                // The first true condition wins, so the VOD and live variants of the same key are
                // told apart by their guards.
                k == Key.MediaPlayPause || k == Key.Spacebar -> togglePlay(player)
                // явные кнопки Play/Pause
                k == Key.MediaPlay -> { player.playWhenReady = true; true }
                k == Key.MediaPause -> { player.playWhenReady = false; true }
                // медиа-кнопки пульта: перемотка на шаг в VOD
                k == Key.MediaFastForward && !cur.value!!.live -> { stepSeek(step, player, scrubTarget, scrubStart, scrubStamp, lastStepT, controls, panel, miniBar, miniTick, 1); true }
                k == Key.MediaRewind && !cur.value!!.live -> { stepSeek(step, player, scrubTarget, scrubStart, scrubStamp, lastStepT, controls, panel, miniBar, miniTick, -1); true }
                // Timeshift в LIVE: перемотка на шаг назад/вперёд
                k == Key.MediaRewind && cur.value!!.live && LiveTimeshift.active ->
                  { LiveTimeshift.seekBy(player, -step); flash.value = Flash(PIcon.Replay, "−${step / 1000} s"); true }
                k == Key.MediaFastForward && cur.value!!.live && LiveTimeshift.active ->
                  { LiveTimeshift.seekBy(player, step); flash.value = Flash(PIcon.Forward, "+${step / 1000} s"); true }
                // Next and previous zap only in live without archive, while the channel up/down
                // branches below zap in any live state, including archive playback.
                k == Key.MediaNext && cur.value!!.live && cur.value!!.archive == null -> { zap(curIdx, zapSrc, ctx, cur, lastChId, showChannels, showCats, showGuide, controls, bannerTick, 1); true }
                k == Key.MediaPrevious && cur.value!!.live && cur.value!!.archive == null -> { zap(curIdx, zapSrc, ctx, cur, lastChId, showChannels, showCats, showGuide, controls, bannerTick, -1); true }
                k == Key.ChannelUp && cur.value!!.live -> { zap(curIdx, zapSrc, ctx, cur, lastChId, showChannels, showCats, showGuide, controls, bannerTick, 1); true }
                k == Key.ChannelDown && cur.value!!.live -> { zap(curIdx, zapSrc, ctx, cur, lastChId, showChannels, showCats, showGuide, controls, bannerTick, -1); true }
                // Архив: next/prev прыгают на передачу текущего канала без списка каналов
                k == Key.MediaNext && cur.value!!.archive != null -> {
                  // If there is no current item or no following EPG entry, playback returns to
                  // live. Otherwise the next entry of the same channel is played.
                  val a = curItem; val nx = archNext
                  if (a == null || nx == null) backToLive(a, zapSrc, ctx, cur, lastChId, showChannels, showCats, showGuide, controls, bannerTick, flash)
                  else playArchive(flash, cur, lastChId, scrubTarget, showGuide, showChannels, showCats, panel, panelParent, controls, a, nx); true
                }
                k == Key.MediaPrevious && cur.value!!.archive != null -> {
                  // With no previous entry the key is still consumed, but nothing happens.
                  val a = curItem; val pv = archPrev
                  if (a != null && pv != null) playArchive(flash, cur, lastChId, scrubTarget, showGuide, showChannels, showCats, panel, panelParent, controls, a, pv); true
                }
                // Indexing epIdx + 1 and epIdx - 1 relies on hasNext and hasPrev guarding the
                // bounds. Archive playback never reaches these branches, because the archive
                // branches above match first.
                k == Key.MediaNext && !cur.value!!.live && hasNext -> { playEpisode(seriesItem, ctx, player, epList, cur, scrubTarget, msg, buffering, miniBar, miniTick, epList[epIdx + 1]); true }
                k == Key.MediaPrevious && !cur.value!!.live && hasPrev -> { playEpisode(seriesItem, ctx, player, epList, cur, scrubTarget, msg, buffering, miniBar, miniTick, epList[epIdx - 1]); true }
                // цифровой ввод номера канала (live, панели закрыты)
                cur.value!!.live && panel.value == Panel.NONE && !showChannels.value && !showGuide.value &&
                  digitOf(k) >= 0 -> {
                  // Digits pile up in digitBuf, for example 1, 2, 3 gives "123", and OK commits
                  // them below. Once the buffer holds 4 characters, further digits are consumed
                  // and dropped.
                  val d = digitOf(k)
                  // «0» с пустым буфером — мгновенный скачок между двумя последними каналами
                  if (digitBuf.value.isEmpty() && d == 0) { lastChannel(zapSrc, lastChId, ctx, cur, showChannels, showCats, showGuide, controls, bannerTick); return true }
                  if (digitBuf.value.length < 4) digitBuf.value += d
                  true
                }
                // VOD: цифра = перейти на N·10% длительности; «0» = с начала
                // (только когда контролы и панели скрыты)
                !cur.value!!.live && !controls.value && panel.value == Panel.NONE && !showChannels.value && !showGuide.value &&
                  digitOf(k) >= 0 && player.duration > 0 -> {
                  val d = digitOf(k)
                  // Multiplying before dividing keeps integer precision. For a 3,600,000 ms
                  // duration and d = 3, the seek goes to 1,080,000 ms (30 %), and d = 0 goes to
                  // the start.
                  player.seekTo(player.duration * d / 10)
                  flash.value = Flash(null, "${d * 10} %"); ping(miniBar, miniTick); true
                }
                // This sits before the overlay check, so OK commits a pending number even with a
                // panel open. With an empty buffer, OK falls through to the branches below.
                cur.value!!.live && digitBuf.value.isNotEmpty() &&
                  (k == Key.DirectionCenter || k == Key.Enter) -> {
                  commitDigits(digitBuf, zapSrc, ctx, cur, lastChId, showChannels, showCats, showGuide, controls, bannerTick, flash); true
                }
                // открытые контролы, панели и гайд обрабатывают клавиши сами
                controls.value || panel.value != Panel.NONE || showChannels.value || showGuide.value -> return false
                // live: ← — список каналов, → — телепрограмма; VOD: шаг перемотки
                k == Key.DirectionLeft -> {
                  // In live, left opens the channel list. In VOD, left steps back one step.
                  if (cur.value!!.live) openChannels(curItem, focusedCh, showCats, playCat, chanCat, showChannels)
                  else stepSeek(step, player, scrubTarget, scrubStart, scrubStamp, lastStepT, controls, panel, miniBar, miniTick, -1)
                }
                k == Key.DirectionRight -> {
                  // The controls are hidden first, so the guide is not shown on top of them.
                  if (cur.value!!.live) { controls.value = false; showGuide.value = true }
                  else stepSeek(step, player, scrubTarget, scrubStart, scrubStamp, lastStepT, controls, panel, miniBar, miniTick, 1)
                }
                k == Key.DirectionCenter || k == Key.Enter -> {
                  // OK is resolved in a fixed order: the next-episode card, then a visible skip
                  // segment, then live (which shows the controls), then the VOD scrub and play
                  // logic.
                  val seg = activeSeg.value
                  when {
                    showNextCard.value -> { playEpisode(seriesItem, ctx, player, epList, cur, scrubTarget, msg, buffering, miniBar, miniTick, epList[epIdx + 1]) }
                    seg != null && segVisible.value -> skipSeg(hasNext, epList, epIdx, player, segVisible, controls, seriesItem, ctx, cur, scrubTarget, msg, buffering, miniBar, miniTick, rootFocus, seg)
                    cur.value!!.live -> controls.value = true
                    else -> {
                      // OK при отмотке = применить: перейти на превью и продолжить
                      if (scrubTarget.value >= 0) {
                        val t = scrubTarget.value
                        player.seekTo(t); pos.value = t; scrubTarget.value = -1L; turbo.value = 0
                        player.playWhenReady = true
                      } else {
                        // Within 1500 ms of the last step seek, OK never pauses and only resumes
                        // if paused. For example, a step at t followed by OK at t + 800 counts as
                        // recent.
                        val recent = System.currentTimeMillis() - lastStepT.value < 1500
                        if (!recent) {
                          val was = player.isPlaying; togglePlay(player)
                          flash.value = Flash(if (was) PIcon.Pause else PIcon.Play, null)
                          // Pausing also opens the controls with focus off the seek bar. Resuming
                          // only flashes the Play icon.
                          if (was) { focusSeek.value = false; controls.value = true }
                        } else if (!player.isPlaying) player.playWhenReady = true
                      }
                    }
                  }
                }
                k == Key.DirectionUp ->
                  if (cur.value!!.live) zap(curIdx, zapSrc, ctx, cur, lastChId, showChannels, showCats, showGuide, controls, bannerTick, LiveKeyLogic.zapStep(true, LiveSettings.upIsNext))
                  else { focusSeek.value = true; controls.value = true }
                k == Key.DirectionDown ->
                  if (cur.value!!.live) zap(curIdx, zapSrc, ctx, cur, lastChId, showChannels, showCats, showGuide, controls, bannerTick, LiveKeyLogic.zapStep(false, LiveSettings.upIsNext))
                  else { focusSeek.value = false; controls.value = true }
                // Menu opens the controls with the seek bar unfocused.
                k == Key.Menu -> { focusSeek.value = false; controls.value = true }
                else -> return false
              }
    // The when is used as a statement, so branch values such as togglePlay's result are discarded.
    // Any branch that does not return explicitly consumes the key.
    return true
  }
}
