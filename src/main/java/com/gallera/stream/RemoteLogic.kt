package com.gallera.stream

/**
 * JSON pieces the phone remote's /api/<cmd> replies are built from, and the remote page at /r that
 * calls them with the code from the TV.
 */
object RemoteLogic {
    /** Largest jump of one skip request, in seconds either way. */
    const val MAX_SKIP = 600

    /** [s] as a JSON string literal; null becomes JSON null. */
    fun q(s: String?): String {
        if (s == null) return "null"
        val sb = StringBuilder(s.length + 2).append('"')
        for (c in s) when {
            c == '"' -> sb.append("\\\"")
            c == '\\' -> sb.append("\\\\")
            c == '\n' -> sb.append("\\n")
            c == '\r' -> sb.append("\\r")
            c == '\t' -> sb.append("\\t")
            // also escapes '<' so a reply can never close a script tag
            c < ' ' || c == '<' || c == '\u2028' || c == '\u2029' -> sb.append(String.format("\\u%04x", c.code))
            else -> sb.append(c)
        }
        return sb.append('"').toString()
    }

    /** Already-encoded JSON values as one array. */
    fun arr(items: List<String>): String = items.joinToString(",", "[", "]")

    fun clampSkip(sec: Int): Int = sec.coerceIn(-MAX_SKIP, MAX_SKIP)

    fun state(playing: Boolean, title: String, running: Boolean, pos: Long, dur: Long, live: Boolean): String =
        "{\"p\":$playing,\"t\":${q(title)},\"r\":$running,\"pos\":$pos,\"dur\":$dur,\"live\":$live}"

    fun item(id: String, title: String, year: Int?, quality: String?, group: String): String =
        "{\"id\":${q(id)},\"t\":${q(title)},\"y\":${year ?: "null"},\"q\":${q(quality)},\"g\":${q(group)}}"

    /** A live channel: its [item] JSON plus favourite flag and the programme now on (if known). */
    fun live(itemJson: String, fav: Boolean, now: String?, start: Long, end: Long): String =
        itemJson.dropLast(1) + ",\"f\":$fav,\"now\":${q(now)},\"s\":$start,\"e\":$end}"

    fun episode(season: Int, num: Int, title: String): String =
        "{\"s\":$season,\"e\":$num,\"t\":${q(title)}}"

    fun prog(channelId: String, channel: String, title: String, start: Long, end: Long): String =
        "{\"id\":${q(channelId)},\"ch\":${q(channel)},\"t\":${q(title)},\"s\":$start,\"e\":$end}"

    /** A resume entry; [kind] is "m" or "s", [pct] the watched share in percent. */
    fun resume(id: String, title: String, kind: String, season: Int, ep: Int, pct: Int): String =
        "{\"id\":${q(id)},\"t\":${q(title)},\"k\":${q(kind)},\"s\":$season,\"e\":$ep,\"pct\":$pct}"

    fun game(
        key: String, group: String, title: String, home: String, away: String, homeScore: String,
        awayScore: String, state: Int, detail: String, start: Long, watchable: Boolean, fav: Boolean,
        pinned: Boolean,
    ): String = "{\"k\":${q(key)},\"g\":${q(group)},\"t\":${q(title)},\"h\":${q(home)},\"a\":${q(away)}," +
        "\"hs\":${q(homeScore)},\"as\":${q(awayScore)},\"st\":$state,\"d\":${q(detail)},\"s\":$start," +
        "\"w\":$watchable,\"f\":$fav,\"pin\":$pinned}"

    /** The remote page; the code comes from the QR link (?code=) or is typed once. */
    fun page(lang: Int): String {
        fun tr(s: String) = I18nCore.translate(s, lang)
        return """<!doctype html><html lang="${I18nCore.CODES.getOrElse(lang) { "en" }}"><head><meta charset="utf-8"><meta name="viewport" content="width=device-width,initial-scale=1">
<title>Wicked Vortex</title><style>
body{font-family:system-ui,sans-serif;background:#0B0F19;color:#fff;margin:0;padding:16px;max-width:560px}
input{width:100%;box-sizing:border-box;padding:12px;margin:6px 0;border-radius:10px;border:1px solid #333;background:#171a26;color:#fff;font-size:16px}
.k{display:grid;grid-template-columns:repeat(3,1fr);gap:8px}button{padding:14px;border:0;border-radius:10px;background:#4ADE80;color:#0B0F19;font-size:16px;font-weight:700}
li{padding:10px 0;border-bottom:1px solid #222;list-style:none}ul{padding:0}
</style></head><body><h1>${tr("Remote")}</h1>
<input id="c" maxlength="${PhoneImportLogic.CODE_LEN}" placeholder="${tr("Code from the TV")}">
<p id="st"></p><div class="k">
<button onclick="a('ctl',{c:'skip',v:-30})">-30s</button><button onclick="a('ctl',{c:'pause'})">⏯</button><button onclick="a('ctl',{c:'skip',v:30})">+30s</button>
<button onclick="a('ctl',{c:'vol',v:-1})">🔉</button><button onclick="a('ctl',{c:'stop'})">⏹</button><button onclick="a('ctl',{c:'vol',v:1})">🔊</button></div>
<input id="q" placeholder="${tr("Search")}" onchange="s()"><button onclick="a('favs',{}).then(ls)">${tr("Favourites")}</button>
<ul id="l"></ul><script>
var C=document.getElementById('c');C.value=new URLSearchParams(location.search).get('code')||localStorage.getItem('c')||'';
function a(p,o){localStorage.setItem('c',C.value);o.code=C.value;return fetch('/api/'+p+'?'+new URLSearchParams(o)).then(function(r){return r.json()})}
function e(t){var d=document.createElement('div');d.textContent=t==null?'':t;return d.innerHTML.replace(/"/g,'&quot;')}
function ls(x){document.getElementById('l').innerHTML=(x||[]).map(function(i){return '<li onclick="a(\'play\',{id:this.dataset.id})" data-id="'+e(i.id)+'">'+e(i.t)+(i.now?' · '+e(i.now):'')+'</li>'}).join('')}
function s(){a('search',{q:document.getElementById('q').value}).then(function(x){ls((x.l||[]).concat(x.m||[],x.s||[]))})}
setInterval(function(){a('state',{}).then(function(x){document.getElementById('st').textContent=x.p?x.t+(x.live?'':' '+x.pos+'/'+x.dur+'s'):''})},3000);
</script></body></html>"""
    }
}
