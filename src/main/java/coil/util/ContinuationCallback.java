/*
 * Packs eight unrelated one-argument callbacks into one Function1, choosing the behaviour by
 * classId when invoke runs. Each branch casts call and continuation to the types it needs. Several
 * branches run on cancellation or failure and undo registration: cancelling an HTTP call, removing
 * a waiting continuation or frame callback, or disposing an input session. Others handle key
 * events, returning a boxed Boolean, or build a MutableSnapshot from a snapshot id set. Branches
 * that touch shared lists or counters lock the same object that guards that state elsewhere.
 */
package coil.util;

import android.view.Choreographer;
import android.view.InputDevice;
import android.view.KeyEvent;

import androidx.compose.foundation.text.BasicTextKt;
import androidx.compose.foundation.text.HandleState;
import androidx.compose.foundation.text.LegacyTextFieldState;
import androidx.compose.foundation.text.input.internal.RecordingInputConnection;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager;
import androidx.compose.runtime.BroadcastFrameClock;
import androidx.compose.runtime.collection.MutableVector;
import androidx.compose.runtime.snapshots.MutableSnapshot;
import androidx.compose.runtime.snapshots.SnapshotIdSet;
import androidx.compose.runtime.snapshots.SnapshotKt;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.focus.FocusOwnerImpl;
import androidx.compose.ui.input.key.Key_androidKt;
import androidx.compose.ui.node.WeakReference;
import androidx.compose.ui.platform.AndroidPlatformTextInputSession;
import androidx.compose.ui.platform.AndroidUiDispatcher;
import androidx.compose.ui.platform.AndroidUiFrameClock$withFrameNanos$2$callback$1;
import androidx.compose.ui.platform.DelegatingSoftwareKeyboardController;
import androidx.compose.ui.platform.InputMethodSession;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import androidx.compose.ui.text.input.NullableInputConnectionWrapperApi24;
import androidx.compose.ui.text.input.TextInputService;

import coil.disk.DiskLruCache$Editor;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CancellableContinuationImpl;

import okhttp3.internal.connection.RealCall;

public final class ContinuationCallback implements Function1 {
    /**
     * Selects the branch in invoke: values 0 to 6 each have a case, and every other value runs the
     * default branch.
     */
    public final byte classId;
    /**
     * Its type depends on classId, and each branch casts it, so a mismatched pairing throws
     * ClassCastException at invoke time.
     */
    public final Object call;
    /**
     * Second captured object, cast per branch like call; branches 0, 1 and 4 do not use it.
     */
    public final Object continuation;

    public ContinuationCallback(Object call, Object continuation, byte classId) {
        this.classId = classId;
        this.call = call;
        this.continuation = continuation;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean handled = false;
        Unit unit = Unit.INSTANCE;
        switch (this.classId) {
            case 0: {
                Throwable th = (Throwable) obj;
                // Any Throwable from cancel is swallowed, so this callback never throws; the
                // incoming throwable is ignored.
                try {
                    RealCall call = (RealCall) this.call;
                    call.cancel();
                } catch (Throwable unused) {
                }
                return unit;
            }
            case 1: {
                KeyEvent nativeKeyEvent = ((androidx.compose.ui.input.key.KeyEvent) obj).nativeKeyEvent;
                LegacyTextFieldState legacyTextFieldState = (LegacyTextFieldState) this.call;
                // Only this exact combination of handle state, key code 4 and event type 1 clears
                // the selection and reports the key as consumed; anything else returns false.
                if (legacyTextFieldState.getHandleState() == HandleState.Selection && nativeKeyEvent.getKeyCode() == 4 && Key_androidKt.getType_ZmokQxo(nativeKeyEvent) == 1) {
                    ((TextFieldSelectionManager) this.continuation).deselect__kEHs6E$foundation(null);
                    handled = true;
                }
                return handled;
            }
            case 2: {
                KeyEvent keyEvent = ((androidx.compose.ui.input.key.KeyEvent) obj).nativeKeyEvent;
                FocusManager focusManager = (FocusManager) this.call;
                InputDevice device = keyEvent.getDevice();
                // Key handling goes ahead only for a device supporting source 513 that is not
                // virtual or whose event source is exactly 33554433, with event type 2, and with a
                // source other than 257; otherwise the result stays false.
                if (device != null && device.supportsSource(513) && ((!device.isVirtual() || keyEvent.getSource() == 33554433) && Key_androidKt.getType_ZmokQxo(keyEvent) == 2 && keyEvent.getSource() != 257)) {
                    // Key codes 19 to 22 each request a different focus direction, and the result
                    // is whatever moveFocus reports; FocusManager must be a FocusOwnerImpl or the
                    // cast fails.
                    if (BasicTextKt.isKeyCode_YhN2O0w(19, keyEvent)) {
                        FocusOwnerImpl focusOwnerImpl = (FocusOwnerImpl) focusManager;
                        handled = focusOwnerImpl.moveFocus_aToIllA(5, true);
                    } else if (BasicTextKt.isKeyCode_YhN2O0w(20, keyEvent)) {
                        FocusOwnerImpl focusOwnerImpl = (FocusOwnerImpl) focusManager;
                        handled = focusOwnerImpl.moveFocus_aToIllA(6, true);
                    } else if (BasicTextKt.isKeyCode_YhN2O0w(21, keyEvent)) {
                        FocusOwnerImpl focusOwnerImpl = (FocusOwnerImpl) focusManager;
                        handled = focusOwnerImpl.moveFocus_aToIllA(3, true);
                    } else if (BasicTextKt.isKeyCode_YhN2O0w(22, keyEvent)) {
                        FocusOwnerImpl focusOwnerImpl = (FocusOwnerImpl) focusManager;
                        handled = focusOwnerImpl.moveFocus_aToIllA(4, true);
                    } else if (BasicTextKt.isKeyCode_YhN2O0w(23, keyEvent)) {
                        // Code 23 reports the key as handled even when there is no keyboard
                        // controller to show.
                        SoftwareKeyboardController softwareKeyboardController = ((LegacyTextFieldState) this.continuation).keyboardController;
                        if (softwareKeyboardController != null) {
                            ((DelegatingSoftwareKeyboardController) softwareKeyboardController).show();
                        }
                        handled = true;
                    }
                }
                return handled;
            }
            case 3: {
                Throwable it = (Throwable) obj;
                DiskLruCache$Editor diskLruCache$Editor = (DiskLruCache$Editor) this.call;
                CancellableContinuationImpl cancellableContinuationImpl = (CancellableContinuationImpl) this.continuation;
                // Locking the editor's entry serialises this removal with other code that changes
                // the written list under the same lock.
                synchronized (diskLruCache$Editor.entry) {
                    ((ArrayList) diskLruCache$Editor.written).remove(cancellableContinuationImpl);
                }
                return unit;
            }
            case 4: {
                SnapshotIdSet snapshotIdSet = (SnapshotIdSet) obj;
                long l;
                // The post-increment hands out the current counter and advances it under the
                // global lock; with nextSnapshotId at 7 this snapshot gets 7 and the next gets 8,
                // so concurrent callers never share an id.
                synchronized (SnapshotKt.lock) {
                    l = SnapshotKt.nextSnapshotId++;
                }
                Function1 lambda = (Function1) this.call;
                Function1 function1 = (Function1) this.continuation;
                return new MutableSnapshot(l, snapshotIdSet, lambda, function1);
            }
            case 5: {
                Throwable it = (Throwable) obj;
                InputMethodSession inputMethodSession = (InputMethodSession) this.call;
                synchronized (inputMethodSession.lock) {
                    // Setting disposed inside the lock, before the connections are closed, lets
                    // other holders of the lock see that the session has ended.
                    inputMethodSession.disposed = true;
                    // Close every input connection still alive in this session
                    MutableVector connections = inputMethodSession.connections;
                    Object[] content = connections.content;
                    int size = connections.size;
                    for (int index = 0; index < size; index++) {
                        NullableInputConnectionWrapperApi24 wrapper = (NullableInputConnectionWrapperApi24) ((WeakReference) content[index]).get();
                        // A cleared weak reference or an already-closed wrapper is skipped;
                        // nulling delegate after closing keeps a later pass from closing it twice.
                        if (wrapper != null) {
                            RecordingInputConnection delegate = wrapper.delegate;
                            if (delegate != null) {
                                delegate.closeConnection();
                                wrapper.delegate = null;
                            }
                        }
                    }
                    inputMethodSession.connections.clear();
                }
                // The service's current session is reset and input stopped outside the session
                // lock, after every connection has been closed.
                TextInputService textInputService = ((AndroidPlatformTextInputSession) this.continuation).textInputService;
                textInputService._currentInputSession.set(null);
                textInputService.platformTextInputService.stopInput();
                return unit;
            }
            case 6: {
                Throwable th2 = (Throwable) obj;
                AndroidUiDispatcher androidUiDispatcher = (AndroidUiDispatcher) this.call;
                AndroidUiFrameClock$withFrameNanos$2$callback$1 frameCallback = (AndroidUiFrameClock$withFrameNanos$2$callback$1) this.continuation;
                // Removing under the dispatcher's lock keeps this in step with the code that
                // drains toRunOnFrame, so a cancelled frame wait does not stay queued.
                synchronized (androidUiDispatcher.lock) {
                    androidUiDispatcher.toRunOnFrame.remove(frameCallback);
                }
                return unit;
            }
            default: {
                Throwable it = (Throwable) obj;
                BroadcastFrameClock broadcastFrameClock = (BroadcastFrameClock) this.call;
                AndroidUiFrameClock$withFrameNanos$2$callback$1 frameCallback = (AndroidUiFrameClock$withFrameNanos$2$callback$1) this.continuation;
                ((Choreographer) broadcastFrameClock.onNewAwaiters).removeFrameCallback(frameCallback);
                return unit;
            }
        }
    }
}
