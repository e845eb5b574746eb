/*
 * Builds the API URL by appending a fixed path segment to a public, reassignable base URL.
 */
package app.api2;

public class ApiConfig {

    public static String baseUrl = app.api.ApiConfig.baseUrlProperty("https://api.service.example/");
    public static String getApiUrl() {
        return baseUrl + "t4HALDfI3K5E";
    }

}
