// Stand-in for ML Kit's Barcode value: the raw text (null when it is not UTF-8 text) and ML Kit's
// value type (5 product, 7 text, 8 URL, ...), under the names the app reads them by.
package results;

public final class Barcode {
    private final String rawValue;
    private final int valueType;

    public Barcode(String rawValue, int valueType) {
        this.rawValue = rawValue;
        this.valueType = valueType;
    }

    public String getRawValue() { return rawValue; }
    /**
     * ML Kit's Barcode has no rawValue, getContent, valueType or getType.
     */
    public String rawValue() { return rawValue; }
    public String getContent() { return rawValue; }
    public int getValueType() { return valueType; }
    public int valueType() { return valueType; }
    public int getType() { return valueType; }
}
