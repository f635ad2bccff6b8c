package com.calvato.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * （服务端替身）一个请求：查询参数、JSON 请求体的字段和 multipart 表单的文字字段都按名字放在 params 里；
 * multipart 的文件部分在 file / fileName
 */
public class Request {

    public final String method;
    /**
     * 从 "/api/" 起的路径
     */
    public final String path;
    public final JsonObject params = new JsonObject();
    public byte[] file;
    public String fileName;

    Request(HttpExchange exchange, String path) throws IOException {
        this.method = exchange.getRequestMethod();
        this.path = path;
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.addProperty(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            readParts(body, type.substring(type.indexOf("boundary=") + 9));
        } else if (body.length > 0) {
            JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (json.isJsonObject()) {
                for (String name : json.getAsJsonObject().keySet()) {
                    params.add(name, json.getAsJsonObject().get(name));
                }
            }
        }
    }

    /**
     * 参数的文字，没有时为 null
     */
    public String str(String name) {
        JsonElement value = params.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /**
     * 参数的整数值，没有时为 0
     */
    public int num(String name) {
        String value = str(name);
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    private void readParts(byte[] body, String boundary) {
        // ISO-8859-1 把每个字节对应成一个字符，文件内容原样保留
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : raw.split(Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.endsWith("\r\n")) {
                continue;
            }
            String headers = part.substring(0, head);
            byte[] content = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                this.file = content;
                this.fileName = fileName;
            } else {
                params.addProperty(attribute(headers, "name"), new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String headers, String name) {
        Matcher m = Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static String decode(String text) throws UnsupportedEncodingException {
        return URLDecoder.decode(text, "UTF-8");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
