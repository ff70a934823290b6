/*
 * Presents a window of length elements starting at offset inside another BaseList. It translates
 * indexes into the original and shares its backing array.
 */
package app.model;

import javax.annotation.CheckForNull;

import checks.IndexChecks;

public final class SubListView extends BaseList {
    public final transient int length;
    public final BaseList original;
    public final transient int offset;

    public SubListView(BaseList baseList, int i, int count) {
        this.original = baseList;
        this.offset = i;
        this.length = count;
    }

    @Override
    public final int totalSize() {
        return this.original.baseOffset() + this.offset + this.length;
    }

    @Override
    public final Object get(int i) {
        IndexChecks.checkIndex(i, this.length);
        // After the bound check, index i maps to i + offset: with offset 3 and length 4, get(2)
        // reads original index 5, while get(4) fails the check.
        return this.original.get(i + this.offset);
    }

    @Override
    public final int baseOffset() {
        return this.original.baseOffset() + this.offset;
    }

    @Override
    @CheckForNull
    public final Object[] internalArray() {
        return this.original.internalArray();
    }

    @Override
    public final BaseList subList(int i, int toIndex) {
        IndexChecks.checkRange(i, toIndex, this.length);
        int start = this.offset;
        // With offset 3, subList(1, 3) becomes original.subList(4, 6), so the new range is taken
        // from the original rather than from this view.
        return this.original.subList(i + start, toIndex + start);
    }

    @Override
    public final int size() {
        return this.length;
    }
}
