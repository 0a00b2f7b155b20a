/*
 * Stand-in backend (see StubServer): the fixed data it ships in stubs/server/data.json — products, the
 * system dictionary, app config (dialogs, notices, menus, home and product modules), version info,
 * banks, coupon kinds, welcome messages, FAQ. Read once at start, from the class path
 * ("/server/data.json") or from stubs/server/data.json under the working directory or a parent of it;
 * "{base}" in its text becomes the server's own base URL ("http://127.0.0.1:port/") and "{origin}" the
 * same without the last slash (images and H5 pages it serves itself).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ServerData {

    public static final String RESOURCE = "/server/data.json";
    public static final String FILE = "stubs/server/data.json";

    private final JsonObject root;

    ServerData(JsonObject root) {
        this.root = root;
    }

    public static ServerData load(String baseUrl) throws IOException {
        InputStream in = ServerData.class.getResourceAsStream(RESOURCE);
        if (in == null) {
            File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
            while (dir != null && in == null) {
                File file = new File(dir, FILE);
                if (file.isFile()) {
                    in = new FileInputStream(file);
                }
                dir = dir.getParentFile();
            }
        }
        if (in == null) {
            throw new IOException("data file not found: " + RESOURCE + " or " + FILE);
        }
        String origin = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
        String text = new String(StubServer.readAll(in), StubServer.UTF_8).replace("{origin}", origin)
                .replace("{base}", baseUrl);
        return new ServerData(new JsonParser().parse(text).getAsJsonObject());
    }

    /**
     * A deep copy of the named object, so a handler may change what it answers.
     */
    JsonObject object(String name) {
        JsonElement element = root.get(name);
        return element != null && element.isJsonObject() ? element.getAsJsonObject().deepCopy() : new JsonObject();
    }

    /**
     * A deep copy of the named array.
     */
    JsonArray array(String name) {
        JsonElement element = root.get(name);
        return element != null && element.isJsonArray() ? element.getAsJsonArray().deepCopy() : new JsonArray();
    }

    String string(String name, String fallback) {
        JsonElement element = root.get(name);
        return element != null && element.isJsonPrimitive() ? element.getAsString() : fallback;
    }
}
