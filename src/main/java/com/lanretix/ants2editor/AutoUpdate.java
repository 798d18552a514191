package com.lanretix.ants2editor;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Path;

/**
 * Asks the level server for the newest editor and downloads it into the working directory when
 * it is newer than this one.
 */
public class AutoUpdate {
    private int m_majorVersion;
    private int m_minorVersion;
    private int m_buildVersion;

    public AutoUpdate(int majorVersion, int minorVersion, int buildVersion) {
        m_majorVersion = majorVersion;
        m_minorVersion = minorVersion;
        m_buildVersion = buildVersion;
    }

    /**
     * Returns the file name of the downloaded newer editor, or "" when this version is the newest,
     * the answer is not a version "major.minor.build" or the server can't be reached.
     */
    public String update() {
        try {
            HttpClient client = HttpClient.newHttpClient();
            HttpRequest request = HttpRequest.newBuilder(
                    URI.create(CloudService.SERVER_URL + "/get-editor-version" + "?game=ants2")).GET().build();
            String[] parts = client.send(request, HttpResponse.BodyHandlers.ofString()).body().trim().split("\\.");
            if (parts.length != 3) {
                return "";
            }
            int[] own = {m_majorVersion, m_minorVersion, m_buildVersion};
            int[] newest = new int[3];
            for (int i = 0; i < 3; ++i) {
                newest[i] = Integer.parseInt(parts[i]);
            }
            // Compared part by part, so 1.1.0 is newer than 1.0.33.
            int i = 0;
            while (i < 3 && newest[i] == own[i]) {
                ++i;
            }
            if (i == 3 || newest[i] < own[i]) {
                return "";
            }

            String fileName = String.format("Ants2Editor-%d.%d.%d.jar", newest[0], newest[1], newest[2]);
            request = HttpRequest.newBuilder(
                    URI.create(CloudService.SERVER_URL + "/get-editor" + "?game=ants2")).GET().build();
            HttpResponse<Path> response = client.send(request, HttpResponse.BodyHandlers.ofFile(Path.of(fileName)));
            if (response.statusCode() != 200) {
                return "";
            }
            return fileName;
        } catch (Exception e) {
            return "";
        }
    }
}
