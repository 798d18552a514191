/*
 * Saves, fetches, lists and deletes ants2 levels on a level server over HTTP, all under one user
 * id kept in static state. init loads that id from Prefs, and getUser can replace it by exchanging
 * a link code. Each public call builds a query URL on SERVER_URL and passes it to a GET or POST
 * helper, which uses a new HttpClient per request. Until init or getUser sets the id,
 * concatenation puts "user_id=null" in every URL.
 */
package com.lanretix.ants2editor;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

public class CloudService {
    /**
     * Shared by all public level calls; written only by init and by getUser when the server
     * returns a non-empty id.
     */
    private static String mUserId;
    // The level server's base address; the system property cloudServer points it elsewhere.
    static final String SERVER_URL = System.getProperty("cloudServer", "http://203.0.113.10:8017");

    private static HttpRequest.BodyPublisher buildPostFromString(String data) {
        return HttpRequest.BodyPublishers.ofString(data);
    }

    private static String getHTTPString(String urlString) {
        try {
            HttpRequest request = HttpRequest.newBuilder(URI.create(urlString))
                    .GET()
                    .build();
            HttpResponse<String> response = HttpClient.newHttpClient()
                    .send(request, HttpResponse.BodyHandlers.ofString());
            // This IOException is caught just below and wrapped, so callers only ever see a
            // RuntimeException with the cause attached.
            if (response.statusCode() != 200) {
                throw new IOException("HTTP " + response.statusCode());
            }
            return response.body();
        } catch (Exception ex) {
            // A failed request must not pass for an empty answer.
            throw new RuntimeException("The cloud server could not complete the request.", ex);
        }
    }

    /**
     * Same contract as getHTTPString, but sends data as the request body.
     */
    private static String postHTTPString(String urlString, String data) {
        try {
            URI uri = URI.create(urlString);
            HttpRequest.BodyPublisher bodyPublisher = buildPostFromString(data);
            HttpRequest request = HttpRequest.newBuilder(uri)
                    .POST(bodyPublisher)
                    .build();
            HttpResponse<String> response = HttpClient.newHttpClient()
                    .send(request, HttpResponse.BodyHandlers.ofString());
            if (response.statusCode() != 200) {
                throw new IOException("HTTP " + response.statusCode());
            }
            return response.body();
        } catch (Exception ex) {
            // A failed request must not pass for an empty answer.
            throw new RuntimeException("The cloud server could not complete the request.", ex);
        }
    }

    private static String saveLevel(String userId, String levelName, String levelData) {
        String url = SERVER_URL + "/save-level" + "?game=ants2";
        url += "&user_id=" + userId;
        // The level name is URL-encoded so spaces and symbols survive the query string; "My Level"
        // is sent as My+Level.
        url += "&level_name=" + URLEncoder.encode(levelName, StandardCharsets.UTF_8);
        return postHTTPString(url, levelData);
    }

    private static String getLevel(String userId, String levelName) {
        String url = SERVER_URL + "/get-level" + "?game=ants2";
        url += "&user_id=" + userId;
        url += "&level_name=" + URLEncoder.encode(levelName, StandardCharsets.UTF_8);
        return getHTTPString(url);
    }

    private static String getLevelList(String userId) {
        String url = SERVER_URL + "/get-level-list" + "?game=ants2";
        url += "&user_id=" + userId;
        return getHTTPString(url);
    }

    private static String deleteLevel(String userId, String levelName) {
        String url = SERVER_URL + "/delete-level" + "?game=ants2";
        url += "&user_id=" + userId;
        url += "&level_name=" + URLEncoder.encode(levelName, StandardCharsets.UTF_8);
        // Deletion goes through a GET request, like the read calls.
        return getHTTPString(url);
    }

    public static String getUser(String code) {
        String url = SERVER_URL + "/get-user" + "?game=ants2";
        url += "&code=" + code;
        System.out.println(String.format("====getUser, url = %s", url));
        // The response body is taken as the user id itself.
        String userId = getHTTPString(url);
        System.out.println(String.format("====userId = %s", userId));
        // An unknown code gives an empty id, which keeps the current link, as in setLinkCode.
        if (!userId.isEmpty()) {
            mUserId = userId;
        }
        return userId;
    }

    public static String saveLevel(String levelName, String levelData) {
        return saveLevel(mUserId, levelName, levelData);
    }

    public static String getLevel(String levelName) {
        return getLevel(mUserId, levelName);
    }

    public static String[] getLevelList() {
        // The regex accepts both \n and \r\n line endings; split drops trailing empty entries, so
        // "a\nb\n" gives two names, while an empty body gives one empty string.
        return getLevelList(mUserId).split("\\r?\\n");
    }

    public static String deleteLevel(String levelName) {
        return deleteLevel(mUserId, levelName);
    }

    public static void init() {
        // Restores the stored link so level calls work without a new code.
        mUserId = Prefs.getUserId();
    }

    /**
     * Package-private and unused by the static API; every member is static.
     */
    CloudService() {}
}
