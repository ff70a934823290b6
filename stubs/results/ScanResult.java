// Stand-in for ML Kit's barcode result: the barcode, its format number and the image it came from.
package results;

import image.InputImage;

public final class ScanResult {
    private final Barcode barcode;
    private final int format;
    private final InputImage source;

    public ScanResult(Barcode barcode, int format, InputImage source) {
        this.barcode = barcode;
        this.format = format;
        this.source = source;
    }

    public Barcode getBarcode() { return barcode; }
    public int format() { return format; }
    public InputImage getSource() { return source; }
}
