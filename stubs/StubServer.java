/*
 * Stand-in for the fixed http hosts the app reads, which cannot be reached here: OpenLigaDB
 * (www.openligadb.de), the table file host (data.example) and the songs and image host
 * (www.fanapp.example). The app reaches it as its http proxy (http.proxyHost/http.proxyPort), so
 * the URLs in the code stay as they are.
 *
 * OpenLigaDB's three calls are computed from season2015.tsv; any other request is answered with
 * the file stubs/<host>/<path>, or 404. Run from the project root: java stubs/StubServer.java [port]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.stream.Collectors;

public class StubServer {

    private static final Path ROOT = Path.of("stubs");
    private static final String SEASON = "2015";

    /** One line of the season file: league, matchday, group name, kick-off, teams, results, last update. */
    record Match(int id, String league, int matchday, String groupName, String kickOff, String team1, String team2,
                 String halfTime, String result, String lastUpdate) {
        boolean finished() {
            return !result.equals("-");
        }
    }

    private static final List<Match> matches = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        List<String> lines = Files.readAllLines(ROOT.resolve("season2015.tsv"));
        for (String line : lines) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\t");
            matches.add(new Match(1000 + matches.size(), f[0], Integer.parseInt(f[1]), f[2], f[3], f[4], f[5], f[6], f[7], f[8]));
        }
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StubServer::handle);
        server.start();
        System.out.println("stub server on port " + port);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host").split(":")[0];
        String path = uri.getPath();
        byte[] body = null;
        String type = "application/json; charset=utf-8";
        if (host.equals("www.openligadb.de") && path.startsWith("/api/")) {
            String answer = openLigaDb(path.substring("/api/".length()).split("/"));
            if (answer != null) body = answer.getBytes(StandardCharsets.UTF_8);
        } else {
            Path file = ROOT.resolve(host).resolve(path.substring(1)).normalize();
            if (file.startsWith(ROOT.resolve(host)) && Files.isRegularFile(file)) {
                body = Files.readAllBytes(file);
                if (!file.toString().endsWith(".json")) type = Files.probeContentType(file);
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** getcurrentgroup/{league}, getlastchangedate/{league}/{season}/{matchday}, getmatchdata/{league}/{season}/{matchday} */
    static String openLigaDb(String[] call) {
        if (call.length < 2) return null;
        TreeMap<Integer, List<Match>> matchdays = matches.stream().filter(m -> m.league().equals(call[1]))
                .collect(Collectors.groupingBy(Match::matchday, TreeMap::new, Collectors.toList()));
        if (matchdays.isEmpty()) return null;
        if (call[0].equals("getcurrentgroup") && call.length == 2) {
            List<Match> current = matchdays.values().stream().filter(day -> day.stream().anyMatch(m -> !m.finished()))
                    .findFirst().orElse(matchdays.lastEntry().getValue());
            Match first = current.get(0);
            return "{\"GroupName\":" + quote(first.groupName()) + ",\"GroupOrderID\":" + first.matchday()
                    + ",\"GroupID\":" + (28000 + first.matchday()) + "}";
        }
        // Any season other than 2015 gets null here and so a 404, whereas OpenLigaDB answers for
        // every season it holds.
        if (call.length != 4 || !call[2].equals(SEASON)) return null;
        List<Match> day;
        try {
            day = matchdays.get(Integer.parseInt(call[3]));
        } catch (NumberFormatException e) {
            return null;
        }
        if (day == null) return null;
        if (call[0].equals("getlastchangedate")) {
            return quote(day.stream().map(Match::lastUpdate).max(String::compareTo).get());
        }
        if (call[0].equals("getmatchdata")) {
            return day.stream().map(StubServer::matchJson).collect(Collectors.joining(",", "[", "]"));
        }
        return null;
    }

    private static String matchJson(Match m) {
        List<String> results = new ArrayList<>();
        if (m.finished()) {
            results.add(resultJson(1, "Halbzeit", m.halfTime()));
            results.add(resultJson(2, "Endergebnis", m.result()));
        }
        return "{\"MatchID\":" + m.id() + ",\"MatchDateTime\":" + quote(m.kickOff())
                + ",\"Team1\":{\"TeamName\":" + quote(m.team1()) + "},\"Team2\":{\"TeamName\":" + quote(m.team2()) + "}"
                + ",\"MatchIsFinished\":" + m.finished() + ",\"MatchResults\":" + String.join(",", results).transform(r -> "[" + r + "]")
                + ",\"LastUpdateDateTime\":" + quote(m.lastUpdate()) + "}";
    }

    private static String resultJson(int typeId, String name, String score) {
        String[] goals = score.split(":");
        return "{\"ResultTypeID\":" + typeId + ",\"ResultName\":" + quote(name) + ",\"PointsTeam1\":" + goals[0]
                + ",\"PointsTeam2\":" + goals[1] + "}";
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
