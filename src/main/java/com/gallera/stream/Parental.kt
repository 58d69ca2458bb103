package com.gallera.stream

import android.content.Context
import android.content.SharedPreferences

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import java.security.SecureRandom

// Shell over ParentalLogic: stores the salted PIN hash + the hide toggles in prefs, exposes
// them as Compose state, plus a session "unlocked" flag.
object Parental {
    private const val PREFS = "gallera_general"

    // Snapshot state; init() fills these at startup, mutations go through the setters below.
    private var _hideAdult by mutableStateOf(false)
    private var _pinSet by mutableStateOf(false)
    private var _homeHide by mutableStateOf(true)
    /**
     * Bumped by init and the hide setters, so readers can tell the filter inputs changed.
     */
    private var _version by mutableIntStateOf(0)
    private var _unlocked by mutableStateOf(false)

    val hideAdult: Boolean get() = _hideAdult
    val pinSet: Boolean get() = _pinSet
    val unlocked: Boolean get() = _unlocked
    val version: Int get() = _version
    val homeHide: Boolean get() = _homeHide

    /** True when adult content is hidden on Home only: home-hide on, global hide off. */
    val adultOffHome: Boolean get() = homeHide && !hideAdult

    // Brute-force throttle for PIN checks.
    private val guard = PinGuard()

    private fun prefs(ctx: Context) = Profiles.sp(ctx, PREFS)

    /** Prefs of any profile, not just the active one. */
    private fun prefsOf(ctx: Context, ppid: Int) =
        ctx.applicationContext.getSharedPreferences(Profiles.scopedName(PREFS, ppid), 0)

    fun init(ctx: Context) {
        val p = prefs(ctx)
        _hideAdult = p.getBoolean("parental_hide", false)
        _homeHide = p.getBoolean("parental_home_hide", true)
        _pinSet = !p.getString("parental_hash", null).isNullOrEmpty()
        _unlocked = false           // a fresh start is always locked
        _version++
    }

    fun setHide(ctx: Context, on: Boolean) {
        _hideAdult = on
        prefs(ctx).edit().putBoolean("parental_hide", on).apply()
        _version++
    }

    /** Home auto-hide flip (per profile). */
    fun setHomeHide(ctx: Context, on: Boolean) {
        _homeHide = on
        prefs(ctx).edit().putBoolean("parental_home_hide", on).apply()
        _version++
    }

    /** Hide adult content from a list, judged by the parser fields group + title. */
    fun filter(items: List<Item>) =
        items.filter { !ParentalLogic.isAdult(it.group, it.title) }

    fun setPin(ctx: Context, pin: String) {
        if (!ParentalLogic.validPin(pin)) return
        // 8 random bytes give a 16-hex-char salt. It is new on every set, so the same PIN stores a
        // different hash each time.
        val salt = ByteArray(8).also { SecureRandom().nextBytes(it) }
            .joinToString("") { "%02x".format(it) }
        prefs(ctx).edit()
            .putString("parental_salt", salt)
            .putString("parental_hash", ParentalLogic.hash(pin, salt))
            .apply()
        _pinSet = true
    }

    fun clearPin(ctx: Context) {
        prefs(ctx).edit().remove("parental_salt").remove("parental_hash").apply()
        _pinSet = false
    }

    /**
     * Checks the active profile and shares the one guard.
     */
    fun verify(ctx: Context, pin: String): Boolean = verifyFor(ctx, Profiles.active, pin)

    /** Seconds left on a brute-force lock, or 0. */
    fun lockSec(): Long = guard.waitSec(System.currentTimeMillis())

    /** Message for a failed PIN — names the lock when one is active. */
    fun pinError(): String {
        val w = lockSec()
        return if (w > 0) "Too many failed attempts. Try again in $w s." else "Wrong PIN"
    }

    /** Verify against a specific profile.
     *  Locked-out attempts fail fast without touching the hash. */
    fun verifyFor(ctx: Context, ppid: Int, pin: String): Boolean {
        val now = System.currentTimeMillis()
        // A locked-out attempt returns before record is called.
        if (guard.waitSec(now) > 0) return false
        val p = prefsOf(ctx, ppid)
        // A profile without a hash fails without counting as an attempt.
        val hash = p.getString("parental_hash", null) ?: return false
        val salt = p.getString("parental_salt", "") ?: ""
        val ok = ParentalLogic.check(pin, salt, hash)
        // The guard is shared by all profiles, so failures against any profile add up together.
        guard.record(ok, now)
        return ok
    }

    /** Does `ppid` carry a PIN with hiding switched on? */
    fun profileLocked(ctx: Context, ppid: Int): Boolean {
        val p = prefsOf(ctx, ppid)
        // Locked requires both hiding switched on and a non-empty hash.
        return p.getBoolean("parental_hide", false)
            && !p.getString("parental_hash", null).isNullOrEmpty()
    }

    /** Whether profile `ppid` has a PIN. */
    fun hasPinFor(ctx: Context, ppid: Int): Boolean =
        !prefsOf(ctx, ppid).getString("parental_hash", null).isNullOrEmpty()

    /** Set/replace the PIN of profile `ppid` and switch its hiding on. */
    fun setPinFor(ctx: Context, ppid: Int, pin: String): Boolean {
        if (!ParentalLogic.validPin(pin)) return false
        val salt = ByteArray(8).also { SecureRandom().nextBytes(it) }
            .joinToString("") { "%02x".format(it) }
        prefsOf(ctx, ppid).edit()
            .putString("parental_salt", salt)
            .putString("parental_hash", ParentalLogic.hash(pin, salt))
            .putBoolean("parental_hide", true)
            .apply()
        // Reloading refreshes the Compose state and resets unlocked to false.
        if (ppid == Profiles.active) init(ctx)
        return true
    }

    /** Remove the PIN of profile `ppid`. */
    fun removePinFor(ctx: Context, ppid: Int) {
        prefsOf(ctx, ppid).edit()
            .remove("parental_salt").remove("parental_hash").apply()
        // parental_hide is left as it is, so profileLocked turns false only because the hash is
        // gone.
        if (ppid == Profiles.active) init(ctx)
    }

    fun setUnlocked(v: Boolean) { _unlocked = v }
}
