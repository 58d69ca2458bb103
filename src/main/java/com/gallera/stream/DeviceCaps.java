/*
 * Probes the device once for the tallest usable display height and for a hardware HEVC decoder
 * that handles 3840x2160, then stores both in static fields that the getters and summary read.
 * init is synchronized and checks the volatile done flag, so after one completed run every later
 * call returns at once. initAsync runs init on a named background thread. Each probe catches any
 * Throwable, marks it with Result.Failure and then replaces it with a fallback of 0 or false, so
 * init never fails because a probe threw. online reports whether an active network exists and
 * answers true when the lookup throws.
 */
package com.gallera.stream;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import java.util.ArrayList;

import kotlin.Result;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class DeviceCaps {
    public static final DeviceCaps INSTANCE = new DeviceCaps();
    /**
     * 0 stands for unknown: it is the value before init runs and after the display probe throws,
     * and summary turns it into "Screen unknown".
     */
    public static int displayHeight = 0;
    public static boolean hevc4k = false;
    /**
     * Written only as the last step of init, after both results are stored, so a thread that reads
     * true through this volatile field also sees both results.
     */
    private static volatile boolean done = false;

    private DeviceCaps() {}

    public final int getDisplayHeight() {
        return displayHeight;
    }

    public final boolean getHevc4k() {
        return hevc4k;
    }

    public static synchronized void init(Context context) {
        // getClass on a null context throws NullPointerException here, before the done check.
        context.getClass();
        if (done) {
            return;
        }
        Object height;
        try {
            Object systemService = context.getApplicationContext().getSystemService("window");
            systemService.getClass();
            Display defaultDisplay = ((WindowManager) systemService).getDefaultDisplay();
            Display.Mode[] supportedModes = defaultDisplay.getSupportedModes();
            supportedModes.getClass();
            // A mode counts by its height or by the height its width would have at 16:9
            ArrayList<Integer> heights = new ArrayList<>(supportedModes.length);
            for (Display.Mode mode : supportedModes) {
                // A 3840x1600 mode gives max(1600, 3840*9/16 = 2160) = 2160, and a 1920x1080 mode
                // gives 1080, so a wide panel is rated by its width.
                heights.add(Integer.valueOf(Math.max(mode.getPhysicalHeight(), (mode.getPhysicalWidth() * 9) / 16)));
            }
            // The current mode is added with the same rule, so the list always has at least one
            // entry even when getSupportedModes returns none.
            Integer num = CollectionsKt.maxOrNull(CollectionsKt.plus(heights, Integer.valueOf(Math.max(defaultDisplay.getMode().getPhysicalHeight(), (defaultDisplay.getMode().getPhysicalWidth() * 9) / 16))));
            height = num != null ? num.intValue() : 0;
        } catch (Throwable e) {
            height = new Result.Failure(e);
        }
        Integer fallbackHeight = 0;
        boolean failed = height instanceof Result.Failure;
        // A thrown probe leaves displayHeight at 0 rather than stopping init, so the codec probe
        // below still runs.
        if (failed) {
            height = fallbackHeight;
        }
        displayHeight = ((Number) height).intValue();
        Object hevcResult;
        try {
            // The 0 argument is MediaCodecList.REGULAR_CODECS, the codec set used for normal
            // playback.
            MediaCodecInfo[] codecInfos = new MediaCodecList(0).getCodecInfos();
            codecInfos.getClass();
            boolean found = false;
            int i = 0;
            while (true) {
                if (i >= codecInfos.length) {
                    break;
                }
                MediaCodecInfo mediaCodecInfo = codecInfos[i];
                // Encoders are skipped because only playback capability matters here.
                if (!mediaCodecInfo.isEncoder()) {
                    String[] supportedTypes = mediaCodecInfo.getSupportedTypes();
                    supportedTypes.getClass();
                    int length = supportedTypes.length;
                    int typeIndex = 0;
                    String str = null;
                    while (true) {
                        if (typeIndex >= length) {
                            break;
                        }
                        String type = supportedTypes[typeIndex];
                        // The last argument turns off case folding, so only the exact MIME type
                        // "video/hevc" matches.
                        if (StringsKt.equals(type, "video/hevc", false)) {
                            str = type;
                            break;
                        }
                        typeIndex++;
                    }
                    if (str != null) {
                        boolean hardwareAccelerated;
                        if (Build.VERSION.SDK_INT >= 29) {
                            hardwareAccelerated = mediaCodecInfo.isHardwareAccelerated();
                        } else {
                            // Before API 29 the software codecs are recognised by their name prefix
                            String name = mediaCodecInfo.getName();
                            name.getClass();
                            // Both name prefixes are compared ignoring case, and a codec that
                            // matches either one counts as software.
                            if (!StringsKt.startsWith(name, "OMX.google.", true)) {
                                String name2 = mediaCodecInfo.getName();
                                name2.getClass();
                                hardwareAccelerated = !StringsKt.startsWith(name2, "c2.android.", true);
                            } else {
                                hardwareAccelerated = false;
                            }
                        }
                        if (hardwareAccelerated) {
                            MediaCodecInfo.VideoCapabilities videoCapabilities = mediaCodecInfo.getCapabilitiesForType(str).getVideoCapabilities();
                            // The search stops at the first hardware HEVC decoder that accepts
                            // 3840x2160. A null VideoCapabilities is skipped.
                            if (videoCapabilities != null && videoCapabilities.isSizeSupported(3840, 2160)) {
                                found = true;
                                break;
                            }
                        }
                    }
                }
                i++;
            }
            hevcResult = found;
        } catch (Throwable e) {
            hevcResult = new Result.Failure(e);
        }
        Boolean bool = Boolean.FALSE;
        // If the codec probe throws, the result is false, so no 4K decoder is assumed.
        if (hevcResult instanceof Result.Failure) {
            hevcResult = bool;
        }
        hevc4k = ((Boolean) hevcResult).booleanValue();
        done = true;
    }

    /**
     * done is read without the lock so that no thread is started once caps are known. A thread
     * that starts anyway finds done set inside init and returns.
     */
    public static void initAsync(Context context) {
        context.getClass();
        if (done) {
            return;
        }
        Context applicationContext = context.getApplicationContext();
        // The thread captures only the application context, not the context that was passed in.
        new Thread(() -> {
            // Any throwable is swallowed so the "device-caps" thread ends quietly.
            try {
                init(applicationContext);
            } catch (Throwable e) {
            }
        }, "device-caps").start();
    }

    /**
     * Returns false only when a ConnectivityManager is found and it reports no active network. A
     * missing manager also gives false, while an exception gives true.
     */
    public static boolean online(Context context) {
        context.getClass();
        Object result;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(ConnectivityManager.class);
            Network activeNetwork = connectivityManager != null ? connectivityManager.getActiveNetwork() : null;
            result = activeNetwork != null;
        } catch (Throwable e) {
            result = new Result.Failure(e);
        }
        Boolean bool = Boolean.TRUE;
        if (result instanceof Result.Failure) {
            result = bool;
        }
        return ((Boolean) result).booleanValue();
    }

    /**
     * Reads the static fields directly, so before init finishes it reports "Screen unknown" and
     * "no". For example, 2160 gives "4K screen", 1080 gives "Full HD screen" and 720 gives "HD
     * screen".
     */
    public static String summary() {
        int i = displayHeight;
        return (i >= 2000 ? "4K screen" : i >= 1000 ? "Full HD screen" : i > 0 ? "HD screen" : "Screen unknown") + " · 4K-Decoder: " + (hevc4k ? "yes" : "no");
    }
}
