package com.gallera.stream

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import java.io.File
import java.security.MessageDigest
import java.util.jar.JarFile

/**
 * Certificate comparison before an update is offered for installation.
 *
 * A signer that is merely not being read is not a mismatch.
 */
object UpdateVerify {

    /** Which signers are acceptable. Current plus history for key rotation. */
    class Signers(val current: Set<String>, val history: Set<String>)

    /** null = proceed with the installation, otherwise the reason. */
    fun check(context: Context, file: File, info: UpdateInfo): String? {
        val pm = context.packageManager
        // GET_SIGNING_CERTIFICATES exists from API 28 on.
        val pkgFlags = if (Build.VERSION.SDK_INT >= 28) PackageManager.GET_SIGNING_CERTIFICATES
            else @Suppress("DEPRECATION") PackageManager.GET_SIGNATURES

        /**
         * Any exception while parsing counts as an unreadable file, the same as a null result.
         */
        val advertised = runCatching {
            pm.getPackageArchiveInfo(file.absolutePath, pkgFlags)
        }.getOrNull() ?: return "The file is not a valid app file."

        if (advertised.packageName != context.packageName)
            return "The file belongs to a different app."

        /**
         * Package and version are checked before any certificate is read, so a wrong or stale file
         * is rejected without the signer lookups.
         */
        when (UpdateLogic.versionProblem(AppUpdate.currentCode(context), codeOf(advertised), info.code)) {
            UpdateLogic.VersionProblem.CODE_MISMATCH ->
                return "The version number does not match the update file."
            UpdateLogic.VersionProblem.NOT_NEWER ->
                return "The file is not newer than the installed version."
            null -> Unit
        }

        val installed = installedSigners(context, pkgFlags)
        val downloaded = archiveSigners(context, file, advertised)

        /**
         * Only the installed app's current signers are compared. The downloaded file's rotation
         * history is also passed, so an older installed key can still match.
         */
        return when (UpdateLogic.signerVerdict(installed.current, downloaded.current, downloaded.history)) {
            UpdateLogic.SignerVerdict.MATCH -> null
            // If we cannot read anything, we are not derailing the installation.
            UpdateLogic.SignerVerdict.UNKNOWN -> {
                android.util.Log.w(TAG,
                    "signer not readable (installed ${installed.current.size}, apk ${downloaded.current.size}, API ${Build.VERSION.SDK_INT}); left to the installer")
                null
            }
            UpdateLogic.SignerVerdict.MISMATCH ->
                "The signature does not match the installed app. Android would reject the update. " +
                "Create a backup, reinstall the app and restore the backup."
        }
    }

    private fun codeOf(i: PackageInfo): Long =
        if (Build.VERSION.SDK_INT >= 28) i.longVersionCode
        else @Suppress("DEPRECATION") i.versionCode.toLong()

    /**
     * Never throws: a null info, a null signingInfo or any exception yields two empty sets.
     */
    private fun signersOf(info: PackageInfo?, forceLegacy: Boolean = false): Signers {
        val empty = emptySet<String>()
        if (info == null) return Signers(empty, empty)
        return runCatching {
            // On API 28 and later the GET_SIGNATURES fallback fills only the signatures field, so
            // forceLegacy must skip signingInfo.
            if (Build.VERSION.SDK_INT >= 28 && forceLegacy) {
                @Suppress("DEPRECATION")
                Signers(info.signatures.orEmpty().map { digest(it) }.toSet(), empty)
            } else if (Build.VERSION.SDK_INT >= 28) {
                val si = info.signingInfo ?: return Signers(empty, empty)
                val current = si.apkContentsSigners.orEmpty().map { digest(it) }.toSet()
                // The rotation history is only taken when there is a single signer.
                val history = if (si.hasMultipleSigners()) empty
                    else si.signingCertificateHistory.orEmpty().map { digest(it) }.toSet()
                Signers(current, history)
            } else {
                @Suppress("DEPRECATION")
                Signers(info.signatures.orEmpty().map { digest(it) }.toSet(), empty)
            }
        }.getOrDefault(Signers(empty, empty))
    }

    /**
     * Signers of the installed app. When the first readout is empty, the
     * legacy signatures field is read instead.
     */
    private fun installedSigners(context: Context, pkgFlags: Int): Signers {
        val pm = context.packageManager
        val primary = signersOf(runCatching { pm.getPackageInfo(context.packageName, pkgFlags) }.getOrNull())
        // The fallback runs only when no current signer was read, and a history from the first
        // readout is dropped.
        if (primary.current.isNotEmpty()) return primary
        return signersOf(
            runCatching {
                @Suppress("DEPRECATION")
                pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
            }.getOrNull(),
            forceLegacy = true,
        )
    }

    /**
     * Signers of the downloaded file: from its PackageInfo, then from the
     * legacy signatures readout, and finally from the JAR certificates of
     * the file itself.
     */
    private fun archiveSigners(context: Context, file: File, advertised: PackageInfo): Signers {
        val fromInfo = signersOf(advertised)
        if (fromInfo.current.isNotEmpty()) return fromInfo
        val legacy = runCatching {
            @Suppress("DEPRECATION")
            context.packageManager.getPackageArchiveInfo(file.absolutePath, PackageManager.GET_SIGNATURES)
        }.getOrNull()
        val fromLegacy = signersOf(legacy, forceLegacy = true)
        if (fromLegacy.current.isNotEmpty()) return fromLegacy
        // The JAR path has no rotation history, so this file can match only on a current signer.
        return Signers(current = jarSigners(file), history = emptySet())
    }

    /** SHA-256 of the signing certificates from the APK itself, or empty set. */
    private fun jarSigners(file: File): Set<String> = runCatching {
        // The second argument turns on signature verification, without which entries report no
        // certificates.
        JarFile(file, true).use { jar ->
            val mf = jar.getJarEntry("AndroidManifest.xml") ?: return@runCatching emptySet()
            // getCertificates only returns meaningful values after the content
            // has been read once, otherwise the JAR verifier has not yet been
            // informed about the file.
            jar.getInputStream(mf).use { st ->
                val buf = ByteArray(8192)
                // Reads to the end and throws the bytes away, because verification finishes only
                // at end of stream.
                while (st.read(buf) >= 0) Unit
            }
            val certs = mf.certificates.orEmpty()
            certs.map { c -> UpdateLogic.hex(MessageDigest.getInstance("SHA-256").digest(c.encoded)) }.toSet()
        }
    }.getOrDefault(emptySet())

    /**
     * Hashes the encoded certificate bytes like jarSigners does, so digests from either path can
     * be compared.
     */
    private fun digest(sig: android.content.pm.Signature): String =
        UpdateLogic.hex(MessageDigest.getInstance("SHA-256").digest(sig.toByteArray()))

    private const val TAG = "VORTEX-UPD"
}
