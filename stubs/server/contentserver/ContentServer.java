// Stand-in for the app's content delivery: the CloudFront CDN in front of its S3 bucket and the
// endpoint that issues CloudFront signed cookies. A small HTTP server on 127.0.0.1 serving a
// folder (stubs/content): GET and HEAD of any key, ETag the quoted MD5 hex of the body, 404 when
// missing; POST on the cookie path issues the three CloudFront-* headers to a caller that sends an
// IdentityId, and content requests without issued cookies get 403. A "<name>.zip" key with no
// file but a folder "<name>/" beside it is served as a ZIP of that folder ("<name>/..." inside, as
// `zip -r <name>.zip <name>` makes it), in which each "png/<n>.png" becomes "png/<n>.dat",
// encrypted with the native stand-in's EVXPNGCipher keyed by the CRC32 of "<n>" and the title's
// token from v2/movie/movies.json, as the caption screen decrypts it.
package contentserver;

import com.rentetix.sapkit.core.EVXPNGCipher;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ContentServer {
    /** The settings SecureDownloader reads its two URLs from. */
    public static final String COOKIE_URL_PROPERTY = "hellomovie.cookieUrl";
    public static final String CONTENT_URL_PROPERTY = "hellomovie.contentUrl";
    /** The cookie endpoint's path (the code's default cookie URL ends the same way). */
    public static final String COOKIE_PATH = "/issue";
    private static final String KEY_PAIR_ID = "K2STANDIN";
    private static final String MOVIES_JSON = "v2/movie/movies.json";

    private final File root;
    private final HttpServer server;
    /** Issued cookies: "Policy|Signature|Key-Pair-Id". */
    private final Set<String> issued = ConcurrentHashMap.newKeySet();
    private final SecureRandom random = new SecureRandom();
    private volatile BiConsumer<String, String> listener = (method, key) -> { };

    static {
        // The cipher is the native stand-in's (libsapkit on java.library.path), as the app loads it.
        System.loadLibrary("sapkit");
    }

    private ContentServer(File root) throws IOException {
        this.root = root.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "content-server");
            t.setDaemon(true);
            return t;
        }));
    }

    /**
     * Serves the folder on a free port of 127.0.0.1 and points the app's settings
     * (hellomovie.cookieUrl, hellomovie.contentUrl) at it.
     */
    public static ContentServer start(File root) throws IOException {
        ContentServer s = new ContentServer(root);
        s.server.start();
        System.setProperty(COOKIE_URL_PROPERTY, s.contentUrl() + COOKIE_PATH);
        System.setProperty(CONTENT_URL_PROPERTY, s.contentUrl());
        return s;
    }

    /** http://127.0.0.1:<port>, the base of every key. */
    public String contentUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Stops serving and clears the app's settings again. */
    public void stop() {
        server.stop(0);
        System.clearProperty(COOKIE_URL_PROPERTY);
        System.clearProperty(CONTENT_URL_PROPERTY);
    }

    /** Hears each request's method and key before it is answered (a test watches or times requests with it). */
    public void onRequest(BiConsumer<String, String> listener) {
        this.listener = listener;
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            String key = path.startsWith("/") ? path.substring(1) : path;
            listener.accept(method, key);
            if (method.equals("POST") && path.equals(COOKIE_PATH)) {
                issueCookies(ex);
                return;
            }
            if (!method.equals("GET") && !method.equals("HEAD")) {
                ex.sendResponseHeaders(405, -1);
                return;
            }
            if (!hasIssuedCookies(ex.getRequestHeaders().getFirst("Cookie"))) {
                ex.sendResponseHeaders(403, -1);
                return;
            }
            byte[] body = read(key);
            if (body == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            ex.getResponseHeaders().set("ETag", "\"" + md5Hex(body) + "\"");
            if (method.equals("HEAD")) {
                ex.getResponseHeaders().set("Content-Length", Integer.toString(body.length));
                ex.sendResponseHeaders(200, -1);
                return;
            }
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private void issueCookies(HttpExchange ex) throws IOException {
        String identityId = ex.getRequestHeaders().getFirst("IdentityId");
        ex.getRequestBody().readAllBytes();
        if (identityId == null || identityId.isEmpty()) {
            ex.sendResponseHeaders(403, -1);
            return;
        }
        String policy = Base64.getEncoder().encodeToString(
                ("{\"Statement\":[{\"Resource\":\"" + contentUrl() + "/*\",\"Identity\":\"" + identityId + "\"}]}")
                        .getBytes(StandardCharsets.UTF_8));
        byte[] sig = new byte[32];
        random.nextBytes(sig);
        String signature = Base64.getUrlEncoder().withoutPadding().encodeToString(sig);
        issued.add(policy + "|" + signature + "|" + KEY_PAIR_ID);
        ex.getResponseHeaders().set("CloudFront-Policy", policy);
        ex.getResponseHeaders().set("CloudFront-Signature", signature);
        ex.getResponseHeaders().set("CloudFront-Key-Pair-Id", KEY_PAIR_ID);
        ex.sendResponseHeaders(200, -1);
    }

    private boolean hasIssuedCookies(String header) {
        if (header == null) return false;
        String policy = null, signature = null, keyPairId = null;
        for (String part : header.split(";")) {
            int eq = part.indexOf('=');
            if (eq < 0) continue;
            String name = part.substring(0, eq).trim();
            String value = part.substring(eq + 1).trim();
            if (name.equals("CloudFront-Policy")) policy = value;
            else if (name.equals("CloudFront-Signature")) signature = value;
            else if (name.equals("CloudFront-Key-Pair-Id")) keyPairId = value;
        }
        return issued.contains(policy + "|" + signature + "|" + keyPairId);
    }

    /** The body for a key: the file, else a ZIP of the folder beside a missing "<name>.zip"; null when neither. */
    private byte[] read(String key) throws IOException {
        if (key.isEmpty() || Arrays.asList(key.split("/")).contains("..")) return null;
        File file = new File(root, key);
        if (file.isFile()) return Files.readAllBytes(file.toPath());
        if (key.endsWith(".zip")) {
            File folder = new File(root, key.substring(0, key.length() - 4));
            if (folder.isDirectory()) return zip(folder, token(key));
        }
        return null;
    }

    /** Entries in name order, each folder before what it holds, with a fixed time: the same folder gives the same bytes. */
    private byte[] zip(File folder, long token) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(bytes)) {
            // Kept at full size, as the real content's audio and encrypted images barely compress.
            zos.setLevel(Deflater.NO_COMPRESSION);
            putEntry(zos, folder.getName() + "/", null);
            addChildren(zos, folder, folder.getName() + "/", token);
        }
        return bytes.toByteArray();
    }

    private void addChildren(ZipOutputStream zos, File dir, String prefix, long token) throws IOException {
        File[] children = dir.listFiles();
        if (children == null) return;
        Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory()) {
                putEntry(zos, prefix + child.getName() + "/", null);
                addChildren(zos, child, prefix + child.getName() + "/", token);
            } else if (dir.getName().equals("png") && child.getName().endsWith(".png")) {
                String base = child.getName().substring(0, child.getName().length() - 4);
                putEntry(zos, prefix + base + ".dat", encrypt(Files.readAllBytes(child.toPath()), base, token));
            } else {
                putEntry(zos, prefix + child.getName(), Files.readAllBytes(child.toPath()));
            }
        }
    }

    private static void putEntry(ZipOutputStream zos, String name, byte[] data) throws IOException {
        ZipEntry entry = new ZipEntry(name);
        entry.setTime(946684800000L);
        zos.putNextEntry(entry);
        if (data != null) zos.write(data);
        zos.closeEntry();
    }

    /** Keyed as the caption screen decrypts: CRC32 of the file's base name, and the title's token. */
    private static byte[] encrypt(byte[] data, String baseName, long token) {
        CRC32 crc = new CRC32();
        crc.update(baseName.getBytes());
        EVXPNGCipher cipher = new EVXPNGCipher();
        try {
            cipher.init(crc.getValue(), token);
            byte[] out = new byte[data.length];
            for (int i = 0; i < data.length; i++) out[i] = cipher.encrypt(i, data[i]);
            return out;
        } finally {
            cipher.delete();
        }
    }

    /** The token of the title a key belongs to ("…movie/<titleId>/…"), from movies.json; 0 when unknown. */
    private long token(String key) throws IOException {
        List<String> parts = Arrays.asList(key.split("/"));
        int i = parts.indexOf("movie");
        File json = new File(root, MOVIES_JSON);
        if (i < 0 || i + 1 >= parts.size() || !json.isFile()) return 0;
        Object top = new Moshi.Builder().build().adapter(Object.class)
                .fromJson(new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8));
        for (Object m : (List<?>) ((Map<?, ?>) top).get("movies")) {
            Map<?, ?> movie = (Map<?, ?>) m;
            Object titleId = movie.get("title_id"), token = movie.get("token");
            if (titleId instanceof Number && parts.get(i + 1).equals(Long.toString(((Number) titleId).longValue())))
                return token instanceof Number ? ((Number) token).longValue() : 0;
        }
        return 0;
    }

    private static String md5Hex(byte[] body) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(body)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
