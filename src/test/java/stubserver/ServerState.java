package stubserver;

/** What the stand-in server holds of a user, for the tests to read. */
public final class ServerState {
    private ServerState() {
    }

    /** The push client id the server holds for the user (given at login or by setCI). */
    public static String clientId(String userId) {
        return StubServer.startDefault().store().user(userId).ci;
    }

    /** Adds an app to democorp's 办公 apps in the app center, with its extalConfig as given. */
    public static void addApp(String appName, String extalConfig) {
        StubServer.startDefault().store().companyApps.add(Store.obj("appId", "app-" + appName, "appName", appName,
                "category", "办公", "corpId", "democorp", "extalConfig", extalConfig));
    }

    /** Sets the version of the Android release the server offers. */
    public static void releaseVersion(String version) {
        StubServer.startDefault().store().releases.getAsJsonObject("android").addProperty("version", version);
    }
}
