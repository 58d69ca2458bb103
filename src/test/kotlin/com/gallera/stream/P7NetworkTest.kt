/*
 * Checks the network rules without any UI: DnsLogic's parsing of a resolver list, AppDns's
 * fallback to the system resolver, and the refusals AppVpn.save returns. P7NetTest reads CONF and
 * registers FakeAndroidKeyStore around its VPN steps. This class registers no such provider, which
 * is what makes save report a missing key store. The provider's store and generator share one
 * static map, so a generated key is the one the store hands back.
 */
package com.gallera.stream

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec
import java.net.InetAddress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** P7 network rules: the DNS server list, the VPN import's refusals; P7NetTest runs both jobs from the start. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class P7NetworkTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()

    companion object {
        // A complete configuration with both sections; P7NetTest reads the server name it shows
        // from the Endpoint host.
        val CONF = """
            [Interface]
            PrivateKey = yAnz5TF+lXXJte14tji3zlMNq+hd2rYUIgJBgB3fBmk=
            Address = 10.0.0.2/32
            [Peer]
            PublicKey = xTIBA5rboUvnH4htodjb6e697QjLERt1NAB4mZqp8Dg=
            AllowedIPs = 0.0.0.0/0
            Endpoint = vpn.example:51820
        """.trimIndent()
    }

    /** Resolver list rules: IPs and https DoH only, no duplicates, at most three. */
    @Test
    fun serverListRules() {
        assertEquals(listOf("1.1.1.1", "https://dns.example/dns-query", "::1"),
            DnsLogic.parseServers("1.1.1.1, nonsense 1.1.1.1;https://dns.example/dns-query [::1] 9.9.9.9"))
        assertNull(DnsLogic.normalizeServer("http://dns.example/q"))
        // A server that does not answer: lookup falls back to the system resolver.
        AppDns.set(ctx, "127.0.0.9")
        // Only the first address is compared, since the system resolver may give more than one for
        // localhost.
        assertEquals(listOf(InetAddress.getByName("127.0.0.1")), AppDns.INSTANCE.lookup("localhost").take(1))
        AppDns.set(ctx, "")
    }

    /** The branches: a file without [Peer] is refused; without a secure key store nothing is stored. */
    @Test
    fun vpnRefusesBadFileAndMissingKeyStore() {
        assertEquals("This is not a WireGuard configuration: the [Peer] section is missing.",
            AppVpn.save(ctx, "[Interface]\nPrivateKey = x\n"))
        assertEquals("This device has no secure key store. The configuration is not stored.", AppVpn.save(ctx, CONF))
    }

    /** Device stand-in: an in-memory "AndroidKeyStore" holding AES keys made by its key generator. */
    class FakeAndroidKeyStore : Provider("AndroidKeyStore", "1", "test keystore") {
        /**
         * The JCA builds Store and Gen by reflection from these class names, so both need public
         * no-argument constructors.
         */
        init {
            put("KeyStore.AndroidKeyStore", Store::class.java.name)
            put("KeyGenerator.AES", Gen::class.java.name)
        }
        /**
         * Shared by every Store and Gen instance and kept for the life of the JVM; only
         * engineDeleteEntry removes a key.
         */
        companion object { val keys = HashMap<String, Key>() }
        class Store : KeyStoreSpi() {
            override fun engineGetKey(alias: String, password: CharArray?) = keys[alias]
            override fun engineContainsAlias(alias: String) = alias in keys
            override fun engineLoad(stream: java.io.InputStream?, password: CharArray?) {}
            override fun engineAliases() = java.util.Collections.enumeration(keys.keys)
            override fun engineSize() = keys.size
            override fun engineGetCertificateChain(alias: String?) = null
            override fun engineGetCertificate(alias: String?) = null
            override fun engineGetCreationDate(alias: String?) = null
            /**
             * Entry setters do nothing, so keys reach the map only through Gen.
             */
            override fun engineSetKeyEntry(a: String?, k: Key?, p: CharArray?, c: Array<out Certificate>?) = Unit
            override fun engineSetKeyEntry(a: String?, k: ByteArray?, c: Array<out Certificate>?) = Unit
            override fun engineSetCertificateEntry(a: String?, c: Certificate?) = Unit
            override fun engineDeleteEntry(alias: String?) { keys.remove(alias) }
            override fun engineIsKeyEntry(alias: String?) = alias in keys
            override fun engineIsCertificateEntry(alias: String?) = false
            override fun engineGetCertificateAlias(cert: Certificate?) = null
            override fun engineStore(stream: java.io.OutputStream?, password: CharArray?) {}
        }
        class Gen : KeyGeneratorSpi() {
            private var alias = ""
            override fun engineInit(random: SecureRandom?) {}
            override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
                // Casts without a check: init with any other parameter spec throws
                // ClassCastException.
                alias = (params as KeyGenParameterSpec).keystoreAlias
            }
            override fun engineInit(keysize: Int, random: SecureRandom?) {}
            /**
             * Keeps the 256-bit key under the current alias, so Store.engineGetKey returns it; a
             * second key under the same alias replaces it.
             */
            override fun engineGenerateKey(): SecretKey =
                SecretKeySpec(ByteArray(32).also { SecureRandom().nextBytes(it) }, "AES").also { keys[alias] = it }
        }
    }
}
