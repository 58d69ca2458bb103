/*
 * Holds the library-wide default request options and decides whether a request may accept an image
 * whose size is not exact.
 */
package coil.util;

import android.graphics.Bitmap;

import coil.request.CachePolicy;
import coil.request.DefaultRequestOptions;
import coil.request.ImageRequest;
import coil.size.DisplaySizeResolver;
import coil.size.Precision;
import coil.transition.NoneTransition$Factory;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.android.HandlerContext;
import kotlinx.coroutines.internal.MainDispatcherLoader;
import kotlinx.coroutines.scheduling.DefaultIoScheduler;
import kotlinx.coroutines.scheduling.DefaultScheduler;

import okhttp3.internal.Util$$ExternalSyntheticLambda2;

public abstract class _Requests {
    public static final DefaultRequestOptions DEFAULT_REQUEST_OPTIONS;

    static {
        DefaultScheduler defaultScheduler = Dispatchers.Default;
        HandlerContext immediate = MainDispatcherLoader.dispatcher.immediate;
        DefaultIoScheduler defaultIoScheduler = DefaultIoScheduler.INSTANCE;
        Bitmap.Config bitmapConfig = _Utils.DEFAULT_BITMAP_CONFIG;
        // Defaults use the main immediate dispatcher first and the IO scheduler in the next three
        // positions, no transition, automatic precision, and all three cache policies enabled.
        DEFAULT_REQUEST_OPTIONS = new DefaultRequestOptions(immediate, defaultIoScheduler, defaultIoScheduler, defaultIoScheduler, NoneTransition$Factory.NONE, Precision.AUTOMATIC, bitmapConfig, false, CachePolicy.ENABLED, CachePolicy.ENABLED, CachePolicy.ENABLED);
    }

    public static final boolean getAllowInexactSize(ImageRequest imageRequest) {
        // Ordinal 0 gives false and ordinal 1 gives true; for ordinal 2 inexact size is allowed
        // only when no size resolver was explicitly set and the resolver in use is a
        // DisplaySizeResolver.
        int ordinal = imageRequest.precision.ordinal();
        if (ordinal != 0) {
            if (ordinal == 1) {
                return true;
            }
            if (ordinal == 2) {
                return imageRequest.defined.sizeResolver == null && imageRequest.sizeResolver instanceof DisplaySizeResolver;
            }
            // Any other ordinal calls m() and, if that returns, falls through to false.
            Util$$ExternalSyntheticLambda2.m();
        }
        return false;
    }
}
