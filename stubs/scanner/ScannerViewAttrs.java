// Stand-in for the camera scanner view library's styleable: the app's ScannerView attributes
// (res/values/attrs_scanner.xml) in the library's index order.
package scanner;

import de.syritia.blaetterkatalog.customer.emp.R;

public final class ScannerViewAttrs {
    public static final int[] ScannerView = R.styleable.ScannerView;

    private ScannerViewAttrs() {}
}
