package app.device;

/**
 * The device's advertising id (OAID). No OAID provider is built into this app, so every device
 * counts as one without it, and collectDeviceInfo sends "".
 */
public final class OaidHelper {
    /**
     * Static only: nothing creates an instance.
     */
    private OaidHelper() {
    }

    public static String getOaid() {
        return null;
    }
}
