/*
 * Versions compare part by part as numbers: 46 is below 100 even though "100" sorts first as text,
 * a missing part counts as 0, and null is lower than any version.
 */
package versions

import org.junit.Assert.assertEquals
import org.junit.Test

class VersionComparatorTest {
    @Test
    fun versionsCompareNumericallyPartByPart() {
        assertEquals(-1, VersionComparator.compare("25.46.1", "25.100.0"))
        assertEquals(1, VersionComparator.compare("25.46.1", "25.46"))
        assertEquals(0, VersionComparator.compare("25.46.0", "25.46"))
        assertEquals(-1, VersionComparator.compare("0.0.0", "25.46.1"))
        assertEquals(1, VersionComparator.compare("25.46.1", null))
    }
}
