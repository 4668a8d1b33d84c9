package ads;

/**
 * The current ad session's data, set by the ad flow and sent with show and click reports.
 */
public final class AdSession {
    public static final AdSession INSTANCE = new AdSession();
    /**
     * Null when no session is set, and the show report then sends no session field.
     */
    private String sessionData;

    public String getSessionData() {
        return sessionData;
    }

    public void setSessionData(String sessionData) {
        this.sessionData = sessionData;
    }
}
