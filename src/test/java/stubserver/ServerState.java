package stubserver;

/** What the stand-in server holds of a user, for the tests to read. */
public final class ServerState {
    private ServerState() {
    }

    /** The push client id the server holds for the user (given at login or by setCI). */
    public static String clientId(String userId) {
        return StubServer.startDefault().store().user(userId).ci;
    }
}
