/*
 * Maps AbstractRandom's raw draws onto the java.util.Random that backingRandom returns.
 */
package random

import java.util.Random

abstract class JavaRandomBase : AbstractRandom(){

    abstract fun backingRandom(): Random

    final override fun nextBits(bits: Int): Int {
        val bitsToShift = Int.SIZE_BITS - bits
        val randomBits = backingRandom().nextInt()
        val unsignedBits = randomBits ushr bitsToShift
        // The mask is all ones for bits > 0 and zero for bits = 0, where ushr 32 would shift
        // nothing; bits = 3 keeps the top 3 bits, giving 0..7.
        val isZero = -bits shr Int.SIZE_BITS - 1

        return isZero and unsignedBits
    }

    final override fun nextDouble2(): Double = backingRandom().nextDouble()

    final override fun nextInt2(): Int = backingRandom().nextInt()

    final override fun nextLong2(): Long = backingRandom().nextLong()
}
