/*
 * Abstract receiving base for IntegrityService, with a zero FLAG_NONE constant.
 */
package integrity.ipc;

public abstract class IntegrityServiceStub extends BinderStub
        implements IntegrityService {
    public static final int FLAG_NONE = 0;

    protected IntegrityServiceStub() {
        super(null);
    }

}
