// Part of the API stand-in (see ApiServer): pictures the app uploads as base64 (profile picture,
// business logo), kept in memory and served back at a link of the stand-in, as the real server
// answers a link that Glide and Volley's ImageRequest load.
package com.dallanex.server;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

final class Images {

    /** The path of the GET route that serves a kept picture (AccountSettingsRoutes registers it). */
    static final String PATH = "AccountSettings/Image";

    /** One kept picture: what the server answers for its link. */
    static final class Image {
        final String type;
        final byte[] bytes;

        Image(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private static final Map<Store, Images> BY_STORE = new WeakHashMap<>();

    private final String baseUrl;
    private final Map<String, Image> images = new HashMap<>();

    private Images(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /** The pictures of the server. */
    static synchronized Images of(ApiServer server) {
        return BY_STORE.computeIfAbsent(server.store, s -> new Images(server.baseUrl()));
    }

    /**
     * The link to show for an "Image" value the app sends: "" stays "" (no picture), a link stays
     * as it is (the app sends the current link back when the picture did not change), base64 of a
     * PNG, JPEG or WebP picture is kept and its new link answered; anything else is a 400 with the
     * message.
     */
    String url(String image, String message) {
        if (image.isEmpty() || image.startsWith("http://") || image.startsWith("https://")) {
            return image;
        }
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(image);
        } catch (IllegalArgumentException e) {
            throw ApiError.bad(message);
        }
        String type;
        if (bytes.length > 3 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G') {
            type = "image/png";
        } else if (bytes.length > 2 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8) {
            type = "image/jpeg";
        } else if (bytes.length > 11 && new String(bytes, 8, 4, StandardCharsets.US_ASCII).equals("WEBP")) {
            type = "image/webp";
        } else {
            throw ApiError.bad(message);
        }
        String key = UUID.randomUUID().toString().replace("-", "");
        images.put(key, new Image(type, bytes));
        return baseUrl + PATH + "?key=" + key;
    }

    /** The picture kept under the key, or null. */
    Image get(String key) {
        return key == null ? null : images.get(key);
    }
}
