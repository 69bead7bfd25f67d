/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.taglibs;

/** A table whose rows a page can sort by a column. */
public interface MxTableDataIfc {
    void MxTableSort(String column, boolean ascending);
}
