package app.api;

/**
 * The hosts the app talks to. They all come from one setting, the system property
 * {@value #PROPERTY_BASE_URL} (e.g. http://127.0.0.1:8080/), which runs and tests point at a server on
 * this machine; without it they stay on the placeholder host.
 */
public class ApiConfig {

    public static final String PROPERTY_BASE_URL = "yzb.baseUrl";
    public static final String DEFAULT_BASE_URL = "https://api.service.example/";

    private static final ApiConfig INSTANCE = new ApiConfig();

    private String baseUrl;

    private ApiConfig() {
        reset();
    }

    public static ApiConfig getInstance() {
        return INSTANCE;
    }

    /**
     * The configured base URL, always with a trailing slash; {@code def} when the property is unset.
     */
    public static String baseUrlProperty(String def) {
        String url = System.getProperty(PROPERTY_BASE_URL, def);
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Reads the setting again, e.g. before a retry re-inits the api.
     */
    public void reset() {
        // The setting is read at creation and on each reset; an api built earlier keeps the url it
        // took.
        baseUrl = baseUrlProperty(DEFAULT_BASE_URL);
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getApiBaseUrl() {
        // Every host getter returns the same base url, so all traffic goes to the one configured
        // server.
        return baseUrl;
    }

    public String getBaseUrlAlt() {
        return baseUrl;
    }

    public String getH5BaseUrl() {
        return baseUrl;
    }

    public String getWebAppBaseUrl() {
        return baseUrl;
    }

    public String getActivityBaseUrl() {
        return baseUrl;
    }

    public String getStaticHost() {
        return baseUrl;
    }

    public String getImageBaseUrl() {
        return baseUrl;
    }

    public String getSdkBaseUrl() {
        return baseUrl;
    }

    // This build has a single environment, the configured host: none of the test or dev servers.
    public boolean isTestA() {
        return false;
    }

    public boolean isTestC() {
        return false;
    }

    public boolean isTestServer() {
        return false;
    }

    public boolean isDevServer() {
        return false;
    }
}
