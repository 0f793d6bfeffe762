/*
 * A small REST client for setting up and inspecting data on the test Parse server. purge, create,
 * permissions, find and file send requests, while pointer and date build field values in Parse's
 * typed JSON form. Every request goes through the two request methods as a blocking
 * HttpURLConnection round trip, carrying the app id from the app's resources and the master key.
 * Any error status becomes an IllegalStateException, except a GET answered with 404, which reads
 * as an empty result list.
 */
package com.nordabex.android.history;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Reads and writes the test Parse server (server/, started by server/start.sh) through its REST
 * API with the master key, at the address the app's settings name.
 */
public final class TestServer {

    private static final String MASTER_KEY = "nordabex-history-master";

    /**
     * Paths are appended straight onto this value, so the resource has to end with a slash.
     */
    public static String url() {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.parse_server_url);
    }

    /** Deletes every object of the class. */
    public static void purge(String className) throws Exception {
        // A null where sends no query string, and each object the server returns for the class is
        // deleted by its objectId.
        JSONArray results = find(className, null);
        for (int i = 0; i < results.length(); i++) {
            request("DELETE", "classes/" + className + "/" + results.getJSONObject(i).getString("objectId"), null);
        }
    }

    /** Creates an object and returns its objectId. */
    public static String create(String className, JSONObject fields) throws Exception {
        return request("POST", "classes/" + className, fields.toString()).getString("objectId");
    }

    /** Sets the class's permissions, creating the class if it has no objects yet. */
    public static void permissions(String className, JSONObject permissions) throws Exception {
        String body = new JSONObject().put("className", className).put("classLevelPermissions", permissions).toString();
        // PUT updates an existing schema. When it gets an error status, request throws and the
        // class is created with POST instead. A failing POST is passed on to the caller.
        try {
            request("PUT", "schemas/" + className, body);
        } catch (IllegalStateException e) {
            request("POST", "schemas/" + className, body);
        }
    }

    public static JSONArray find(String className, JSONObject where) throws Exception {
        // The where object goes out as URL-encoded JSON, for example {"place_id":101}.
        String query = where == null ? "" : "?where=" + java.net.URLEncoder.encode(where.toString(), "UTF-8");
        return request("GET", "classes/" + className + query, null).getJSONArray("results");
    }

    /** Uploads a file and returns the field value that points at it. */
    public static JSONObject file(String name, byte[] data, String contentType) throws Exception {
        // The raw bytes are uploaded with their own content type. The name is read back from the
        // response, since the server assigns it.
        JSONObject uploaded = request("POST", "files/" + name, data, contentType);
        return new JSONObject().put("__type", "File").put("name", uploaded.getString("name")).put("url", uploaded.getString("url"));
    }

    public static JSONObject pointer(String className, String objectId) throws Exception {
        return new JSONObject().put("__type", "Pointer").put("className", className).put("objectId", objectId);
    }

    public static JSONObject date(long millis) throws Exception {
        // Formats in UTC with milliseconds and a literal Z. Locale.US keeps the digits ASCII.
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", java.util.Locale.US);
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return new JSONObject().put("__type", "Date").put("iso", format.format(new java.util.Date(millis)));
    }

    private static JSONObject request(String method, String path, String body) throws Exception {
        // A null body means nothing is sent; a text body goes out as UTF-8 JSON.
        return request(method, path, body == null ? null : body.getBytes(StandardCharsets.UTF_8), "application/json");
    }

    private static JSONObject request(String method, String path, byte[] body, String contentType) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url() + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("X-Parse-Application-Id",
                org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.parse_application_id));
        connection.setRequestProperty("X-Parse-Master-Key", MASTER_KEY);
        // setDoOutput and the content type are set only when there is a body, so GET and DELETE
        // send none.
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        int code = connection.getResponseCode();
        // For error statuses the body is on the error stream, since getInputStream would throw
        // there.
        InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        String response = bytes.toString("UTF-8");
        // A 404 on a GET is the only error status let through. Any other status of 400 or more
        // throws with the method, path, code and body.
        if (code >= 400 && !(code == 404 && method.equals("GET"))) {
            throw new IllegalStateException(method + " " + path + " -> " + code + " " + response);
        }
        // A 404 on a GET yields {"results": []}, which find reads as no objects. Any other
        // response body must parse as a JSON object.
        return code == 404 ? new JSONObject().put("results", new JSONArray()) : new JSONObject(response);
    }
}
