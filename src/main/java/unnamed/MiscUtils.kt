/*
 * Holds an abstract base whose subclasses supply typefaces, MediaFormats and decoders, plus a
 * companion of unrelated static helpers. The helper groups cover AAC AudioSpecificConfig bits,
 * checks of a component's theme and text appearance, blocking on and chaining futures, and running
 * coroutine blocks. Other groups cover 4x4 matrix and packed-offset math, scheduled download
 * entries in a key-value store, and ContactsContract batch operations. The groups share no state;
 * calls go only between helpers of the same group. For example, both obtain methods run the theme
 * checks before obtainStyledAttributes, and the contact insert builders thread one running counter
 * through addOperation and shouldYield.
 */
package unnamed

import android.app.AppOpsManager
import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.Typeface
import android.media.MediaFormat
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.provider.ContactsContract
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import java.io.IOException
import java.util.ArrayList
import java.util.Locale
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.locks.LockSupport
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.jvm.functions.Function2

/**
 * Subclasses choose which font and decoder paths exist. The open font-request hooks default to
 * "unsupported" and null, and the font-list path throws unless a subclass overrides it.
 */
abstract class MiscUtils {

    constructor() {
        ConcurrentHashMap<Any, Any>()
    }

    constructor(marker: Int)

    /**
     * With these defaults, only a subclass that overrides them ever takes the font-request path;
     * callers of the base see false and then null.
     */
    open fun isFontRequestSupported(request: rq6): Boolean = false
    open fun createFontRequestResult(request: rq6): k40? = null
    /**
     * The message ties this path to API 29 and later, so a subclass for older levels keeps this
     * throwing default and callers there must use the other create methods.
     */
    open fun createFromFontInfoWithFallback(context: Context, fonts: List<*>, style: Int): Typeface? =
        throw IllegalStateException("createFromFontInfoWithFallback must only be called on API 29+")

    abstract fun getMimeType(): String

    abstract fun createMediaFormat(req: rq6): MediaFormat


    abstract fun createFromResource(context: Context, resources: Resources, id: Int, path: String): Typeface
    abstract fun createFromFontFamily(
        context: Context,
        family: ox2,
        resources: Resources,
        id: Int
    ): Typeface


    abstract fun createFromFontFiles(context: Context, files: Array<wx2>, style: Int): Typeface

    /**
     * Checked exceptions are declared so Java callers can catch a codec that cannot be created or
     * accessed.
     */
    @Throws(IOException::class, IllegalAccessException::class)
    abstract fun createDecoder(
        format: MediaFormat,
        codecName: String,
        config: uq5
    ): kj3

    companion object {
        /**
         * Reads an MPEG-4 AudioSpecificConfig from the bit reader and returns its sample rate,
         * channel count and codec string in an l. For SBR (5) and PS (29), the explicit extension
         * rate replaces the core rate and a second object type follows. With validateConfig,
         * unsupported object types and epConfig values throw. A zero channel configuration returns
         * null. Without validateConfig, the GASpecificConfig bits are not read at all.
         */
        @JvmStatic
        fun parseAudioSpecificConfig(bits: wp5, validateConfig: Boolean): l? {
            // The object type is 5 bits, and 31 escapes to a 6-bit extension: 31 followed by 10 in
            // the next six bits gives type 32 + 10 = 42.
            var audioId = bits.g(5)

            if (audioId == 31) {
                audioId = 32 + bits.g(6)
            }
            // The sampling frequency field comes before the 4-bit channel configuration, so the
            // reads must stay in this order.
            var sampleRate = readAacSamplingFrequency(bits)
            var chanId = bits.g(4)

            // The codec string is taken from the object type read before the SBR/PS branch, so it
            // keeps type 5 or 29 even though audioId is replaced below.
            val mime = ns5.e(audioId, "mp4a.40.")
            // Example: a 22050 Hz core rate followed by extension index 3 reports SAMPLE_RATES[3]
            // = 48000. The type read next is the underlying codec, which is what the checks below
            // test.
            if (audioId == 5 || audioId == 29) {
                sampleRate = readAacSamplingFrequency(bits)
                audioId = bits.g(5)
                if (audioId == 31) {
                    audioId = 32 + bits.g(6)
                }
                // Object type 22 carries its own 4-bit channel configuration here, and it replaces
                // the one read earlier.
                if (audioId == 22) chanId = bits.g(4)
            }
            if (validateConfig) {
                // Accepted types are 1, 2, 3, 4, 6, 7, 17 and 19 to 23; any other type throws
                // before any further bits are read.
                if (audioId != 1 && audioId != 2 && audioId != 3 && audioId != 4 && audioId != 6 && audioId != 7 && audioId != 17) {
                    when (audioId) {
                        19, 20, 21, 22, 23 -> {}
                        else -> throw aq5.c("Unsupported audio object type: $audioId")
                    }
                }
                // GASpecificConfig: frameLengthFlag is only logged, and dependsOnCoreCoder set
                // means a 14-bit core coder delay is skipped. Both flags are consumed either way,
                // keeping the reader aligned.
                if (bits.f()) bk0.T(
                    "AacUtil",
                    "Unexpected frameLengthFlag = 1"
                )
                if (bits.f()) bits.o(
                    14
                )
                val extensionFlag = bits.f()
                // Channel configuration 0 puts the layout in a program config element, which this
                // method does not parse, so the whole result is null.
                if (chanId == 0) {
                    ap6.d()
                    return null
                }
                // Types 6 and 20 carry a 3-bit layerNr, which is skipped.
                if (audioId == 6 || audioId == 20) bits.o(3)
                // The extension bits depend on the type: 16 bits for type 22 and 3 resilience
                // flags for types 17, 19, 20 and 23. A final 1-bit flag follows for every type
                // that reaches here.
                if (extensionFlag) {
                    if (audioId == 22) bits.o(16)
                    if (audioId == 17 || audioId == 19 || audioId == 20 || audioId == 23) bits.o(
                        3
                    )
                    bits.o(1)
                }
                // The error-resilient types carry a 2-bit epConfig. Values 0 and 1 pass; 2 and 3
                // throw.
                when (audioId) {
                    17, 19, 20, 21, 22, 23 -> {
                        val epConfig = bits.g(2)
                        if (epConfig == 2 || epConfig == 3) {
                            throw aq5.c("Unsupported epConfig: $epConfig")
                        }
                    }
                }
            }

            // chanId is 4 bits, so it always indexes inside the 16-entry table. Example: 2 gives 2
            // channels, 7 gives 8, and 11 gives 7.
            val channelCount = CHANNEL_CONFIG_MAP[chanId]

            // Table entries of -1 mark reserved configurations, for example 8 or 15, and throw
            // instead of producing a count.
            if (channelCount == -1) throw aq5.a(
                null,
                null
            )
            // Field a receives the rate, b the channel count and c the codec string.
            return l().apply {
                this.a = sampleRate
                this.b = channelCount
                this.c = mime
            }
        }


        /**
         * Indexed by the 4-bit sampling frequency index 0 to 12. Index 13 and 14 are rejected, and
         * 15 means a literal 24-bit rate follows.
         */
        @JvmField
        val SAMPLE_RATES = intArrayOf(
            96000, 88200, 64000, 48000, 44100, 32000,
            24000, 22050, 16000, 12000, 11025, 8000, 7350
        )

        /**
         * Maps channel configuration 0 to 15 to a channel count. Entry 0 stays 0 and reserved
         * entries hold -1; parseAudioSpecificConfig rejects both.
         */
        @JvmField
        val CHANNEL_CONFIG_MAP = intArrayOf(
            0, 1, 2, 3, 4, 5, 6, 8, -1, -1, -1, 7, 8, -1, 8, -1
        )

        /**
         * One-attribute arrays for checkThemeStyle: if the current theme cannot resolve the
         * attribute, the component is reported as needing the named theme.
         */
        @JvmField
        val APPCOMPAT_THEME_ATTRS = intArrayOf(2130968898)

        @JvmField
        val MATERIAL_THEME_ATTRS = intArrayOf(2130968905)

        /**
         * Index 15 requires at least 24 remaining bits and reads the rate literally. Index 0 to 12
         * is a table lookup, so index 4 gives 44100. Index 13 and 14 throw.
         */
        @JvmStatic
        @Throws(aq5::class)
        fun readAacSamplingFrequency(bits: wp5): Int {
            val idx = bits.g(4)
            return if (idx == 15) {
                if (bits.b() < 24) throw aq5.a(
                    null,
                    "AAC header insufficient data"
                )
                bits.g(24)
            } else if (idx < 13) {
                SAMPLE_RATES[idx]
            } else {
                throw aq5.a(
                    null,
                    "AAC header wrong Sampling Frequency Index"
                )
            }
        }

        /**
         * Runs the theme and text appearance checks before reading the attributes, so a mis-themed
         * component is reported before any styled value is used. The caller owns the returned
         * TypedArray and should recycle it.
         */
        @JvmStatic
        fun obtainValidatedStyledAttributes(
            context: Context,
            attrs: AttributeSet?,
            set: IntArray,
            defStyleAttr: Int,
            defStyleRes: Int,
            vararg textAppearanceResIds: Int
        ): TypedArray {
            checkThemeAttrs(context, attrs, defStyleAttr, defStyleRes)
            checkTextAppearance(
                context,
                attrs,
                set,
                defStyleAttr,
                defStyleRes,
                *textAppearanceResIds
            )
            return context.obtainStyledAttributes(attrs, set, defStyleAttr, defStyleRes)
        }

        /**
         * Same checks and the same attribute read as obtainValidatedStyledAttributes. The
         * TypedArray is passed to k63 together with the context instead of being returned
         * directly.
         */
        @JvmStatic
        fun obtainValidatedThemedAttributes(
            context: Context,
            attrs: AttributeSet?,
            set: IntArray,
            defStyleAttr: Int,
            defStyleRes: Int,
            vararg textAppearanceResIds: Int
        ): k63 {
            checkThemeAttrs(context, attrs, defStyleAttr, defStyleRes)
            checkTextAppearance(
                context,
                attrs,
                set,
                defStyleAttr,
                defStyleRes,
                *textAppearanceResIds
            )
            return k63(context, context.obtainStyledAttributes(attrs, set, defStyleAttr, defStyleRes))
        }

        /**
         * Stops at the first attribute the theme cannot resolve. On that path the array is
         * recycled before en.g receives the message, and the method returns right after. An empty
         * themeAttrs passes without a report.
         */
        @JvmStatic
        fun checkThemeStyle(context: Context, themeAttrs: IntArray, themeErrorMessage: String) {
            val array = context.obtainStyledAttributes(themeAttrs)
            for (i in themeAttrs.indices) {
                if (!array.hasValue(i)) {
                    array.recycle()
                    en.g(
                        ns5.i("The style on this component requires your app theme to be ", themeErrorMessage, " (or a descendant).")
                    )
                    return
                }
            }
            array.recycle()
        }

        /**
         * Index 1 of rb6.K is read as a flag. When the flag is set and the theme attribute checked
         * below is missing or resolves to boolean false, the Material theme check runs. The
         * AppCompat check runs in every case.
         */
        @JvmStatic
        fun checkThemeAttrs(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
            val array = context.obtainStyledAttributes(attrs, rb6.K, defStyleAttr, defStyleRes)
            val enforceMaterialTheme = array.getBoolean(1, false)
            array.recycle()
            if (enforceMaterialTheme) {
                val value = TypedValue()
                if (!context.theme.resolveAttribute(2130969302, value, true) ||
                    value.type == TypedValue.TYPE_INT_BOOLEAN && value.data == 0
                ) {
                    checkThemeStyle(
                        context,
                        MATERIAL_THEME_ATTRS,
                        "Theme.MaterialComponents"
                    )
                }
            }
            checkThemeStyle(context, APPCOMPAT_THEME_ATTRS, "Theme.AppCompat")
        }

        /**
         * Index 2 of rb6.K decides whether this check runs at all; when it is false, the method
         * returns at once.
         */
        @JvmStatic
        fun checkTextAppearance(
            context: Context,
            attrs: AttributeSet?,
            set: IntArray,
            defStyleAttr: Int,
            defStyleRes: Int,
            vararg textAppearanceResIds: Int
        ) {
            val array = context.obtainStyledAttributes(attrs, rb6.K, defStyleAttr, defStyleRes)
            var valid = false
            if (!array.getBoolean(2, false)) {
                array.recycle()
                return
            }
            // Each vararg value is read as an index into the attributes obtained for set. Every
            // listed index must resolve to a resource, and one missing entry fails the check. With
            // no values given, index 0 of rb6.K must resolve instead.
            if (textAppearanceResIds.isNotEmpty()) {
                val styled = context.obtainStyledAttributes(attrs, set, defStyleAttr, defStyleRes)
                var allFound = true
                for (styleIndex in textAppearanceResIds) {
                    if (styled.getResourceId(styleIndex, -1) == -1) {
                        allFound = false
                        break
                    }
                }
                styled.recycle()
                valid = allFound
            } else if (array.getResourceId(0, -1) != -1) {
                valid = true
            }
            // Recycled on every path that reaches here; the early return above recycles it
            // separately.
            array.recycle()
            if (valid) {
                return
            }
            en.g(
                "This component requires that you specify a valid TextAppearance attribute. Update your app theme to inherit from Theme.MaterialComponents (or a descendant)."
            )
        }


        /**
         * A null value gets the shared lq3.y instance instead of a new object, and every other
         * value is wrapped in a new lq3.
         */
        @JvmStatic
        fun immediateFuture(value: Any?): lq3 {
            if (value == null) {
                return lq3.y
            }
            return lq3(value, 0)
        }

        /**
         * The isDone state and the message go to zk4.m before the read, so this call is meant for
         * futures that have already completed.
         */
        @JvmStatic
        @Throws(ExecutionException::class)
        fun getDoneUninterruptibly(future: Future<*>): Any? {
            zk4.m("Future was expected to be done, $future", future.isDone)
            return getUninterruptibly(future)
        }

        /**
         * A listener built from outputFuture is always added to the source future on the given
         * executor. Only when strong is a second listener, built from the source, also added to
         * outputFuture on az1.a().
         */
        @JvmStatic
        fun propagateFuture(
            strong: Boolean,
            future: hc4,
            outputFuture: vf0,
            executor: az1
        ) {
            addListener(
                future, rk5(outputFuture, 20), executor
            )
            if (strong) {
                outputFuture.a(ed4(future, 20), az1.a())
            }
        }

        /**
         * get() is retried after each interrupt, so the call blocks until the future finishes.
         * ExecutionException and any other exception from get() still propagate.
         */
        @JvmStatic
        @Throws(ExecutionException::class)
        fun getUninterruptibly(future: Future<*>): Any? {
            var interrupted = false
            try {
                while (true) {
                    try {
                        return future.get()
                    } catch (e: InterruptedException) {
                        interrupted = true
                    }
                }
            } finally {
                // The interrupt flag is restored only after the value or exception has been
                // obtained, so callers still see that an interrupt happened.
                if (interrupted) {
                    Thread.currentThread().interrupt()
                }
            }
        }

        /**
         * The callback is wrapped together with the future in j43, so it runs on the given
         * executor once the future finishes.
         */
        @JvmStatic
        fun addListener(future: hc4, callback: g43, executor: Executor) {
            future.a(
                j43(0, future, callback), executor
            )
        }

        /**
         * An already finished future is returned unchanged. Otherwise a new vf0 is linked to the
         * source with strong set to false, so only the source-to-output listener exists, and its
         * yf0 is returned.
         */
        @JvmStatic
        fun nonCancellationPropagating(future: hc4): hc4 {
            if (future.isDone) {
                return future
            }
            val output = vf0()
            val delegate = rc1::class.java
            output.c = ax6()
            val result = yf0(output)
            output.b = result
            // Field a holds the class object until propagation succeeds; after that it is replaced
            // by a description string naming the source future.
            output.a = delegate
            try {
                propagateFuture(
                    false,
                    future,
                    output,
                    az1.a()
                )
                output.a = "nonCancellationPropagating[$future]"
            } catch (e: Exception) {
                // If linking throws, the exception goes into the returned result through result.c
                // instead of escaping to the caller.
                result.c(e)
            }
            return result
        }


        /**
         * The same wt0 object is both registered on the source and returned, so the caller holds
         * the object that runs once the source finishes.
         */
        @JvmStatic
        fun addAsyncCallback(
            future: hc4,
            function: eo,
            executor: Executor
        ): wt0 {
            val output = wt0(
                function,
                future
            )
            future.a(output, executor)
            return output
        }

        /**
         * A missing start time yields -1. Otherwise the result is a plain difference, so
         * scheduledAt 1000 and now 1500 give 500.
         */
        @JvmStatic
        fun durationSince(scheduledAt: Long?, now: Long): Long {
            return if (scheduledAt != null) now - scheduledAt else -1L
        }

        /**
         * Alpha is scaled from 0..255 to 0..1 and printed with three decimals; Locale.US keeps a
         * dot as the decimal separator. Example: 0x80FF0000 gives rgba(255,0,0,0.502), since 128 /
         * 255 ≈ 0.502.
         */
        @JvmStatic
        fun colorToRgbaString(color: Int): String {
            val alpha = Color.alpha(color) / 255.0
            return String.format(Locale.US, "rgba(%d,%d,%d,%.3f)", Color.red(color), Color.green(color), Color.blue(color), alpha)
        }

        /**
         * Packs 5 bits of object type, 4 bits of frequency index, 4 bits of channel configuration
         * and 3 zero bits into two bytes. Example: type 2, index 4 and channels 2 give 0x12 0x10.
         * Masking drops out-of-range high bits.
         */
        @JvmStatic
        fun buildAudioSpecificConfig(audioObjectType: Int, sampleRateIndex: Int, channelConfig: Int): ByteArray {
            return byteArrayOf(
                (audioObjectType shl 3 and 248 or (sampleRateIndex shr 1 and 7)).toByte(),
                (sampleRateIndex shl 7 and 128 or (channelConfig shl 3 and 120)).toByte()
            )
        }

        /**
         * A single worker thread runs the submitted tasks one at a time, in submission order.
         */
        @JvmStatic
        fun newNetworkExecutor(): ExecutorService {
            val factory = n65("Firebase-Messaging-Network-Io", 0)
            return Executors.newSingleThreadExecutor(factory)
        }

        /**
         * Prefers the application context so the preferences are not tied to a short-lived
         * context. Mode 0 is private mode, and setProxyRetention reads the same file.
         */
        @JvmStatic
        fun getMessagingPrefs(context: Context): SharedPreferences {
            val appContext = context.getApplicationContext()
            return (if (appContext == null) context else appContext).getSharedPreferences(
                "com.google.firebase.messaging",
                0
            )
        }

        /**
         * SMALL selects compact and DEFAULT selects full; any other size value yields null.
         */
        @JvmStatic
        fun selectBySize(size: tp3, compact: ld0, full: ld0, options: gr3): ld0? {
            return when (size.a) {
                rp3.SMALL -> compact
                rp3.DEFAULT -> full
                else -> null
            }
        }

        // Runs the block with the context's thread state installed, restoring it once the block completes.
        @JvmStatic
        suspend fun callWithSuspendContext(
            context: vc1, value: Any?, countOrElement: Any?,
            block: suspend (Any?) -> Any?
        ): Any? {
            // The previous thread state returned here is what the finally block restores, even if
            // the block throws.
            val oldValues = ab8.c(context, countOrElement)

            try {
                // The block starts in the caller's frame without interception. A result it
                // produces without suspending is returned directly. If it suspends, the wrapped
                // continuation carries context to its later resumption.
                return suspendCoroutineUninterceptedOrReturn { continuation ->
                    block.startCoroutineUninterceptedOrReturn(value, hs7(continuation, context))
                }
            } finally {
                // This also runs when the block suspends, because the call then returns at once
                // with the suspension marker. Restoring therefore happens at the first suspension,
                // not when the block finishes.
                ab8.a(context, oldValues)
            }
        }

        // Starts the block on an event loop bound to the current thread and parks until it completes.
        @JvmStatic
        fun runBlockingIn(context: vc1, block: Function2<Any?, Continuation<Any?>, Any?>): Any? {
            // Without an interceptor in the context, a thread-local event loop is fetched and
            // added to the context. With one, the existing thread-local loop is only read, and it
            // may be null.
            val interceptor = context.P(gc5.B) as xc1?
            val eventLoop: yd2?
            var newContext: vc1
            if (interceptor == null) {
                eventLoop = cb8.a()
                newContext = el1.i(t92.g, context.E(eventLoop), true)
            } else {
                eventLoop = cb8.a.get() as yd2?
                newContext = el1.i(t92.g, context, true)
            }
            // Adds d02.a when the built context still has no interceptor, unless the context is
            // d02.a itself.
            if (newContext !== d02.a && newContext.P(gc5.B) == null) {
                newContext = newContext.E(d02.a)
            }
            // The coroutine is bound to the current thread, which later parks on it while waiting.
            val coroutine = i90(newContext, Thread.currentThread(), eventLoop)
            coroutine.o0(hd1.DEFAULT, coroutine, block)
            val loop = coroutine.C
            // Paired with loop?.c0(false) in the finally block, which runs even if the wait ends
            // with an exception.
            loop?.e0(false)
            try {
                while (true) {
                    // With no event loop, the thread parks without a time limit until it is
                    // unparked.
                    val parkNanos = loop?.f0() ?: Long.MAX_VALUE
                    // Completion is checked before each park, so a block that already finished
                    // during start never parks.
                    if (coroutine.X()) {
                        break
                    }
                    LockSupport.parkNanos(coroutine, parkNanos)
                    // An interrupt cancels the coroutine with an InterruptedException rather than
                    // leaving the loop. The wait continues until the coroutine reports completion.
                    if (Thread.interrupted()) {
                        coroutine.u(InterruptedException())
                    }
                }
            } finally {
                loop?.c0(false)
            }
            // A failed outcome arrives as an n21, and its cause is thrown to the caller; any other
            // value is returned as the result.
            val result = pz3.a(coroutine.R())
            val failure = result as? n21
            if (failure != null) {
                throw failure.a
            }
            return result
        }

        /**
         * Applies a 4x4 matrix, stored with translation in elements 12 and 13, to a 2D point with
         * z = 0, then divides by w. If 1/w is infinite or NaN, for example when w is 0, both
         * coordinates become 0. Example: with m[12] = 5, m[13] = 3 and an identity matrix
         * otherwise, (1, 2) maps to (6, 5).
         */
        @JvmStatic
        fun transformPackedOffset(packed: Long, m: FloatArray): Long {
            val x = oh5.d(packed)
            val y = oh5.e(packed)

            val denominator = 1f / (x * m[3] + y * m[7] + m[15])
            val cleanedDenominator =
                if (denominator.isInfinite()
                    || denominator.isNaN()
                ) 0f else denominator
            return gw3.b(
                (x * m[0] + y * m[4] + m[12]) * cleanedDenominator,
                (x * m[1] + y * m[5] + m[13]) * cleanedDenominator
            )
        }


        /**
         * Both long fields start at Long.MIN_VALUE and the flag starts false. copyWithDefaults
         * carries these three fields over unchanged from the value it copies.
         */
        @JvmStatic
        fun createAnimatedValue(
            initialValue: Float,
            initialVelocity: Float,
        ): hh = hh(
            initialValue,
            jh(initialVelocity),
            Long.MIN_VALUE,
            Long.MIN_VALUE,
            false,
        )

        /**
         * Bit 1 of overwriteMask takes the value from layered.g, and without it the value is 0f.
         * Bit 2 takes the target from layered.r, and without it the target argument is used. So
         * mask 3 copies both, and mask 0 gives value 0 and the given target.
         */
        @JvmStatic
        fun copyWithDefaults(
            layered: hh,
            target: Float,
            overwriteMask: Int,
        ): hh {
            val targetValue = if ((overwriteMask and 1) != 0) (layered.g.value as Number).toFloat() else 0f
            val targetTarget = if ((overwriteMask and 2) != 0) (layered.r as jh).e else target
            return hh(
                targetValue,
                jh(targetTarget),
                layered.y,
                layered.A,
                layered.B,
            )
        }

        /**
         * Decodes every entry stored under "scheduled_tasks", keeping the store's iteration order.
         * An entry that fails to decode, or is not a String, is logged and skipped, so one bad
         * entry does not drop the others.
         */
        @JvmStatic
        fun getAllScheduledTasks(store: mr7): ArrayList<w57> {
            val tasks = ArrayList<w57>()
            for ((taskKey, value) in store.s("scheduled_tasks").entries) {
                val result = runCatching { w05.a.a(w57.Companion.serializer(), value as String) as w57 }
                if (result.isSuccess) {
                    tasks.add(result.getOrThrow())
                }
                val error = result.exceptionOrNull()
                if (error != null) {
                    Log.w("BackgroundDownloader", "Skipping undecodable scheduled item " + (taskKey as String) + ": " + error)
                }
            }
            return tasks
        }

        /**
         * Reads the entry through store.r, while popScheduledTask uses store.x. A missing key and
         * a failed decode both return null; only the failure is logged.
         */
        @JvmStatic
        fun peekScheduledTask(store: mr7, taskKey: String): w57? {
            val value = store.r("scheduled_tasks", taskKey) ?: return null
            val result = runCatching { w05.a.a(w57.Companion.serializer(), value) as w57 }
            val error = result.exceptionOrNull()
            if (error != null) {
                Log.w("BackgroundDownloader", "Skipping undecodable scheduled item $taskKey: $error")
            }
            return result.getOrNull()
        }


        /**
         * store.x runs before decoding, so whatever it does to the entry happens even when the
         * value then fails to decode. A null result does not tell the caller which of the two
         * cases occurred.
         */
        @JvmStatic
        fun popScheduledTask(store: mr7, taskKey: String): w57? {
            val value = store.x("scheduled_tasks", taskKey) ?: return null
            val result = runCatching { w05.a.a(w57.Companion.serializer(), value) as w57 }
            val error = result.exceptionOrNull()
            if (error != null) {
                Log.w("BackgroundDownloader", "Skipping undecodable popped scheduled item $taskKey: $error")
            }
            return result.getOrNull()
        }


        @JvmStatic
        suspend fun resolveFreshRequest(context: Context, request: g68): g68 {
            val resolved = ks6()
            // With no auth block, the method skips straight to the signing step below.
            val auth = request.y?.d
            if (auth != null) {
                val expiresAt = auth.d
                // Refresh when the credentials expire within the next ten seconds.
                if (expiresAt != null && System.currentTimeMillis() + 10000L > expiresAt && auth.i != null) {
                    // Only the URL, URL list, headers and auth block are taken from the refreshed
                    // request, and a null refreshed auth keeps the original one. When refresh
                    // returns null, the original request continues.
                    val refreshed = do9.J(rq1.y, ya6(context, request, null, 7)) as g68?
                    if (refreshed != null) {
                        resolved.g = g68.a(
                            request, refreshed.b, refreshed.c, null, refreshed.e, null,
                            refreshed.y ?: request.y, 528482281
                        )
                    }
                }
                // From here the holder always contains a request, either refreshed or original. A
                // request whose auth has no d block is returned without query signing.
                val current = resolved.g as g68? ?: request
                resolved.g = current
                val currentAuth = current.y?.d ?: return current
                // The same helper builds query parameters from currentAuth.c and, below, headers
                // from currentAuth.b. The parameters are appended to the main URL and to every URL
                // in the list.
                val queryParams = currentAuth.b(currentAuth.c)
                val uri = gt.a((resolved.g as g68).b, queryParams)
                val urls = (resolved.g as g68).c
                val signedUrls = ArrayList<String>(p01.m(urls, 10))
                for (url in urls) {
                    signedUrls.add(gt.a(url as String, queryParams).toString())
                }
                // The auth headers are added with putAll, so they replace any existing header of
                // the same name.
                val headers = pm4.j((resolved.g as g68).e)
                headers.putAll(currentAuth.b(currentAuth.b))
                resolved.g = g68.a(resolved.g as g68, uri.toString(), signedUrls, null, headers, null, null, 536870889)
            }
            val base = resolved.g as g68? ?: request
            resolved.g = base
            // This check reads the original request's y, not a refreshed one. When it has no b,
            // the request built so far is returned without the second ya6 step.
            if (request.y?.b == null) {
                return base
            }
            // If this step returns null, the request built so far is returned unchanged. Otherwise
            // its URL, URL list and headers replace those fields.
            val signed = do9.J(rq1.y, ya6(context, resolved, null, 6)) as g68?
            if (signed != null) {
                return g68.a(resolved.g as g68, signed.b, signed.c, null, signed.e, null, null, 536870889)
            }
            return resolved.g as g68
        }

        /**
         * Only a ViewGroup parent is detached from. endViewTransition runs before removeView so a
         * view that the parent still holds for a pending transition is released too. Visibility
         * and translationY are reset in every case, so the view is visible and unshifted when
         * reused.
         */
        @JvmStatic
        fun detachFromParent(view: View) {
            val p: ViewParent? = view.getParent()
            val container = (if (p is ViewGroup) p else null)
            if (container != null) {
                container.endViewTransition(view)
                container.removeView(view)
            }
            view.visibility = View.VISIBLE
            view.translationY = 0.0f
        }

        @JvmStatic
        fun provideSaveableRegistry(content: y31, composer: s51, changed: Int) {
            composer.R(674185128)
            // When the low two bits of changed equal 2 and composer.v() is true, composer.M() runs
            // in place of the body.
            if ((changed and 3) == 2 && composer.v()) {
                composer.M()
            } else {
                val inputs = arrayOfNulls<Any>(1)
                val local = w37.a
                // The parent registry is read from local w37.a. It is also the only input, so the
                // saveable state is keyed on it.
                val parentRegistry = composer.i(local) as u37
                inputs[0] = parentRegistry
                val saver = zq6(gf.M, o84(parentRegistry, 1), false)
                val registryChanged = composer.g(parentRegistry)
                var factory = composer.G()
                // The factory is rebuilt and stored when the parent registry changed or the slot
                // still holds j51.a; otherwise the remembered factory is reused.
                if (registryChanged || factory === j51.a) {
                    factory = aq(parentRegistry, 15)
                    composer.Z(factory)
                }
                val registry = do9.E(inputs, saver, factory as c33, composer, 0, 4) as p84
                // The new registry is provided through the same local, so content sees it in place
                // of the parent's.
                jm6.b(local.a(registry), zk4.Y(1863926504, ac(6, registry, content), composer), composer, 56)
            }
            // Stores a new x holding content and changed into the scope returned by composer.p(),
            // when that scope exists.
            composer.p()?.d = x(content, changed, 2)
        }

        /**
         * Does nothing below API 29. It also skips the request when the stored "proxy_retention"
         * preference already equals enabled, so repeated calls with the same value send nothing.
         */
        @JvmStatic
        fun setProxyRetention(context: Context, client: gk, enabled: Boolean) {
            if (Build.VERSION.SDK_INT >= 29) {
                val preferences = getMessagingPrefs(context)
                if (preferences.contains("proxy_retention") && preferences.getBoolean("proxy_retention", false) == enabled) {
                    return
                }
                val service = client.y as c17
                val task: qv9
                // Services reporting a version below this threshold get a task that already failed
                // with SERVICE_NOT_AVAILABLE, so both paths end in the same completion handler.
                if (service.c.p() >= 241100000) {
                    val bundle = Bundle()
                    bundle.putBoolean("proxy_retention", enabled)
                    val messenger = lv9.h(service.b)
                    // The counter is read and incremented under the messenger's lock, so
                    // concurrent callers get distinct request ids; the value before the increment
                    // is used.
                    val requestId = synchronized(messenger) { messenger.r++ }
                    task = messenger.j(av9(requestId, 4, bundle, 0))
                } else {
                    task = f88.d(IOException("SERVICE_NOT_AVAILABLE"))
                }
                // The handler is attached on both branches; this method itself only reads the
                // preference.
                task.e(km(2), su4(context, enabled, 3))
            }
        }

        /**
         * x takes the high 32 bits and y the low 32 bits. Without the mask, a negative y would
         * sign-extend over x: -1f has bits 0xBF800000, which widens to 0xFFFFFFFFBF800000 before
         * masking.
         */
        @JvmStatic
        fun packFloats(x: Float, y: Float): Long {
            val high = x.toRawBits().toLong()
            return (y.toRawBits().toLong() and 0xffffffffL) or (high shl 32)
        }

        // Binary search for the entry whose key equals the target or is the last one below it.
        @JvmStatic
        fun indexOfLastAtOrBefore(target: Int, items: k55): Int {
            // Example with keys 10, 20, 30: target 25 checks key 20, moves low to 2, sees 25 < 30,
            // and returns 1. A target of 5 or an empty list returns 0.
            var high = items.y - 1
            var low = 0
            while (low < high) {
                val mid = (high - low) / 2 + low
                val entries = items.g
                val key = (entries[mid] as aw3).a
                if (key == target) {
                    return mid
                }
                if (key >= target) {
                    high = mid - 1
                    continue
                }
                low = mid + 1
                // low never passes high inside the loop, so this read stays inside the entries.
                if (target < (entries[low] as aw3).a) {
                    return mid
                }
            }
            return low
        }

        /**
         * A null value writes nothing and leaves the flag alone; true is stored as 1 and false as
         * 0.
         */
        @JvmStatic
        fun putBooleanIfSet(builder: ContentProviderOperation.Builder, changed: gs6, value: Boolean?, key: String) {
            if (value != null) {
                builder.withValue(key, if (value) 1 else 0)
                changed.g = true
            }
        }

        /**
         * Builds a raw contact insert followed by one data row operation per field entry. Each
         * data row carries backReference so it can point at the raw contact inserted earlier in
         * the same batch. The count starts at operationCount and rises with every operation.
         * Before each row, that running count is passed to yieldAllowed to choose yield points.
         */
        @JvmStatic
        fun buildInsertOperations(
            contact: fa1,
            account: n4?,
            backReference: Int,
            operationCount: Int,
            yieldAllowed: (Int) -> Boolean
        ): ArrayList<ContentProviderOperation> {
            val operations = ArrayList<ContentProviderOperation>()
            val count = is6()
            count.g = operationCount
            val builder = ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
            // A null account writes null for both the account type and the account name.
            builder.withValue("account_type", account?.a)
            builder.withValue("account_name", account?.b)
            addOperation(operations, count, builder.build())
            val name = contact.d
            if (name != null) {
                val canYield = shouldYield(yieldAllowed, count)
                val nameOperations = ArrayList<ContentProviderOperation>()
                // The name always adds one operation; a second one is added only when
                // m65.c(name.i) returns a value.
                nameOperations.add(name.a(null, backReference, canYield))
                if (m65.c(name.i) != null) {
                    nameOperations.add(name.b(null, backReference, canYield))
                }
                operations.addAll(nameOperations)
                // The name operations bypass addOperation, so the count is raised here by how many
                // of them were added.
                count.g = nameOperations.size + count.g
            }
            for (phone in contact.e) {
                val canYield = shouldYield(yieldAllowed, count)
                addOperation(operations, count, kt5.b(phone as kt5, null, backReference, canYield, 1))
            }
            for (email in contact.f) {
                val canYield = shouldYield(yieldAllowed, count)
                addOperation(operations, count, j82.b(email as j82, null, backReference, canYield, 1))
            }
            for (address in contact.g) {
                val canYield = shouldYield(yieldAllowed, count)
                addOperation(operations, count, w7.b(address as w7, null, backReference, canYield, 1))
            }
            for (organization in contact.h) {
                val canYield = shouldYield(yieldAllowed, count)
                addOperation(operations, count, fl5.b(organization as fl5, null, backReference, canYield, 1))
            }
            for (website in contact.i) {
                val canYield = shouldYield(yieldAllowed, count)
                addOperation(operations, count, r59.a(website as r59, null, backReference, canYield, 1))
            }
            for (socialMedia in contact.j) {
                val canYield = shouldYield(yieldAllowed, count)
                addOperation(operations, count, eo7.a(socialMedia as eo7, null, backReference, canYield, 1))
            }
            for (event in contact.k) {
                val canYield = shouldYield(yieldAllowed, count)
                addOperation(operations, count, od2.a(event as od2, null, backReference, canYield, 1))
            }
            for (relation in contact.l) {
                val canYield = shouldYield(yieldAllowed, count)
                addOperation(operations, count, kt6.a(relation as kt6, null, backReference, canYield, 1))
            }
            // Notes go through the ea1(4) filter before any operation is built, so only entries
            // that pass it produce rows.
            val notes = x01.w(contact.m)
            val filter = ea1(4)
            val filtered = xn2(notes, true, filter)
            val iterator = b52(filtered)
            while (iterator.hasNext()) {
                addOperation(operations, count, ld5.a(iterator.next() as ld5, null, backReference, shouldYield(yieldAllowed, count), 1))
            }
            return operations
        }

        /**
         * Appending and counting happen together so shouldYield always sees the number of
         * operations already in the batch.
         */
        @JvmStatic
        fun addOperation(operations: ArrayList<ContentProviderOperation>, count: is6, operation: ContentProviderOperation) {
            operations.add(operation)
            count.g++
        }

        /**
         * Values other than the four listed call ap6.r() and return null.
         */
        @JvmStatic
        fun priorityToString(priority: Int): String? {
            return when (priority) {
                100 -> "HIGH_ACCURACY"
                102 -> "BALANCED_POWER_ACCURACY"
                104 -> "LOW_POWER"
                105 -> "PASSIVE"
                else -> {
                    ap6.r()
                    null
                }
            }
        }

        /**
         * The count passed here includes every operation already added, including the
         * operationCount value the builder started from.
         */
        @JvmStatic
        fun shouldYield(yieldAllowed: (Int) -> Boolean, count: is6): Boolean {
            return yieldAllowed.invoke(count.g)
        }

        /**
         * Only the fields named in fields are compared; each list is diffed by nf3 into insert,
         * update or delete operations for rawContactId. The contact-level update is built last,
         * and only when at least one option value changed.
         */
        @JvmStatic
        fun buildUpdateOperations(
            resolver: ContentResolver,
            existing: fa1,
            updated: fa1,
            fields: Set<String>,
            rawContactId: Long
        ): ArrayList<ContentProviderOperation> {
            val existingOptions = existing.n
            val operations = ArrayList<ContentProviderOperation>()
            // The name updater is always created but runs only when "name" is in fields.
            val updateName: c33 = ga1(updated, existing, rawContactId, operations)
            if (fields.contains("name")) {
                updateName.invoke()
            }
            if (fields.contains("phone")) {
                nf3.B(operations, existing.e, updated.e, rawContactId, cu3(24), n11(29), q76.g, r76.g, n11(18))
            }
            if (fields.contains("email")) {
                nf3.B(operations, existing.f, updated.f, rawContactId, cu3(19), n11(21), i76.g, j76.g, n11(22))
            }
            if (fields.contains("address")) {
                val addresses = existing.g
                nf3.C(operations, addresses, updated.g, rawContactId, cu3(17), n11(19), g76(0, addresses), h76.g)
            }
            if (fields.contains("organization")) {
                nf3.C(operations, existing.h, updated.h, rawContactId, cu3(18), n11(20), o76.g, p76.g)
            }
            if (fields.contains("website")) {
                nf3.C(operations, existing.i, updated.i, rawContactId, cu3(23), n11(28), w76.g, x76.g)
            }
            if (fields.contains("socialMedia")) {
                nf3.C(operations, existing.j, updated.j, rawContactId, cu3(20), n11(24), u76.g, v76.g)
            }
            if (fields.contains("event")) {
                nf3.C(operations, existing.k, updated.k, rawContactId, cu3(21), n11(26), k76.g, l76.g)
            }
            if (fields.contains("relation")) {
                nf3.C(operations, existing.l, updated.l, rawContactId, cu3(16), n11(23), s76.g, t76.g)
            }
            if (fields.contains("note")) {
                nf3.C(operations, existing.m, updated.m, rawContactId, cu3(22), n11(27), m76.g, n76.g)
            }
            // The options update targets the contact row by existing.a, while the data rows above
            // use rawContactId.
            val contactId = existing.a.toLong()
            val builder = ContentProviderOperation.newUpdate(
                ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId)
            )
            val changed = gs6()
            val updatedOptions = updated.n
            val starred = updatedOptions?.a
            val oldStarred = existingOptions?.a
            // A null new value never clears a column; it only leaves the stored value as it is.
            // The same rule holds for ringtone and voicemail below.
            if (fields.contains("favorite") && starred != oldStarred && starred != null) {
                builder.withValue("starred", if (starred) 1 else 0)
                changed.g = true
            }
            val ringtone = updatedOptions?.b
            val oldRingtone = existingOptions?.b
            if (fields.contains("ringtone") && ringtone != oldRingtone && ringtone != null) {
                builder.withValue("custom_ringtone", ringtone)
                changed.g = true
            }
            val sendToVoicemail = updatedOptions?.c
            val oldSendToVoicemail = existingOptions?.c
            if (fields.contains("sendToVoicemail") && sendToVoicemail != oldSendToVoicemail && sendToVoicemail != null) {
                builder.withValue("send_to_voicemail", if (sendToVoicemail) 1 else 0)
                changed.g = true
            }
            // Without any changed option, no update is queued, so an unchanged contact adds no
            // write.
            if (changed.g) {
                operations.add(builder.build())
            }
            return operations
        }

        // Returns 0 when granted, -1 when the permission is denied and -2 when the app op is denied.
        @JvmStatic
        fun checkPermissionWithAppOps(context: Context, permission: String): Int {
            val myPid = Process.myPid()
            val myUid = Process.myUid()
            var packageName: String? = context.packageName
            // A denied runtime permission returns -1 before any app op is checked.
            if (context.checkPermission(permission, myPid, myUid) == -1) {
                return -1
            }
            // A permission without an app op is granted as soon as the check above passes.
            val op = AppOpsManager.permissionToOp(permission) ?: return 0
            if (packageName == null) {
                val packagesForUid = context.packageManager.getPackagesForUid(myUid)
                // When no package name is known and the uid has no packages, the result is -1, the
                // same as a denied permission.
                if (packagesForUid == null || packagesForUid.size <= 0) {
                    return -1
                }
                packageName = packagesForUid[0]
            }
            val currentUid = Process.myUid()
            val currentPackage = context.packageName
            val mode: Int
            if (currentUid == myUid && Objects.equals(currentPackage, packageName)) {
                if (Build.VERSION.SDK_INT >= 29) {
                    val appOps = context.getSystemService(AppOpsManager::class.java)
                    val callingUid = Binder.getCallingUid()
                    // A missing AppOpsManager counts as mode 1, which is treated as denied below.
                    var result = if (appOps == null) 1 else appOps.checkOpNoThrow(op, callingUid, packageName)
                    // The app's own uid is checked only after the calling uid passes, so both must
                    // allow the op.
                    if (result == 0) {
                        val opPackageName = bi.r(context)
                        result = if (appOps != null) appOps.checkOpNoThrow(op, myUid, opPackageName) else 1
                    }
                    mode = result
                } else {
                    mode = context.getSystemService(AppOpsManager::class.java).noteProxyOpNoThrow(op, packageName)
                }
            } else {
                mode = context.getSystemService(AppOpsManager::class.java).noteProxyOpNoThrow(op, packageName)
            }
            // Any mode other than 0 returns -2.
            if (mode != 0) {
                return -2
            }
            return 0
        }

        /**
         * Null values, and values that are empty after ay7.R, are not written, so the key stays
         * absent from values instead of holding blank text.
         */
        @JvmStatic
        fun putTrimmedIfNotEmpty(values: ContentValues, key: String, value: String?) {
            if (value != null) {
                val trimmed = ay7.R(value).toString()
                if (trimmed.length > 0) {
                    values.put(key, trimmed)
                }
            }
        }

        /**
         * data3 receives the label only when the label is non-empty and either no customType is
         * given or type equals it. For example, customType 0 with type 2 drops the label.
         */
        @JvmStatic
        fun putTypeAndLabel(values: ContentValues, type: Int, label: String, customType: Int?) {
            values.put("data2", type)
            if (label.length > 0 && (customType == null || type == customType)) {
                values.put("data3", label)
            }
        }

        // Returns the center of a packed size; the sentinel value marks an unspecified size.
        @JvmStatic
        fun sizeCenter(size: Long): Long {
            // Width is in the high 32 bits and height in the low, as in packFloats. Example: a 100
            // by 40 size gives gw3.b(50, 20).
            if (size != 9205357640488583168L) {
                return gw3.b(
                    Float.fromBits((size shr 32).toInt()) / 2.0f,
                    Float.fromBits((size and 0xffffffffL).toInt()) / 2.0f
                )
            }
            // An unspecified size goes to ap6.u, and 0 is returned when that call comes back.
            ap6.u("Size is unspecified")
            return 0L
        }

        /**
         * Each call returns a new array, so callers may change it without affecting other callers.
         */
        @JvmStatic
        fun identityMatrix(): FloatArray {
            return floatArrayOf(
                1f, 0f, 0f, 0f,
                0f, 1f, 0f, 0f,
                0f, 0f, 1f, 0f,
                0f, 0f, 0f, 1f
            )
        }

        /**
         * Resets the array in place, so any other holder of the same array sees the identity too.
         */
        @JvmStatic
        fun setIdentity(m: FloatArray) {
            for (i in 0..3) {
                for (j in 0..3) {
                    m[j * 4 + i] = if (i == j) 1f else 0f
                }
            }
        }

        /**
         * Right-multiplies by a translation of (tx, ty, 0): elements 12 to 15 become m times (tx,
         * ty, 0, 1). Example: an identity with tx 5 and ty 3 gets m[12] = 5, m[13] = 3 and m[15] =
         * 1.
         */
        @JvmStatic
        fun translateMatrix(m: FloatArray, tx: Float, ty: Float) {
            m[12] = m[0] * tx + m[4] * ty + m[8] * 0f + m[12]
            m[13] = m[1] * tx + m[5] * ty + m[9] * 0f + m[13]
            m[14] = m[2] * tx + m[6] * ty + m[10] * 0f + m[14]
            m[15] = m[3] * tx + m[7] * ty + m[11] * 0f + m[15]
        }

        // Replaces target with lhs * target.
        @JvmStatic
        fun multiplyMatrix4x4(target: FloatArray, lhs: FloatArray) {
            // All sixteen results are computed before any write because each reads target entries
            // that the writes overwrite.
            val r00 = multiplyMatrix4x4(0, 0, lhs, target)
            val r01 = multiplyMatrix4x4(0, 1, lhs, target)
            val r02 = multiplyMatrix4x4(0, 2, lhs, target)
            val r03 = multiplyMatrix4x4(0, 3, lhs, target)
            val r10 = multiplyMatrix4x4(1, 0, lhs, target)
            val r11 = multiplyMatrix4x4(1, 1, lhs, target)
            val r12 = multiplyMatrix4x4(1, 2, lhs, target)
            val r13 = multiplyMatrix4x4(1, 3, lhs, target)
            val r20 = multiplyMatrix4x4(2, 0, lhs, target)
            val r21 = multiplyMatrix4x4(2, 1, lhs, target)
            val r22 = multiplyMatrix4x4(2, 2, lhs, target)
            val r23 = multiplyMatrix4x4(2, 3, lhs, target)
            val r30 = multiplyMatrix4x4(3, 0, lhs, target)
            val r31 = multiplyMatrix4x4(3, 1, lhs, target)
            val r32 = multiplyMatrix4x4(3, 2, lhs, target)
            val r33 = multiplyMatrix4x4(3, 3, lhs, target)
            target[0] = r00;  target[1] = r01;  target[2] = r02;  target[3] = r03
            target[4] = r10;  target[5] = r11;  target[6] = r12;  target[7] = r13
            target[8] = r20;  target[9] = r21;  target[10] = r22; target[11] = r23
            target[12] = r30; target[13] = r31; target[14] = r32; target[15] = r33
        }

        @JvmStatic
        fun multiplyMatrix4x4Into(dest: FloatArray, rhs: FloatArray) {
            // dest is also an input, so all results are computed before any element of dest is
            // overwritten.
            val r00 = nq.g(0, 0, dest, rhs)
            val r01 = nq.g(0, 1, dest, rhs)
            val r02 = nq.g(0, 2, dest, rhs)
            val r03 = nq.g(0, 3, dest, rhs)
            val r10 = nq.g(1, 0, dest, rhs)
            val r11 = nq.g(1, 1, dest, rhs)
            val r12 = nq.g(1, 2, dest, rhs)
            val r13 = nq.g(1, 3, dest, rhs)
            val r20 = nq.g(2, 0, dest, rhs)
            val r21 = nq.g(2, 1, dest, rhs)
            val r22 = nq.g(2, 2, dest, rhs)
            val r23 = nq.g(2, 3, dest, rhs)
            val r30 = nq.g(3, 0, dest, rhs)
            val r31 = nq.g(3, 1, dest, rhs)
            val r32 = nq.g(3, 2, dest, rhs)
            val r33 = nq.g(3, 3, dest, rhs)
            dest[0] = r00;  dest[1] = r01;  dest[2] = r02;  dest[3] = r03
            dest[4] = r10;  dest[5] = r11;  dest[6] = r12;  dest[7] = r13
            dest[8] = r20;  dest[9] = r21;  dest[10] = r22; dest[11] = r23
            dest[12] = r30; dest[13] = r31; dest[14] = r32; dest[15] = r33
        }

        // Dot product of row `row` of lhs with column `column` of rhs.
        @JvmStatic
        fun multiplyMatrix4x4(row: Int, column: Int, lhs: FloatArray, rhs: FloatArray): Float {
            // Arrays are read as row * 4 + column. For row 1 and column 2, this uses lhs[4..7]
            // with rhs[2], rhs[6], rhs[10] and rhs[14].
            val offset = row * 4
            return lhs[offset] * rhs[column] + lhs[offset + 1] * rhs[4 + column] +
                lhs[offset + 2] * rhs[8 + column] + lhs[offset + 3] * rhs[12 + column]
        }

        /**
         * Encodes the whole string with pv0.a just to count bytes, so each call allocates an array
         * as long as the encoded text.
         */
        @JvmStatic
        fun utf8Length(string: String): Int = string.toByteArray(pv0.a).size


        /**
         * Transforms all four corners and keeps their bounding box, so a rotation yields the
         * axis-aligned bounds rather than the rotated shape. Each corner goes through the divide
         * by w, so a corner with w 0 lands at the origin.
         */
        @JvmStatic
        fun transformRect(m: FloatArray, rect: x45) {
            val topLeft = transformPackedOffset(gw3.b(rect.a, rect.b), m)
            val topRight = transformPackedOffset(gw3.b(rect.a, rect.d), m)
            val bottomLeft = transformPackedOffset(gw3.b(rect.c, rect.b), m)
            val bottomRight = transformPackedOffset(gw3.b(rect.c, rect.d), m)
            rect.a = Math.min(Math.min(oh5.d(topLeft), oh5.d(topRight)), Math.min(oh5.d(bottomLeft), oh5.d(bottomRight)))
            rect.b = Math.min(Math.min(oh5.e(topLeft), oh5.e(topRight)), Math.min(oh5.e(bottomLeft), oh5.e(bottomRight)))
            rect.c = Math.max(Math.max(oh5.d(topLeft), oh5.d(topRight)), Math.max(oh5.d(bottomLeft), oh5.d(bottomRight)))
            rect.d = Math.max(Math.max(oh5.e(topLeft), oh5.e(topRight)), Math.max(oh5.e(bottomLeft), oh5.e(bottomRight)))
        }
    }

}
