/*
 * Every request is served without any check of its signature or credentials, so unsigned or
 * wrongly signed requests succeed here, where S3 would refuse them with 403 on a private bucket.
 */
package com.taltetor.stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Stream;

/**
 * Stand-in for the object storage (Amazon S3) that the app's AWS S3 client and its image
 * downloads read: path-style S3 REST on {server}/{bucket}/{key}. GET of an object (also the plain
 * image URLs of ImageHelper.getAmazonS3URL), GET of a bucket with ?prefix= (ListBucketResult XML;
 * marker, max-keys and delimiter too) and PUT of an object, which is kept in memory and served
 * back. Seed: every folder in stubs/data/s3 is a bucket, its files the objects.
 */
public final class ObjectStorageStub {

    /** Buckets that start empty: the delivery partners' upload bucket. */
    private static final String[] EMPTY_BUCKETS = {"taltetor-checkout"};
    private static final DateTimeFormatter HTTP_DATE = DateTimeFormatter.RFC_1123_DATE_TIME.withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter ISO_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    private static final class StoredObject {
        final byte[] data;
        final String contentType;
        final Instant modified = Instant.now();

        StoredObject(byte[] data, String contentType) {
            this.data = data;
            this.contentType = contentType;
        }
    }

    private final Map<String, TreeMap<String, StoredObject>> buckets = new TreeMap<>();

    private ObjectStorageStub() {
        Path seed = SeedFiles.path("s3");
        try (Stream<Path> files = Files.walk(seed)) {
            files.filter(Files::isRegularFile).forEach(file -> {
                Path relative = seed.relativize(file);
                String bucket = relative.getName(0).toString();
                String key = relative.subpath(1, relative.getNameCount()).toString().replace('\\', '/');
                buckets.computeIfAbsent(bucket, b -> new TreeMap<>()).put(key, new StoredObject(SeedFiles.bytes(file), contentType(key)));
            });
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (String bucket : EMPTY_BUCKETS) {
            buckets.computeIfAbsent(bucket, b -> new TreeMap<>());
        }
    }

    /** Registers one route per bucket: /{bucket}. */
    public static ObjectStorageStub register(StubServer server) {
        ObjectStorageStub stub = new ObjectStorageStub();
        for (String bucket : stub.buckets.keySet()) {
            server.route("/" + bucket, stub::handle);
        }
        return stub;
    }

    private synchronized StubServer.Response handle(String method, String path, Map<String, String> headers, byte[] body) {
        String rawPath = SeedFiles.pathOnly(path).substring(1);
        int slash = rawPath.indexOf('/');
        String bucket = SeedFiles.decode(slash < 0 ? rawPath : rawPath.substring(0, slash), false);
        String key = slash < 0 ? "" : SeedFiles.decode(rawPath.substring(slash + 1), false);
        TreeMap<String, StoredObject> objects = buckets.get(bucket);
        if (objects == null) {
            return error(404, "NoSuchBucket", "The specified bucket does not exist", bucket);
        }
        // Any method other than GET on a bucket gets 405 here, while S3 answers HEAD, PUT and
        // DELETE on a bucket.
        if (key.isEmpty()) {
            return method.equals("GET") ? list(bucket, objects, SeedFiles.query(path))
                    : error(405, "MethodNotAllowed", "The specified method is not allowed against this resource.", bucket);
        }
        // Only GET and PUT are served on an object; HEAD and DELETE, which S3 supports, get 405
        // here.
        switch (method) {
            case "GET": {
                StoredObject object = objects.get(key);
                if (object == null) {
                    return error(404, "NoSuchKey", "The specified key does not exist.", key);
                }
                // The whole object always comes back with 200, because Range and conditional
                // headers such as If-None-Match are ignored, where S3 would answer 206 or 304.
                return new StubServer.Response(200, object.contentType, object.data)
                        .header("ETag", "\"" + SeedFiles.md5(object.data) + "\"")
                        .header("Last-Modified", HTTP_DATE.format(object.modified));
            }
            case "PUT": {
                byte[] data = isAwsChunked(headers) ? decodeAwsChunked(body) : body;
                String type = headers.get("Content-Type");
                // Only Content-Type is kept from the request headers, while S3 also stores
                // x-amz-meta- user metadata and rejects a body that does not match a sent
                // Content-MD5.
                objects.put(key, new StoredObject(data, type == null ? contentType(key) : type));
                return new StubServer.Response(200, "application/xml", new byte[0])
                        .header("ETag", "\"" + SeedFiles.md5(data) + "\"");
            }
            default:
                return error(405, "MethodNotAllowed", "The specified method is not allowed against this resource.", key);
        }
    }

    /** ListObjects (version 1): the keys under prefix after marker, rolled up at delimiter. */
    private StubServer.Response list(String bucket, TreeMap<String, StoredObject> objects, Map<String, String> query) {
        // The answer is always version 1, even when list-type=2 asks for the ListObjectsV2 format
        // S3 would then return, and encoding-type is ignored.
        String prefix = query.getOrDefault("prefix", "");
        String marker = query.getOrDefault("marker", "");
        String delimiter = query.getOrDefault("delimiter", "");
        int maxKeys;
        try {
            maxKeys = Math.max(0, Math.min(1000, Integer.parseInt(query.getOrDefault("max-keys", "1000"))));
        } catch (NumberFormatException e) {
            return error(400, "InvalidArgument", "max-keys must be a number", bucket);
        }
        StringBuilder contents = new StringBuilder();
        TreeSet<String> commonPrefixes = new TreeSet<>();
        int count = 0;
        boolean truncated = false;
        String last = null;
        for (Map.Entry<String, StoredObject> entry : objects.tailMap(marker, false).entrySet()) {
            String key = entry.getKey();
            if (!key.startsWith(prefix)) {
                continue;
            }
            int cut = delimiter.isEmpty() ? -1 : key.indexOf(delimiter, prefix.length());
            String rolledUp = cut < 0 ? null : key.substring(0, cut + delimiter.length());
            if (rolledUp != null && commonPrefixes.contains(rolledUp)) {
                continue;
            }
            if (count == maxKeys) {
                truncated = true;
                break;
            }
            count++;
            last = key;
            if (rolledUp != null) {
                commonPrefixes.add(rolledUp);
                continue;
            }
            StoredObject object = entry.getValue();
            contents.append("<Contents><Key>").append(xml(key)).append("</Key><LastModified>")
                    .append(ISO_DATE.format(object.modified)).append("</LastModified><ETag>&quot;")
                    .append(SeedFiles.md5(object.data)).append("&quot;</ETag><Size>").append(object.data.length)
                    .append("</Size><StorageClass>STANDARD</StorageClass></Contents>");
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                .append("<ListBucketResult xmlns=\"http://s3.amazonaws.com/doc/2006-03-01/\">")
                .append("<Name>").append(xml(bucket)).append("</Name><Prefix>").append(xml(prefix))
                .append("</Prefix><Marker>").append(xml(marker)).append("</Marker>");
        if (truncated && !delimiter.isEmpty()) {
            xml.append("<NextMarker>").append(xml(last)).append("</NextMarker>");
        }
        xml.append("<MaxKeys>").append(maxKeys).append("</MaxKeys>");
        if (!delimiter.isEmpty()) {
            xml.append("<Delimiter>").append(xml(delimiter)).append("</Delimiter>");
        }
        xml.append("<IsTruncated>").append(truncated).append("</IsTruncated>").append(contents);
        for (String common : commonPrefixes) {
            xml.append("<CommonPrefixes><Prefix>").append(xml(common)).append("</Prefix></CommonPrefixes>");
        }
        xml.append("</ListBucketResult>");
        return new StubServer.Response(200, "application/xml", xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static StubServer.Response error(int status, String code, String message, String resource) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + xml(message)
                + "</Message><Resource>" + xml(resource) + "</Resource><RequestId>stub</RequestId></Error>";
        return new StubServer.Response(status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static boolean isAwsChunked(Map<String, String> headers) {
        String sha = headers.getOrDefault("x-amz-content-sha256", "");
        return sha.startsWith("STREAMING-") || headers.getOrDefault("Content-Encoding", "").contains("aws-chunked");
    }

    /** A signed streaming upload: "hex-size;chunk-signature=...\r\n" data "\r\n" ... until size 0. */
    private static byte[] decodeAwsChunked(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int at = 0;
        while (at < body.length) {
            int lineEnd = indexOfCrLf(body, at);
            if (lineEnd < 0) {
                break;
            }
            String header = new String(body, at, lineEnd - at, StandardCharsets.US_ASCII);
            // Each chunk-signature is skipped unread, while S3 verifies every chunk's signature.
            int size = Integer.parseInt(header.split(";", 2)[0].trim(), 16);
            if (size == 0) {
                break;
            }
            out.write(body, lineEnd + 2, size);
            at = lineEnd + 2 + size + 2;
        }
        return out.toByteArray();
    }

    private static int indexOfCrLf(byte[] data, int from) {
        for (int i = from; i + 1 < data.length; i++) {
            if (data[i] == '\r' && data[i + 1] == '\n') {
                return i;
            }
        }
        return -1;
    }

    private static String contentType(String key) {
        if (key.endsWith(".json")) {
            return "application/json";
        }
        if (key.endsWith(".png")) {
            return "image/png";
        }
        if (key.endsWith(".htm") || key.endsWith(".html")) {
            return "text/html";
        }
        return key.endsWith(".md5") || key.endsWith(".txt") ? "text/plain" : "application/octet-stream";
    }

    private static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
