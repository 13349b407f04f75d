// Stand-in for the app's backend server (not reachable here): a small HTTP server on this machine.
// From a song data file (stubs/songs.json, or the file the backend.songs setting names) it serves
// the routes of AudioApiClient.AudioApiService: all songs for a valid access token, pages of songs
// in the AudioListDataResult shape, each song's audio as a short WAV tone and its cover as a PNG.
// The songs' audio_url and thumb values point back at this server.
package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Requests are routed by URL path in handle: /audio/search answers only when the access_token
 * query value equals the token given to start, else 403, and /audio/list returns page n (default
 * 1) of five songs, where a page past the end has empty docs and no next page. File and thumb
 * paths are served only when their hash matches a loaded song's hash_ytid, else 404, and their
 * bytes come from a hash of the path, so the same path always gets the same tone or colour. The
 * audio and cover links carry the port bound at start, so they are valid only while that server
 * runs.
 */
public final class BackendServer {
    private static final int PAGE_LIMIT = 5;
    private static final int SAMPLE_RATE = 8000;

    private final HttpServer server;
    private final List<Map<String, Object>> songs;
    private final String accessToken;
    public final String address;

    private BackendServer(HttpServer server, List<Map<String, Object>> songs, String accessToken) {
        this.server = server;
        this.songs = songs;
        this.accessToken = accessToken;
        this.address = "http://localhost:" + server.getAddress().getPort() + "/";
        for (Map<String, Object> song : songs) {
            song.put("audio_url", address + "audio/file/" + song.get("hash_ytid") + ".wav");
            song.put("thumb", address + "thumb/" + song.get("hash_ytid") + "/hqdefault.jpg");
        }
    }

    /** Starts serving on the loopback address; port 0 takes any free port. */
    public static BackendServer start(int port, String songsFile, String accessToken) throws IOException {
        List<Map<String, Object>> songs = new Gson().fromJson(
                new String(Files.readAllBytes(Paths.get(songsFile)), StandardCharsets.UTF_8),
                new TypeToken<List<LinkedHashMap<String, Object>>>() { }.getType());
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        BackendServer backend = new BackendServer(server, songs, accessToken);
        server.createContext("/", backend::handle);
        server.start();
        return backend;
    }

    /** The song data file: the backend.songs setting, else stubs/songs.json. */
    public static String songsFile() {
        return System.getProperty("backend.songs", "stubs/songs.json");
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        if (path.equals("/audio/search")) {
            if (!accessToken.equals(query.get("access_token"))) {
                send(exchange, 403, "application/json", "{\"error\":\"invalid access token\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            sendJson(exchange, songs);
        } else if (path.equals("/audio/list")) {
            sendJson(exchange, page(Integer.parseInt(query.getOrDefault("page", "1"))));
        } else if (path.startsWith("/audio/file/") && find(path.substring(12).replace(".wav", "")) != null) {
            send(exchange, 200, "audio/wav", wav(path.hashCode()));
        } else if (path.startsWith("/thumb/") && find(path.split("/")[2]) != null) {
            send(exchange, 200, "image/png", png(path.split("/")[2].hashCode()));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private Map<String, Object> page(int page) {
        int pages = Math.max(1, (songs.size() + PAGE_LIMIT - 1) / PAGE_LIMIT);
        int from = Math.min(songs.size(), (page - 1) * PAGE_LIMIT);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("docs", songs.subList(from, Math.min(songs.size(), from + PAGE_LIMIT)));
        result.put("totalDocs", songs.size());
        result.put("limit", PAGE_LIMIT);
        result.put("page", page);
        result.put("pagingCounter", from + 1);
        result.put("hasPrevPage", page > 1);
        result.put("hasNextPage", page < pages);
        result.put("prevPage", page > 1 ? page - 1 : null);
        result.put("nextPage", page < pages ? page + 1 : null);
        return result;
    }

    private Map<String, Object> find(String hash) {
        for (Map<String, Object> song : songs) {
            if (hash.equals(song.get("hash_ytid"))) {
                return song;
            }
        }
        return null;
    }

    /** One second of a sine tone, 8 kHz 16-bit mono PCM; the pitch follows the seed. */
    private static byte[] wav(int seed) {
        int samples = SAMPLE_RATE;
        double frequency = 220 + Math.floorMod(seed, 440);
        ByteBuffer buffer = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            buffer.putShort((short) (8000 * Math.sin(2 * Math.PI * frequency * i / SAMPLE_RATE)));
        }
        return buffer.array();
    }

    /** A 120x90 cover of one colour, which follows the seed. */
    private static byte[] png(int seed) throws IOException {
        int width = 120;
        int height = 90;
        ByteArrayOutputStream rows = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            rows.write(0);
            for (int x = 0; x < width; x++) {
                rows.write(new byte[]{(byte) (seed >> 16), (byte) (seed >> 8), (byte) seed});
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(rows.toByteArray());
        deflater.finish();
        byte[] compressed = new byte[rows.size() + 64];
        int length = deflater.deflate(compressed);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", java.util.Arrays.copyOf(compressed, length));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(typeBytes);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
        }
        return query;
    }

    private static void sendJson(HttpExchange exchange, Object body) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
