package com.example.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the tracker app's server and its device, for the tests and the start: a plain JDK HttpServer on
 * 127.0.0.1 that answers commands, send, sync and update, with the command definitions of its data file
 * commands.json. For each command that it accepts, the stand-in device answers with a record for that user.
 */
public class StandInServer {
    private final HttpServer server;
    private final JSONObject data;
    private final File pack;
    private final String update;
    private final Map<String, JSONArray> records = new HashMap<>();
    private int lastId;

    /**
     * @param update what the update answer offers: the path of a resource pack file, served under its own
     *               name, "init", or "" for nothing
     */
    public StandInServer(int port, String update) throws IOException, JSONException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pack = new File(update);
        this.update = pack.isFile() ? "http://127.0.0.1:" + port + "/" + pack.getName() : update;
        InputStream in = StandInServer.class.getResourceAsStream("commands.json");
        data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        in.close();
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                URI uri = exchange.getRequestURI();
                String path = uri.getPath().substring(1);
                byte[] body = null;
                try {
                    if (pack.isFile() && path.equals(pack.getName())) {
                        body = Files.readAllBytes(pack.toPath());
                    } else {
                        String answer = answer(path, params(uri.getRawQuery()));
                        body = answer == null ? null : answer.getBytes(StandardCharsets.UTF_8);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                if (body != null) {
                    OutputStream out = exchange.getResponseBody();
                    out.write(body);
                    out.close();
                }
                exchange.close();
            }
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private String answer(String path, Map<String, String> params) throws JSONException {
        switch (path) {
            case "commands":
                return data.toString();
            case "send":
                return new JSONObject().put("returnMsg", send(params)).toString();
            case "sync":
                return sync(params).toString();
            case "update":
                return new JSONObject().put("url", update).toString();
            default:
                return null;
        }
    }

    /**
     * SEND_OK for an enabled command of the data file, after which the device's record is kept; else Nonsupport.
     */
    private String send(Map<String, String> params) throws JSONException {
        JSONArray commands = data.getJSONArray("commands");
        for (int i = 0; i < commands.length(); i++) {
            JSONObject command = commands.getJSONObject(i);
            if (command.getString("commandType").equals(params.get("commandType")) && command.getInt("isEnable") == 1) {
                userRecords(params.get("userName")).put(new JSONObject()
                        .put("Id", String.valueOf(++lastId))
                        .put("Content", params.get("commandType") + " " + params.get("value"))
                        .put("InfoType", "2")
                        .put("IsUser", false)
                        .put("Addtime", System.currentTimeMillis()));
                return "SEND_OK";
            }
        }
        return "Nonsupport";
    }

    /**
     * The user's records newer than lastAddtime.
     */
    private JSONArray sync(Map<String, String> params) throws JSONException {
        JSONArray all = userRecords(params.get("userName"));
        JSONArray newer = new JSONArray();
        long lastAddtime = Long.parseLong(params.get("lastAddtime"));
        for (int i = 0; i < all.length(); i++) {
            JSONObject record = all.getJSONObject(i);
            if (record.getLong("Addtime") > lastAddtime) {
                newer.put(record.put("UserId", params.get("userId")));
            }
        }
        return newer;
    }

    private JSONArray userRecords(String userName) {
        if (!records.containsKey(userName)) {
            records.put(userName, new JSONArray());
        }
        return records.get(userName);
    }

    private static Map<String, String> params(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] parts = pair.split("=", 2);
                params.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }
}
