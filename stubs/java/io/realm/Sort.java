// Stand-in for Realm's Sort: the order of a sorted query result.
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
