/*
 * Adapts a BaseList to RegistrationBinding, passing its size upward and reading elements straight
 * from it.
 */
package app.model;

public final class ListPartition extends RegistrationBinding {
    public final BaseList list;

    public ListPartition(BaseList baseList, int i) {
        super(baseList.size(), i);
        this.list = baseList;
    }

    @Override
    public final Object get(int i) {
        return this.list.get(i);
    }
}
