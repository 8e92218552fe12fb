package storeapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the store's HTTP API (the app's Variables/Constant.java), which can't be had
 * here: a small server on 127.0.0.1 that answers every call the app makes from data.json beside
 * it (two stores with their categories, products, variants, stock and one user each) and keeps
 * carts, orders, profiles, passwords, default addresses and receipts in memory. Every answer is
 * JSON with "status" "success", or "failure" with a "message". Images named in the data are
 * served as one placeholder PNG, uploaded receipts as they came.
 */
public class ApiServer {
    /** The app reads its API's address from this Java system property (Constant.BASE_URL). */
    public static final String BASE_URL_PROPERTY = "ownstores.base_url";

    private static ApiServer api;
    private static HttpServer server;
    private static int port;
    private static volatile boolean holding;

    private final JSONArray apps;
    private final byte[] placeholder;
    private final Map<String, LinkedHashMap<Integer, Integer>> carts = new HashMap<>();
    private final List<JSONObject> orders = new ArrayList<>();
    private final Map<String, byte[]> receipts = new HashMap<>();
    private int uploads;

    private ApiServer() throws IOException, JSONException {
        apps = new JSONObject(new String(read(ApiServer.class.getResourceAsStream("data.json")), StandardCharsets.UTF_8)).getJSONArray("apps");
        placeholder = read(ApiServer.class.getResourceAsStream("placeholder.png"));
    }

    /** Starts the server once for this JVM on a free port, points the app at it and gives its base URL. */
    public static synchronized String start() throws IOException, JSONException {
        if (System.getProperty(BASE_URL_PROPERTY) == null) {
            api = new ApiServer();
            listen();
            port = server.getAddress().getPort();
            System.setProperty(BASE_URL_PROPERTY, "http://127.0.0.1:" + port + "/api/v1/");
        }
        return System.getProperty(BASE_URL_PROPERTY);
    }

    /** Stops answering, keeping its data, until listen() opens the same port again. */
    public static synchronized void stop() {
        holding = false;
        server.stop(0);
    }

    /** Leaves each call that comes in unanswered and open, as a hanging network does, until stop() drops them. */
    public static synchronized void hold() {
        holding = true;
    }

    public static synchronized void listen() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> api.handle(exchange));
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (holding) {
            return;
        }
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "image/png";
        if (path.startsWith("/images/")) {
            body = placeholder;
        } else if (path.startsWith("/receipts/")) {
            synchronized (this) {
                body = receipts.get(path.substring("/receipts/".length()));
            }
        } else {
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            params.putAll(parse(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            String call = path.substring(path.lastIndexOf('/') + 1);
            try {
                synchronized (this) {
                    body = answer(call, params).toString().getBytes(StandardCharsets.UTF_8);
                }
            } catch (JSONException | RuntimeException e) {
                body = ("{\"status\":\"failure\",\"message\":\"Bad request: " + String.valueOf(e).replace('"', '\'') + "\"}").getBytes(StandardCharsets.UTF_8);
            }
            type = "application/json; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    private JSONObject answer(String call, Map<String, String> p) throws JSONException {
        switch (call) {
            case "getmultiapp": {
                JSONArray data = new JSONArray();
                for (int i = 0; i < apps.length(); i++) {
                    JSONObject app = apps.getJSONObject(i);
                    data.put(pick(app, "id", "name", "location_name").put("img", image(app)));
                }
                return success().put("data", data);
            }
            case "getprofile": {
                JSONObject user = anyUser(p.get("user_id"));
                return user == null ? failure("No such user") : success().put("data", pick(user, "name", "mobile"));
            }
            case "updateprofile": {
                JSONObject user = anyUser(p.get("user_id"));
                if (user == null) {
                    return failure("No such user");
                }
                if (empty(p.get("name")) || empty(p.get("mobile"))) {
                    return failure("Name and mobile number are needed");
                }
                user.put("name", p.get("name")).put("mobile", p.get("mobile"));
                return success().put("message", "Profile updated");
            }
            case "changepassword": {
                JSONObject user = anyUser(p.get("user_id"));
                if (user == null) {
                    return failure("No such user");
                }
                if (!user.getString("password").equals(p.get("old_password"))) {
                    return failure("Old password is wrong");
                }
                if (empty(p.get("new_password"))) {
                    return failure("New password is empty");
                }
                user.put("password", p.get("new_password"));
                return success().put("message", "Password changed");
            }
            case "uploadreceipt": {
                JSONObject order = order(p.get("order_id"));
                if (order == null || empty(p.get("image"))) {
                    return failure("No such order or no image");
                }
                receipts.put(order.getString("id"), Base64.getDecoder().decode(p.get("image")));
                uploads++;
                return success().put("message", "Receipt uploaded");
            }
            case "getreceiptupload": {
                String id = p.get("order_id");
                if (!receipts.containsKey(id)) {
                    return failure("No receipt uploaded yet");
                }
                return success().put("image", "http://127.0.0.1:" + port + "/receipts/" + id + "?v=" + uploads);
            }
        }

        JSONObject app = find(apps, p.get("app_id"));
        if (app == null) {
            return failure("No such store");
        }
        JSONArray products = app.getJSONArray("products");
        JSONObject user = find(app.getJSONArray("users"), p.get("user_id"));
        LinkedHashMap<Integer, Integer> cart = cart(app, p.get("user_id"));
        switch (call) {
            case "getappdetails":
                return success().put("data", pick(app, "name", "location_name", "description", "mobile"));
            case "slider": {
                JSONArray images = new JSONArray();
                JSONArray slider = app.getJSONArray("slider");
                for (int i = 0; i < slider.length(); i++) {
                    images.put(new JSONObject().put("image", imageUrl(slider.getString(i))));
                }
                return success().put("images", images);
            }
            case "maincategory": {
                JSONArray data = new JSONArray();
                JSONArray categories = app.getJSONArray("categories");
                for (int i = 0; i < categories.length(); i++) {
                    JSONObject category = categories.getJSONObject(i);
                    data.put(pick(category, "id", "name", "subcat").put("img", image(category)));
                }
                return success().put("data", data);
            }
            case "subcategory": {
                JSONObject category = find(app.getJSONArray("categories"), p.get("maincategory_id"));
                return category == null ? failure("No such category") : success().put("data", category.getJSONArray("subcat"));
            }
            case "productsbytag":
            case "relatedproducts":
            case "productsbysubcategory": {
                JSONObject of = find(products, p.get("product_id"));
                JSONArray data = new JSONArray();
                for (int i = 0; i < products.length(); i++) {
                    JSONObject product = products.getJSONObject(i);
                    boolean listed = call.equals("productsbytag") ? hasTag(product, p.get("tag"))
                            : call.equals("productsbysubcategory") ? product.getString("subcategory").equals(p.get("category_id"))
                            : of != null && product != of && product.getInt("subcategory") == of.getInt("subcategory");
                    if (listed) {
                        JSONObject summary = summary(product);
                        data.put(call.equals("productsbysubcategory") ? summary.put("varients", varients(product, cart)) : summary);
                    }
                }
                return data.length() == 0 ? failure("No products found") : success().put("data", data);
            }
            case "productsingle": {
                JSONObject product = find(products, p.get("product_id"));
                if (product == null) {
                    return failure("No such product");
                }
                return success().put("data", pick(product, "name", "description").put("img", image(product)).put("varients", varients(product, cart)));
            }
            case "searchproduct": {
                String text = p.getOrDefault("search", "").toLowerCase(Locale.ROOT);
                JSONArray data = new JSONArray();
                JSONArray categories = app.getJSONArray("categories");
                for (int i = 0; i < categories.length(); i++) {
                    if (categories.getJSONObject(i).getString("name").toLowerCase(Locale.ROOT).contains(text)) {
                        data.put(pick(categories.getJSONObject(i), "id", "name").put("cat_id", categories.getJSONObject(i).getInt("id")));
                    }
                }
                for (int i = 0; i < products.length(); i++) {
                    if (products.getJSONObject(i).getString("name").toLowerCase(Locale.ROOT).contains(text)) {
                        data.put(pick(products.getJSONObject(i), "id", "name").put("cat_id", 0));
                    }
                }
                return success().put("data", data);
            }
            case "cartupdate": {
                JSONObject product = find(products, p.get("product_id"));
                JSONObject varient = product == null ? null : find(product.getJSONArray("varients"), p.get("varient_id"));
                int quantity = Integer.parseInt(p.get("quantity"));
                if (varient == null || quantity < 0) {
                    return failure("No such product");
                }
                if (quantity > varient.getInt("stock_qty")) {
                    return failure(outOfStock(product, varient));
                }
                if (quantity == 0) {
                    cart.remove(varient.getInt("id"));
                } else {
                    cart.put(varient.getInt("id"), quantity);
                }
                return success().put("quantity", quantity).put("cartcount", cart.values().stream().mapToInt(Integer::intValue).sum());
            }
            case "getcart": {
                JSONArray data = new JSONArray();
                double total = 0;
                for (Map.Entry<Integer, Integer> line : cart.entrySet()) {
                    JSONObject product = productOf(products, line.getKey());
                    JSONObject varient = find(product.getJSONArray("varients"), String.valueOf(line.getKey()));
                    double lineTotal = varient.getDouble("selling_price") * line.getValue();
                    total += lineTotal;
                    data.put(pick(varient, "price", "selling_price").put("product_id", product.getInt("id")).put("varient_id", line.getKey())
                            .put("name", product.getString("name") + " | " + varient.getString("name")).put("img", image(product))
                            .put("discount_percentage", discount(varient)).put("quantity", line.getValue()).put("total_price", lineTotal));
                }
                return success().put("data", data).put("total", total);
            }
            case "placeorder": {
                if (user == null) {
                    return failure("Please log in to place your order");
                }
                if (cart.isEmpty()) {
                    return failure("Your cart is empty");
                }
                StringBuilder items = new StringBuilder();
                double total = 0;
                for (Map.Entry<Integer, Integer> line : cart.entrySet()) {
                    JSONObject product = productOf(products, line.getKey());
                    JSONObject varient = find(product.getJSONArray("varients"), String.valueOf(line.getKey()));
                    if (line.getValue() > varient.getInt("stock_qty")) {
                        return failure(outOfStock(product, varient));
                    }
                    total += varient.getDouble("selling_price") * line.getValue();
                    items.append(items.length() == 0 ? "" : ", ").append(product.getString("name")).append(" | ")
                            .append(varient.getString("name")).append(" x ").append(line.getValue());
                }
                for (Map.Entry<Integer, Integer> line : cart.entrySet()) {
                    JSONObject varient = find(productOf(products, line.getKey()).getJSONArray("varients"), String.valueOf(line.getKey()));
                    varient.put("stock_qty", varient.getInt("stock_qty") - line.getValue());
                }
                cart.clear();
                int id = orders.size() + 1;
                orders.add(new JSONObject().put("id", id).put("order_uid", "OS" + (1000 + id)).put("order_date", LocalDate.now().toString())
                        .put("status", "Placed").put("order_items", items.toString()).put("grand_total", String.format(Locale.US, "%.2f", total))
                        .put("app_id", app.getInt("id")).put("user_id", user.getInt("id")));
                return success().put("message", "Order OS" + (1000 + id) + " placed").put("order_id", id);
            }
            case "myorders": {
                if (user == null) {
                    return failure("Please log in to see your orders");
                }
                JSONArray data = new JSONArray();
                for (int i = orders.size() - 1; i >= 0; i--) {
                    JSONObject order = orders.get(i);
                    if (order.getInt("app_id") == app.getInt("id") && order.getInt("user_id") == user.getInt("id")) {
                        data.put(pick(order, "id", "order_uid", "order_date", "status", "order_items", "grand_total"));
                    }
                }
                return success().put("data", data);
            }
            case "loginappuser": {
                JSONArray users = app.getJSONArray("users");
                for (int i = 0; i < users.length(); i++) {
                    JSONObject login = users.getJSONObject(i);
                    if (login.getString("mobile").equals(p.get("mobile")) && login.getString("password").equals(p.get("password"))) {
                        // the guest's cart goes with the user, each line within its stock
                        LinkedHashMap<Integer, Integer> guestCart = carts.remove(app.getInt("id") + "/" + p.get("guest_id"));
                        LinkedHashMap<Integer, Integer> userCart = cart(app, login.getString("id"));
                        if (guestCart != null) {
                            for (Map.Entry<Integer, Integer> line : guestCart.entrySet()) {
                                int stock = find(productOf(products, line.getKey()).getJSONArray("varients"), String.valueOf(line.getKey())).getInt("stock_qty");
                                userCart.put(line.getKey(), Math.min(stock, userCart.getOrDefault(line.getKey(), 0) + line.getValue()));
                            }
                        }
                        return success().put("data", pick(login, "id", "name"));
                    }
                }
                return failure("Wrong mobile number or password");
            }
            case "getaddress":
            case "getaddresslist":
            case "setdefaultddress": {
                if (user == null) {
                    return failure("No address found");
                }
                JSONArray addresses = user.getJSONArray("addresses");
                if (call.equals("getaddresslist")) {
                    return success().put("data", addresses);
                }
                String id = call.equals("getaddress") ? user.getString("default_address") : p.get("address_id");
                JSONObject address = find(addresses, id);
                if (address == null) {
                    return failure("No address found");
                }
                if (call.equals("getaddress")) {
                    return success().put("data", address);
                }
                user.put("default_address", address.getInt("id"));
                return success().put("message", "Delivery address changed");
            }
        }
        return failure("No such call: " + call);
    }

    // A product as the lists show it: the first variant's prices, the stock of all its variants.
    private JSONObject summary(JSONObject product) throws JSONException {
        JSONArray varients = product.getJSONArray("varients");
        int stock = 0;
        for (int i = 0; i < varients.length(); i++) {
            stock += varients.getJSONObject(i).getInt("stock_qty");
        }
        return pick(product, "id", "name").put("img", image(product)).put("price", varients.getJSONObject(0).get("price"))
                .put("selling_price", varients.getJSONObject(0).get("selling_price")).put("stock_qty", stock)
                .put("discount_percentage", discount(varients.getJSONObject(0)));
    }

    private JSONArray varients(JSONObject product, Map<Integer, Integer> cart) throws JSONException {
        JSONArray data = new JSONArray();
        JSONArray varients = product.getJSONArray("varients");
        for (int i = 0; i < varients.length(); i++) {
            JSONObject varient = varients.getJSONObject(i);
            data.put(pick(varient, "id", "name", "price", "selling_price", "stock_qty").put("discount_percentage", discount(varient))
                    .put("user_cart_quantity", cart.getOrDefault(varient.getInt("id"), 0)));
        }
        return data;
    }

    private static boolean hasTag(JSONObject product, String tag) throws JSONException {
        JSONArray tags = product.getJSONArray("tags");
        for (int i = 0; i < tags.length(); i++) {
            if (tags.getString(i).equals(tag)) {
                return true;
            }
        }
        return false;
    }

    private static long discount(JSONObject varient) throws JSONException {
        double price = varient.getDouble("price");
        return Math.round((price - varient.getDouble("selling_price")) * 100 / price);
    }

    private static String outOfStock(JSONObject product, JSONObject varient) throws JSONException {
        return "Only " + varient.getInt("stock_qty") + " of " + product.getString("name") + " " + varient.getString("name") + " left in stock";
    }

    private LinkedHashMap<Integer, Integer> cart(JSONObject app, String userId) throws JSONException {
        return carts.computeIfAbsent(app.getInt("id") + "/" + userId, key -> new LinkedHashMap<>());
    }

    private static JSONObject productOf(JSONArray products, int varientId) throws JSONException {
        for (int i = 0; i < products.length(); i++) {
            if (find(products.getJSONObject(i).getJSONArray("varients"), String.valueOf(varientId)) != null) {
                return products.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject anyUser(String id) throws JSONException {
        for (int i = 0; i < apps.length(); i++) {
            JSONObject user = find(apps.getJSONObject(i).getJSONArray("users"), id);
            if (user != null) {
                return user;
            }
        }
        return null;
    }

    private JSONObject order(String id) throws JSONException {
        for (JSONObject order : orders) {
            if (order.getString("id").equals(id)) {
                return order;
            }
        }
        return null;
    }

    private static JSONObject find(JSONArray array, String id) throws JSONException {
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.getJSONObject(i).getString("id").equals(id)) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject pick(JSONObject from, String... names) throws JSONException {
        JSONObject picked = new JSONObject();
        for (String name : names) {
            picked.put(name, from.get(name));
        }
        return picked;
    }

    private String image(JSONObject of) throws JSONException {
        return imageUrl(of.getString("img"));
    }

    private String imageUrl(String name) {
        return "http://127.0.0.1:" + port + "/images/" + name;
    }

    private static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static JSONObject success() throws JSONException {
        return new JSONObject().put("status", "success");
    }

    private static JSONObject failure(String message) throws JSONException {
        return new JSONObject().put("status", "failure").put("message", message);
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            stream.transferTo(out);
            return out.toByteArray();
        }
    }
}
