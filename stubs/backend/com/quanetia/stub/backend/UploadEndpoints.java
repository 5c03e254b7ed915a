// Stands in for the picture upload part of the app's backend: multipart uploads are kept in memory
// and served back at the URL the answer gives. See stubs/backend/README.md, "Upload endpoints".
package com.quanetia.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class UploadEndpoints {

    /** pictureKey -> the uploaded bytes. */
    final Map<String, byte[]> pictures = new HashMap<>();

    static void register(BackendServer b) {
        UploadEndpoints uploads = new UploadEndpoints();
        b.uploads = uploads;
        b.endpoints.put("POST bootstrap/picture/upload", (user, query, body) -> {
            JsonArray files = body.getAsJsonArray("files");
            if (files == null || files.size() == 0) return BackendServer.envelope(400, "没有图片", null);
            return b.ok(uploads.keep(b, files.get(0).getAsJsonObject(),
                    BackendServer.intOf(query.get("width"), 0), BackendServer.intOf(query.get("height"), 0)));
        });
        b.endpoints.put("POST bootstrap/picture/batch/upload", (user, query, body) -> {
            JsonArray files = body.getAsJsonArray("files");
            if (files == null || files.size() == 0) return BackendServer.envelope(400, "没有图片", null);
            String[] widths = String.valueOf(query.get("widthList")).split(",");
            String[] heights = String.valueOf(query.get("heightList")).split(",");
            JsonArray answer = new JsonArray();
            for (int i = 0; i < files.size(); i++) {
                answer.add(uploads.keep(b, files.get(i).getAsJsonObject(),
                        BackendServer.intOf(i < widths.length ? widths[i] : null, 0),
                        BackendServer.intOf(i < heights.length ? heights[i] : null, 0)));
            }
            return b.ok(answer);
        });
    }

    /** PictureEntity {pictureKey, pictureUrl, width, height, checkResult}: 1 passed. */
    private JsonObject keep(BackendServer b, JsonObject file, int width, int height) {
        String key = "p" + (pictures.size() + 1);
        pictures.put(key, Base64.getDecoder().decode(BackendServer.str(file, "data")));
        JsonObject picture = new JsonObject();
        picture.addProperty("pictureKey", key);
        picture.addProperty("pictureUrl", b.baseUrl() + "picture/" + key);
        picture.addProperty("width", width);
        picture.addProperty("height", height);
        picture.addProperty("checkResult", 1);
        return picture;
    }

    /** The bytes uploaded under a key, or null. */
    byte[] picture(String key) {
        return pictures.get(key);
    }

}
