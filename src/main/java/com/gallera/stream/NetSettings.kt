/*
 * Renders the DNS server setting: a preset picker, a free-text field for own addresses and a test
 * button. Every save goes through AppDns.set and then copies AppDns.servers into the servers
 * state, which drives the picker highlight and whether the test button appears. The test looks up
 * example.com on the IO dispatcher in the composition's scope and writes the first address or a
 * failure into status.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// ---------------- Netzwerk-Einstellungen ----------------
// DNS-Server: Vorauswahl oder eigene Adresse (IP oder https-DoH-Adresse).
@Composable
fun DnsSection(context: Context) {
    val scope = rememberCoroutineScope()
    val presets = listOf(
        "System default" to "",
        "Cloudflare (1.1.1.1)" to "1.1.1.1 1.0.0.1",
        "Google (8.8.8.8)" to "8.8.8.8 8.8.4.4",
        "Quad9 (9.9.9.9)" to "9.9.9.9 149.112.112.112",
        "Own address" to null
    )
    val cur = AppDns.text()
    val curIdx = presets.indexOfFirst { it.second == cur }.let { if (it < 0) presets.size - 1 else it }
    // Held as state so that picking Own address reveals the field without saving anything.
    val showCustom = remember { mutableStateOf(curIdx == presets.size - 1) }
    val custom = remember { mutableStateOf(cur) }
    val status = remember { mutableStateOf<String?>(null) }
    // AppDns.servers is a plain field: a saved list reaches the page through this state.
    val servers = remember { mutableStateOf(AppDns.servers) }
    SectionTitle("DNS server")
    Hint("The DNS server looks up the addresses of the providers and services the app talks to. It helps when a provider is blocked by your internet provider, and for more privacy. If the server does not answer, the app uses the device's DNS. It does not apply to the video stream itself or to a VPN.")
    SelectRow("DNS server", if (showCustom.value) presets.last().first else presets[curIdx].first,
        presets.map { it.first }, selectedIndex = if (showCustom.value) presets.lastIndex else curIdx,
        highlight = !servers.value.isEmpty()) { i ->
        if (presets[i].second == null) {
            // Only reveals the field, prefilled with the saved text; nothing is stored until Save
            // DNS is pressed.
            showCustom.value = true; custom.value = AppDns.text()
        } else {
            showCustom.value = false
            AppDns.set(context, presets[i].second!!)
            servers.value = AppDns.servers
            // Clears an earlier test result, which belonged to the previous servers.
            status.value = null
        }
    }
    if (showCustom.value) {
        Field(custom.value, { custom.value = it }, "IP address or https://…/dns-query (up to 3, separated by spaces)")
        if (custom.value.isNotBlank() && DnsLogic.parseServers(custom.value).isEmpty())
            Hint("Invalid: enter an IP address like 1.1.1.1 or an https address.")
        PillButton("Save DNS", sel = true) {
            // Blank text is accepted and saved; any other text must parse to at least one server,
            // or the press does nothing.
            if (custom.value.isBlank() || DnsLogic.parseServers(custom.value).isNotEmpty()) {
                AppDns.set(context, custom.value); servers.value = AppDns.servers; status.value = null
            }
        }
    }
    if (!servers.value.isEmpty()) {
        PillButton("Test DNS") {
            // Only the first saved server is tested.
            val testServer = servers.value.first()
            scope.launch {
                val ips = withContext(Dispatchers.IO) { AppDns.test(testServer, "example.com") }
                // A null or empty lookup result counts as no response.
                status.value = if (!ips.isNullOrEmpty()) "OK: example.com → ${ips.first().hostAddress}"
                else "No response from $testServer"
            }
        }
        StatusLine(status.value)
    }
}
