package com.velbelia.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's HTTP server (the real one is not available): a JDK HttpServer on
 * 127.0.0.1 that answers the app's form-encoded POSTs with {"errcode","errmsg","data"} computed
 * from the State, serves the seed's media under /media/ and /img/ and the article web pages
 * under /web/ (Articles.page), and stores what the app puts to object storage under /oss/ (Oss).
 *
 * Routes are the app's Retrofit paths, trimmed and without a leading "/"; each area class
 * (Home, Accounts, Books, Articles, Courses, Messages, ...) adds its own in routes(Server).
 * Run alone: main [port] (default 8765). In-process: Server.ensureStarted(port).
 */
public final class Server {

    public static final int DEFAULT_PORT = 8765;

    private static Server inProcess;

    private final State state;
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer http;
    private ExecutorService executor;

    public Server() {
        this.state = State.get();
        Home.routes(this);
        Accounts.routes(this);
        Books.routes(this);
        Articles.routes(this);
        Courses.routes(this);
        Messages.routes(this);
        Comments.routes(this);
        PlayLists.routes(this);
        Profiles.routes(this);
        Addresses.routes(this);
        Inbox.routes(this);
        MineLists.routes(this);
        Mall.routes(this);
        Materials.routes(this);
        Points.routes(this);
        Roles.routes(this);
        Wallet.routes(this);
        Proceeds.routes(this);
        Team.routes(this);
        Growth.routes(this);
        Evaluations.routes(this);
    }

    public void route(String path, Handler handler) {
        routes.put(normalise(path), handler);
    }

    public State state() {
        return state;
    }

    public synchronized void start(int port) throws IOException {
        if (http != null) {
            return;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::exchange);
        server.start();
        http = server;
        System.out.println("[stubserver] listening on http://127.0.0.1:" + port + "/");
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
            executor = null;
        }
    }

    public synchronized boolean isRunning() {
        return http != null;
    }

    /**
     * Starts one server in this process on port unless one already runs here. Its threads are
     * daemons, so it does not keep the process alive. Returns false when the port is held by
     * something else (e.g. a server started alone), in which case nothing is started.
     */
    public static synchronized boolean ensureStarted(final int port) {
        if (inProcess != null && inProcess.isRunning()) {
            return true;
        }
        final Server server = new Server();
        final IOException[] failure = new IOException[1];
        // HttpServer's dispatcher thread takes its daemon flag from the thread that starts it.
        Thread starter = new Thread(() -> {
            try {
                server.start(port);
            } catch (IOException e) {
                failure[0] = e;
            }
        }, "stubserver-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
        if (failure[0] instanceof BindException) {
            return false;
        }
        if (failure[0] != null) {
            throw new IllegalStateException("stub server: cannot start on port " + port, failure[0]);
        }
        inProcess = server;
        return true;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new Server().start(port);
    }

    /** "/users/user-api/detail", " /course/..." and "users/user-api/detail" all route alike. */
    static String normalise(String path) {
        String p = path.trim();
        while (p.startsWith("/")) {
            p = p.substring(1).trim();
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    private void exchange(HttpExchange exchange) throws IOException {
        try {
            String path = normalise(exchange.getRequestURI().getPath());
            if (path.startsWith(Media.MEDIA + "/") || path.startsWith(Media.IMG + "/")) {
                Media.serve(exchange, path);
                return;
            }
            if (path.startsWith(Articles.PAGE + "/")) {
                Articles.page(exchange, path, state);
                return;
            }
            if (path.startsWith(Evaluations.PAGE + "/")) {
                Evaluations.page(exchange, path, state);
                return;
            }
            if (path.startsWith(Oss.PREFIX + "/")) {
                Oss.serve(exchange, path);
                return;
            }
            Handler handler = routes.get(path);
            if (handler == null) {
                System.out.println("[stubserver] no endpoint: " + path);
                send(exchange, 404, Reply.fail(404, "接口不存在：" + path).toJson(""));
                return;
            }
            Request request = Request.parse(exchange, path, state);
            Reply reply;
            synchronized (state) {
                try {
                    reply = handler.handle(request);
                } catch (Reply.Failure failure) {
                    reply = failure.reply;
                }
            }
            send(exchange, 200, reply.toJson(request.base()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, Reply.fail(500, "服务器内部错误").toJson(""));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
