/*
 * Abstract receiving base for ExpressIntegrityService that declares a zero FLAG_NONE constant.
 */
package integrity.ipc;

public abstract class ExpressIntegrityServiceStub extends BinderStub
        implements ExpressIntegrityService {
    public static final int FLAG_NONE = 0;

    protected ExpressIntegrityServiceStub() {
        super(null);
    }
}
