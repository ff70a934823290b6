/*
 * Comparator for Version objects, usable wherever a pair of Version values must be ordered.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos;

import java.util.Comparator;

public class VersionComperator implements Comparator<Version> {
    @Override
    public int compare(Version version, Version t1) {
        return 0;
    }
}
