/*
 * A stand-in for the game's server, not the real one: a small in-memory copy of the calls the app
 * makes, so that the app can be run and tested on this machine.
 * Run it alone with: java stubs/server/GameServer.java PORT
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.regex.*;

public final class GameServer {
    public static final long BUILD = 215043;
    static final Map<String, Integer> LEVELS = Map.of("Isle", 5, "Prairie", 10, "Forest", 10,
            "Valley", 15, "Wasteland", 15, "Vault", 20);
    record Item(long id, long dep, String nm, String ctyp, int cst) {}
    static final List<Item> SHOP = List.of(new Item(1, 0, "Cape", "candles", 5),
            new Item(2, 1, "Cape trim", "candles", 3), new Item(3, 0, "Mask", "hearts", 1));
    // "key": "string" or "key": value, in a flat JSON object
    static final Pattern FIELD = Pattern.compile("\"(\\w+)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^,}\\s]+))");

    static final class Account {
        final String user = UUID.randomUUID().toString();
        int light, candles, hearts, gifts;
        final Set<Account> friends = new HashSet<>();
        final Set<Long> bought = new HashSet<>();
    }
    record Link(long id, String name, Account owner) {}

    final Map<String, Account> accounts = new HashMap<>(), sessions = new HashMap<>();
    final Map<Long, Link> links = new LinkedHashMap<>();
    long nextLink = 1;
    final HttpServer http;

    public GameServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Stand-in game server on port " + new GameServer(Integer.parseInt(args[0])).port());
    }

    void exchange(HttpExchange ex) throws IOException {
        Map<String, String> req = new HashMap<>();
        Matcher m = FIELD.matcher(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        while (m.find())
            req.put(m.group(1), m.group(2) != null ? m.group(2).replaceAll("\\\\(.)", "$1") : m.group(3));
        int status = 200;
        String answer;
        try {
            answer = handle(ex.getRequestURI().getPath(), req);
        } catch (IllegalArgumentException e) {
            status = 400;
            answer = "{\"error\":" + q(e.getMessage()) + "}";
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    synchronized String handle(String path, Map<String, String> req) {
        if (path.equals("/account/get_latest_build_version")) {
            return "{\"latest_build_version\":" + BUILD + "}";
        }
        Account me;
        if (path.equals("/account/login")) {
            String user = req.getOrDefault("user", "");
            me = user.isEmpty() ? new Account() : accounts.get(user);
            check(me != null, "unknown account");
            accounts.put(me.user, me);
            String token = UUID.randomUUID().toString();
            sessions.put(token, me);
            return "{\"session\":" + q(token) + ",\"account\":" + account(me) + "}";
        }
        me = sessions.get(req.get("session"));
        check(me != null, "not signed in");
        String extra = "";
        switch (path) {
            case "/account/collect" -> {
                Integer amount = LEVELS.get(req.get("level"));
                check(amount != null, "unknown level");
                me.light += amount;
            }
            case "/account/drop" -> {
                long amount = number(req, "amount");
                check(amount > 0 && amount <= me.light, "bad amount");
                me.light -= amount;
            }
            case "/account/eden" -> {
                check(me.light > 0, "no light");
                me.candles += me.light / 5;
                me.light = 0;
            }
            case "/account/hearts" -> {
                check(!me.friends.isEmpty() && me.candles >= me.friends.size(), "no friends or too few candles");
                me.candles -= me.friends.size();
                me.friends.forEach(f -> f.hearts++);
            }
            case "/account/gifts/send" -> {
                check(!me.friends.isEmpty(), "no friends");
                me.friends.forEach(f -> f.gifts++);
            }
            case "/account/gifts/claim" -> {
                me.light += me.gifts;
                me.gifts = 0;
            }
            case "/account/links", "/account/links/open" -> {
                boolean mine = path.equals("/account/links");
                List<String> list = new ArrayList<>();
                for (Link l : links.values())
                    if ((l.owner == me) == mine) list.add("{\"id\":" + l.id + ",\"name\":" + q(l.name) + "}");
                extra = "\"links\":[" + String.join(",", list) + "],";
            }
            case "/account/links/create" -> {
                String name = req.getOrDefault("name", "");
                check(!name.isEmpty(), "empty name");
                links.put(nextLink, new Link(nextLink++, name, me));
            }
            case "/account/links/accept" -> {
                Link l = links.get(number(req, "id"));
                check(l != null && l.owner != me, "unknown or own link");
                me.friends.add(l.owner);
                l.owner.friends.add(me);
                links.remove(l.id);
            }
            case "/account/shop", "/account/shop/buy" -> {
                if (path.endsWith("buy")) {
                    buy(me, number(req, "id"));
                }
                List<String> list = new ArrayList<>();
                for (Item i : SHOP)
                    list.add("{\"id\":" + i.id + ",\"dep\":" + i.dep + ",\"nm\":" + q(i.nm) + ",\"ctyp\":" + q(i.ctyp)
                            + ",\"cst\":" + i.cst + ",\"ap\":" + me.bought.contains(i.id) + "}");
                extra = "\"items\":[" + String.join(",", list) + "],";
            }
            default -> throw new IllegalArgumentException("unknown call " + path);
        }
        return "{" + extra + "\"account\":" + account(me) + "}";
    }

    void buy(Account me, long id) {
        Item item = SHOP.stream().filter(i -> i.id == id).findFirst().orElse(null);
        check(item != null, "unknown item");
        check(!me.bought.contains(id), "already bought");
        check(item.dep == 0 || me.bought.contains(item.dep), "parent not bought");
        boolean candles = item.ctyp.equals("candles");
        check((candles ? me.candles : me.hearts) >= item.cst, "too little " + item.ctyp);
        if (candles) {
            me.candles -= item.cst;
        } else {
            me.hearts -= item.cst;
        }
        me.bought.add(id);
    }

    static long number(Map<String, String> req, String key) {
        return Long.parseLong(req.getOrDefault(key, "")); // a NumberFormatException is a refusal too
    }

    static void check(boolean ok, String error) {
        if (!ok) {
            throw new IllegalArgumentException(error);
        }
    }

    static String account(Account a) {
        return "{\"user\":" + q(a.user) + ",\"light\":" + a.light + ",\"candles\":" + a.candles + ",\"hearts\":" + a.hearts + "}";
    }

    static String q(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
