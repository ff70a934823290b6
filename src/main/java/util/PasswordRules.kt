/*
 * Gathers static helpers beside a Gson ObjectConstructor whose construct returns a new empty
 * ConcurrentHashMap on every call. The largest group validates passwords: isPasswordValid chains
 * the personal-data, length, character-class, mixed-case and repetition checks with &&, so the
 * first failing check ends evaluation. Other helpers turn transition events into bundles, check
 * email syntax, hash signing certificates, pad an animator set, lazily build a shared period
 * formatter and compare an iterable's comparator.
 */
package util

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.content.pm.PackageManager
import android.os.BaseBundle
import android.os.Bundle
import android.util.Base64
import collect.SortedIterable
import com.google.common.collect.Ordering
import com.google.gson.internal.ObjectConstructor
import events.TransitionEvent
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.SortedSet
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern
import org.joda.time.format.PeriodFormatter
import org.joda.time.format.PeriodFormatterBuilder

class PasswordRules : ObjectConstructor<Any> {

    override fun construct(): Any {
        return ConcurrentHashMap<Any, Any>()
    }

    companion object {
        @JvmField
        var sharedState: Any? = null

        @JvmField
        var periodFormatter: PeriodFormatter? = null

        @JvmStatic
        fun toEventBundles(list: ArrayList<*>): ArrayList<Any?> {
            val bundles = ArrayList<Any?>()
            // Every item must be a TransitionEvent or the cast throws; each becomes a Bundle with
            // its type and timestamp, kept in list order.
            for (item in list) {
                val event = item as TransitionEvent
                val bundle: BaseBundle = Bundle()
                bundle.putInt("event_type", event.eventType())
                bundle.putLong("event_timestamp", event.timestamp())
                bundles.add(bundle)
            }
            return bundles
        }

        @JvmStatic
        fun isPasswordValid(firstName: String, lastName: String, email: String, password: String): Boolean {
            // With first name "Ann", "Blue#Kite9xq" passes every step (12 characters, letter,
            // digit, "#", both cases, no triple or digit run), while "Blue#Kite9Ann" fails the
            // first check.
            return isFreeOfPersonalData(firstName, lastName, email, password) && hasValidLength(password) &&
                hasRequiredCharacterClasses(password) &&
                Pattern.compile("(?=.*[a-z])(?=.*[A-Z])").matcher(password).find() &&
                hasNoRepetitionOrSequence(password)
        }

        @JvmStatic
        fun checkArgument(condition: Boolean) {
            // Throws IllegalArgumentException without a message when the condition is false.
            if (!condition) {
                throw IllegalArgumentException()
            }
        }

        @JvmStatic
        fun isValidEmail(email: String): Boolean {
            val pattern = Pattern.compile("([A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,64})")
            return email != "" && !email.contains(" ") && pattern.matcher(email).find()
        }

        /** Returns the Base64 SHA1 hashes of the app's signing certificates, joined by ":". */
        @JvmStatic
        fun getSignatureHashes(context: Context): String {
            try {
                // The !! throws if the package info holds no signature array; only the two caught
                // exceptions yield an empty result.
                val signatures = context.packageManager.getPackageInfo(context.packageName, 64).signatures!!
                val builder = StringBuilder()
                val digest = MessageDigest.getInstance("SHA1")
                val length = signatures.size
                var i = 0
                while (i < length) {
                    val signature = signatures[i]
                    i++
                    digest.update(signature.toByteArray())
                    // digest() also resets the MessageDigest, so each certificate is hashed on its
                    // own, not cumulatively.
                    builder.append(Base64.encodeToString(digest.digest(), 0))
                    builder.append(":")
                }
                // Drops the trailing ":" so two certificates give "h1:h2"; with none the result
                // stays empty.
                if (builder.length > 0) {
                    builder.setLength(builder.length - 1)
                }
                return builder.toString()
            } catch (e: PackageManager.NameNotFoundException) {
                return ""
            } catch (e: NoSuchAlgorithmException) {
                return ""
            }
        }

        @JvmStatic
        fun hasRequiredCharacterClasses(password: String): Boolean {
            val letters = Pattern.compile("([A-Za-z])")
            val digits = Pattern.compile("([0-9])")
            // \W matches any non-word character and _ is listed explicitly, so "_" counts as
            // special.
            val specials = Pattern.compile("([\\W_])")
            return letters.matcher(password).find() && digits.matcher(password).find() &&
                specials.matcher(password).find()
        }

        @JvmStatic
        fun hasValidLength(password: String): Boolean {
            return password.length >= 12 && password.length <= 255
        }

        // A value shorter than three characters is skipped; the password must
        // contain none of the other values.
        @JvmStatic
        fun isFreeOfPersonalData(firstName: String, lastName: String, email: String, password: String): Boolean {
            // Both sides are lowercased with the default locale, so first name "Ann" rejects
            // "xANNx12!"; a two-letter name like "Al" is never checked.
            return (firstName.length < 3 ||
                !password.lowercase(Locale.getDefault()).contains(firstName.lowercase(Locale.getDefault()))) &&
                (lastName.length < 3 ||
                    !password.lowercase(Locale.getDefault()).contains(lastName.lowercase(Locale.getDefault()))) &&
                (email.length < 3 ||
                    !password.lowercase(Locale.getDefault()).contains(email.lowercase(Locale.getDefault())))
        }

        // Rejects a character repeated three times and runs of three ascending or descending digits.
        @JvmStatic
        fun hasNoRepetitionOrSequence(password: String): Boolean {
            // The backreference needs one character three times in a row, e.g. "aaa" or "111", and
            // only for characters inside the listed class.
            val repeated = Pattern.compile("([a-zA-Z!@#\$%&^\\-\\_\\(\\)\\.\\,\\{\\}\\[\\]\\<\\>\\|\\~\\?*\\d])\\1\\1")
            // The lookahead anchors at the start of a rising triple, so "x1234" is rejected;
            // descending runs use triples from 987 down to 321.
            val ascending = Pattern.compile("(?:(?=012|123|234|345|456|567|678|789)\\d)+\\d+\\d")
            val descending = Pattern.compile("(?:(?=987|876|765|654|543|432|321)\\d)+\\d+\\d")
            return !repeated.matcher(password).find() && !ascending.matcher(password).find() &&
                !descending.matcher(password).find()
        }

        @JvmStatic
        fun arrayIterator(array: Array<Any?>): Iterator<Any?> {
            return array.iterator()
        }

        /** Plays the animators together, padded by an empty animator spanning the longest one. */
        @JvmStatic
        fun playTogetherWithTotalDuration(set: AnimatorSet, list: ArrayList<Animator>) {
            val size = list.size
            var totalDuration = 0L
            for (i in 0 until size) {
                val animator = list[i]
                val startDelay = animator.startDelay
                // The span is the latest end time: animators of (300 ms, delay 100) and (200 ms,
                // delay 0) give a 400 ms filler; an empty list gives 0.
                totalDuration = Math.max(totalDuration, animator.duration + startDelay)
            }
            val filler: Animator = ValueAnimator.ofInt(0, 0)
            filler.duration = totalDuration
            // The filler goes into the caller's list at index 0, so the list passed in grows by
            // one.
            list.add(0, filler)
            set.playTogether(list)
        }

        /** Lazily builds the shared period formatter: "P", years to days, a separator, then hours to seconds. */
        @JvmStatic
        fun standardPeriodFormatter(): PeriodFormatter? {
            // Only the first call builds the formatter; later calls reuse it, printing one day two
            // hours as "P1DT2H".
            if (periodFormatter == null) {
                // Printed fields need one digit, zeros print only for the last field, parsing reads up
                // to ten digits; the date part, a "T" separator when time fields follow, then the time.
                periodFormatter = PeriodFormatterBuilder().minimumPrintedDigits(1).printZeroRarelyLast().maximumParsedDigits(10)
                    .rejectSignedValues(false).appendLiteral("P")
                    .appendYears().appendSuffix("Y").appendMonths().appendSuffix("M")
                    .appendWeeks().appendSuffix("W").appendDays().appendSuffix("D")
                    .appendSeparatorIfFieldsAfter("T")
                    .appendHours().appendSuffix("H").appendMinutes().appendSuffix("M")
                    .appendSecondsWithOptionalMillis().appendSuffix("S")
                    .toFormatter()
            }
            return periodFormatter
        }

        @JvmStatic
        fun hasSameComparator(iterable: Iterable<*>, comparator: Comparator<*>): Boolean {
            val actual: Comparator<*>?
            if (iterable is SortedSet<*>) {
                val sortedComparator = iterable.comparator()
                // A SortedSet without a comparator counts as natural ordering; an iterable of
                // neither kind returns false.
                actual = sortedComparator ?: Ordering.natural<Comparable<Any>>()
            } else {
                if (iterable !is SortedIterable<*>) {
                    return false
                }
                actual = iterable.comparator()
            }
            return comparator == actual
        }
    }
}
