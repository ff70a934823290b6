package de.syritia.blaetterkatalog.customer.emp;

public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "de.syritia.blaetterkatalog.customer.emp";
    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "productionGms";
    public static final int VERSION_CODE = 21400139;
    public static final String VERSION_NAME = "25.46.1";
}
