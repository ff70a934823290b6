/*
 * Subclasses supply raw bit, int, long and double draws, and the open methods turn these into
 * ranged results by power-of-two masking or rejection sampling. DefaultRandom forwards most calls
 * to the shared IMPL and serializes as a proxy that resolves back to DEFAULT.
 */
package random

import app.model.RangeMessages
import platform.PlatformInfo
import platformrandom.FallbackRandom
import java.io.Serializable
import kotlin.math.nextDown

public abstract class AbstractRandom {

    public abstract fun nextBits(bits: Int): Int
    public abstract fun nextDouble2(): Double
    public open fun nextUnitDouble(): Double = nextUnitDoubleBounded()
    public open fun nextUnitDoubleBounded(): Double {
        val greaterThanZero = 0.0
        val lessThanOne = 1.0
        // When the range width overflows to infinity, scale each bound by half first.
        return if ((lessThanOne - greaterThanZero).isInfinite() && greaterThanZero.isFinite() && lessThanOne.isFinite()) {
            val nextDouble = nextDouble2()
            val halfLower = greaterThanZero / 2.0
            val halfUpper = lessThanOne / 2.0
            val r = (halfUpper - halfLower) * nextDouble
            greaterThanZero.plus(r).plus(r)
        } else {
            nextDouble2().times(lessThanOne.minus(greaterThanZero)).plus(greaterThanZero)
        }.let {
            // With the bounds fixed at 0.0 and 1.0, the result stays in [0, 1): a draw that
            // reaches 1.0 becomes the largest double below it.
            if (it >= lessThanOne)
                lessThanOne.nextDown()
            else
                it
        }
    }
    public abstract fun nextInt2(): Int
    public open fun nextIntInRange(from: Int, until: Int): Int {
        require(until > from) { RangeMessages.boundsMessage(from, until) }
        // The width overflows to zero or below when it exceeds Int.MAX_VALUE, for example from =
        // -2 and until = Int.MAX_VALUE.
        val n = until - from
        if (n <= 0 && n != Int.MIN_VALUE) {
            // The range is wider than Int.MAX_VALUE, so draw until a value falls inside it.
            while (true) {
                val int = nextInt2()
                if (from <= int && int < until) {
                    return int
                }
            }
        }
        // n and -n == n holds only for powers of two and Int.MIN_VALUE, so the top bits are
        // enough. For n = 8, 31 - 28 = 3 bits gives 0..7.
        val r = if (n and -n == n) {
            val bits = nextBits(31 - Integer.numberOfLeadingZeros(n))
            bits
        } else {
            var bits: Int
            var ushr: Int
            // For a width such as n = 10, a non-negative 31-bit draw is reduced mod 10. Draws from
            // the incomplete top block make ushr - bits + 9 overflow negative and are drawn again.
            do {
                ushr = nextInt2().ushr(1)
                bits = ushr.rem(n)
            } while (ushr - bits + (n - 1) < 0)
            bits
        }
        return from + r
    }

    public abstract fun nextLong2(): Long
    public open fun nextLongSafe(): Long = nextLongMod1e8()

    /**
     * The result lies in 0..99,999,999, and n is one less than the modulus.
     */
    public  open fun nextLongMod1e8(): Long {
        var n = 99_999_999L
        while (true) {
            val l = nextLong2().ushr(1)
            val r = l.rem(100_000_000L)
            // Values from the last, incomplete block overflow here and are drawn again,
            // which keeps the result uniformly distributed.
            if (l - r + n >= 0L) {
                return r
            }
        }
    }

    /**
     * Most draws go to IMPL, but nextIntBelow calls the backing java.util.Random directly.
     */
    public class DefaultRandom : AbstractRandom(), Serializable {
        override fun nextBits(bits: Int) = IMPL.nextBits(bits)
        override fun nextDouble2(): Double = IMPL.nextDouble2()
        override fun nextUnitDouble(): Double = throw NullPointerException()
        override fun nextUnitDoubleBounded(): Double = IMPL.nextUnitDoubleBounded()
        override fun nextInt2(): Int = IMPL.nextInt2()
        fun nextIntBelow(lessThan: Int): Int = IMPL.backingRandom().nextInt(lessThan)
        override fun nextIntInRange(from: Int, until: Int): Int = IMPL.nextIntInRange(from, until)
        override fun nextLong2() = IMPL.nextLong2()
        override fun nextLongSafe(): Long = throw NullPointerException()
        override fun nextLongMod1e8(): Long = IMPL.nextLongMod1e8()

        /**
         * Serialization writes SerialProxy, whose readResolve returns DEFAULT, so deserializing
         * yields the shared instance.
         */
        private fun writeReplace(): Any = SerialProxy

        public object SerialProxy : Serializable {
            private fun readResolve(): Any = DEFAULT
        }
    }

    public companion object {
        public val DEFAULT: DefaultRandom = DefaultRandom()
        /**
         * Picked once at class initialization: JavaRandom when the SDK version is known and below
         * 34, otherwise FallbackRandom.
         */
        public val IMPL: JavaRandomBase = PlatformInfo.SdkVersion.sdkInt.let { sdk ->
            if (sdk != null && sdk < 34) JavaRandom() else FallbackRandom()
        }
    }
}
