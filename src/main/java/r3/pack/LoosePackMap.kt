/*
 * Reduces a URL, cid: reference or file path to a list of cleaned path segments. The one function
 * strips quoting, then the scheme and host, query and fragment, percent-decodes at most three
 * times, removes accents, lowercases, and splits on both slash kinds while resolving dot segments.
 * The precompiled patterns at file level are shared by every call.
 */
package r3.pack

import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.text.Normalizer
import java.util.regex.Pattern

/**
 * Matches runs of combining marks, which NFKD splits off from accented letters, so "é" ends up as
 * plain "e".
 */
private val DIACRITIC_PATTERN: Pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+")
private val PUNCT_REGEX = "[()\\[\\],!$'\"]".toRegex()
private val UNDERSCORES_REGEX = "_+".toRegex()

/**
 * Turns a URL, cid: reference or path into lowercase, accent-free path segments,
 * resolving "." and ".." and replacing punctuation and spaces with underscores.
 * Returns an empty list for blank input and for data:, blob: and javascript: references.
 */
fun normalizeAndSegment(s: String): List<String> {
    if (s.isBlank()) return emptyList()
    var url = s.trim()
    // Remove surrounding &quot; entities and quote characters
    if (url.startsWith("&quot;") && url.endsWith("&quot;")) {
        url = url.removeSurrounding("&quot;", "&quot;")
    }
    url = url.removeSurrounding("\"", "\"").removeSurrounding("'", "'")

    // cid: URLs
    if (url.regionMatches(0, "cid:", 0, 4, ignoreCase = true)) {
        // For "cid:<img1@host>" only "img1" remains, the part before '@'.
        url = url.substring(4).removeSurrounding("<", ">").substringBefore('@')
    } else if (url.contains("://")) {
        url = url.substringAfter("://").substringAfter('/', missingDelimiterValue = "")
    } else if (url.startsWith("//")) {
        url = url.substring(2).substringAfter('/', missingDelimiterValue = "")
    }

    url = url.substringBefore('?').substringBefore('#')
    if (url.isBlank() || url.startsWith("data:") || url.startsWith("blob:") || url.startsWith("javascript:")) return emptyList()

    // URLDecoder reads '+' as a space, so literal plus signs are escaped before each decode pass.
    // Decode repeatedly (at most three times) to undo multiple percent-encoding
    var decodedSafety = ""
    var iterations = 0
    // Stops once a pass changes nothing or after three passes; "%2520" becomes "%20" and then " ".
    // A malformed escape throws, which ends the loop with the last good value.
    while (url != decodedSafety && iterations < 3) {
        val next = try {
            URLDecoder.decode(url.replace("+", "%2B"), StandardCharsets.UTF_8.name())
        } catch (e: Exception) {
            break
        }
        iterations += 1
        decodedSafety = url
        url = next
    }

    val normalized = Normalizer.normalize(url, Normalizer.Form.NFKD)
    val stripped = DIACRITIC_PATTERN.matcher(normalized).replaceAll("")
    val lowered = stripped.lowercase()

    // Splitting on both '/' and '\\' and dropping blanks means "a//b" gives two segments.
    val rawSegs = lowered.split('/', '\\').map { it.trim() }.filter { it.isNotEmpty() }

    val out = ArrayList<String>()
    for (seg0 in rawSegs) {
        // ".." removes the previous segment, and at the start it is ignored, so "../a" gives
        // ["a"].
        if (seg0 == "..") {
            if (out.isNotEmpty()) out.removeAt(out.lastIndex)
            continue
        }
        if (seg0 == ".") continue

        var seg = seg0.replace(PUNCT_REGEX, "_")
        seg = seg.replace(' ', '_')
        // Collapses repeated underscores, so "a (b)" becomes "a__b_" and then "a_b_".
        seg = seg.replace(UNDERSCORES_REGEX, "_")
        out.add(seg)
    }
    return out
}
