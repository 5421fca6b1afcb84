package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Security;
import java.time.YearMonth;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * STAND-IN for the payment backend, which can't be had here. An HTTPS server on 127.0.0.1 at a
 * free port that answers the SDK's requests, told apart by their request code, by computing from
 * the request and from its data file backend-data.json (merchants, governorates, couriers). It
 * serves the checkout service at ServiceConfig.basePath and the card-token service at
 * CardSaver.CARD_TOKEN_PATH. Its key is the PKCS12 file named by the system property
 * test.tls.keystore (password changeit), which the build makes for 127.0.0.1.
 */
public class PaymentBackend {

    public static final String SERVICE_PATH = "/ECommerceWeb/Zaltevex/service/";
    public static final String CARD_TOKEN_PATH = "/ECommerceWeb/api/cards/cardToken/";
    /** The 3-D Secure page reports success to the return URL with this query parameter. */
    public static final String AUTH_SUCCESS = "status=success";

    private final JsonObject data;
    private final HttpsServer server;
    private final AtomicLong references = new AtomicLong(100000000L);
    /** The request bodies in the order they came, for tests to look at. */
    public final List<JsonObject> requests = new CopyOnWriteArrayList<>();

    private PaymentBackend() throws Exception {
        try (InputStream in = PaymentBackend.class.getResourceAsStream("backend-data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("test.tls.keystore"))) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        // Under Robolectric Conscrypt is the first provider, and a server must use it too.
        SSLContext tls = Security.getProvider("Conscrypt") != null
                ? SSLContext.getInstance("TLS", "Conscrypt") : SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
    }

    public static PaymentBackend start() throws Exception {
        PaymentBackend backend = new PaymentBackend();
        backend.server.start();
        return backend;
    }

    public String url() {
        return "https://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject answer;
        try {
            JsonObject request = JsonParser.parseReader(
                    new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            requests.add(request);
            answer = answer(exchange.getRequestURI().getPath(), request);
        } catch (RuntimeException e) {
            answer = failure(400, "BadRequest", "malformed request: " + e);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(String path, JsonObject request) {
        if (path.equals(CARD_TOKEN_PATH)) {
            return saveCard(request);
        }
        if (!path.equals(SERVICE_PATH)) {
            return failure(404, "NotFound", "no service at " + path);
        }
        JsonObject merchant = data.getAsJsonObject("merchants").getAsJsonObject(text(request, "merchantCode"));
        if (merchant == null) {
            return failure(9901, "MerchantNotFound", "merchant " + text(request, "merchantCode") + " is not registered");
        }
        String code = text(request, "requestCode");
        switch (code == null ? "" : code) {
            case "GetMerchantInfoRq":
                return merchantInfo(merchant);
            case "GetGovLookupRq":
                return govLookup();
            case "GetShippingFeesRq":
                return shippingFees(request);
            case "BillUploadRq":
                return billUpload(merchant, request);
            case "AnonymousPay":
                return anonymousPay(merchant, request);
            default:
                return failure(9902, "UnknownRequest", "unknown request code " + code);
        }
    }

    private JsonObject merchantInfo(JsonObject merchant) {
        JsonObject cards = new JsonObject();
        for (String type : merchant.getAsJsonObject("cards").keySet()) {
            JsonObject card = merchant.getAsJsonObject("cards").getAsJsonObject(type).deepCopy();
            card.addProperty("requestUrl", url() + text(card, "requestUrl"));
            card.addProperty("returnUrl", url() + text(card, "returnUrl"));
            cards.add(type, card);
        }
        JsonObject answer = ok();
        answer.add("paymentMethods", merchant.get("paymentMethods"));
        answer.addProperty("shippingStatus", text(merchant, "shippingStatus"));
        answer.add("accTypesInfo", cards);
        return answer;
    }

    private JsonObject govLookup() {
        JsonArray governorates = new JsonArray();
        for (JsonElement g : data.getAsJsonArray("governorates")) {
            JsonArray cities = new JsonArray();
            for (JsonElement c : g.getAsJsonObject().getAsJsonArray("cities")) {
                JsonObject city = place(c.getAsJsonObject());
                city.add("areaDataModels", c.getAsJsonObject().get("areas"));
                cities.add(city);
            }
            JsonObject governorate = place(g.getAsJsonObject());
            governorate.add("cityDataModels", cities);
            governorates.add(governorate);
        }
        JsonObject answer = ok();
        answer.add("governorateDataModels", governorates);
        return answer;
    }

    /**
     * Each delivery option's fee: its base fee plus its rate per kilogram of the items' weight,
     * its rate per item and the receiver's governorate surcharge. Cash on delivery costs a fixed
     * part plus a percentage of the order total, and is out of range above the option's limit.
     */
    private JsonObject shippingFees(JsonObject request) {
        JsonObject address = request.getAsJsonObject("customer") == null ? null
                : request.getAsJsonObject("customer").getAsJsonObject("selectedShippingAddress");
        JsonObject governorate = address == null ? null : governorate(text(address, "governorateCode"));
        if (governorate == null) {
            return failure(9903, "InvalidAddress", "the receiver's governorate is unknown");
        }
        double weight = 0, count = 0, total = 0;
        for (JsonElement e : request.getAsJsonObject("bill").getAsJsonArray("billItems")) {
            JsonObject item = e.getAsJsonObject();
            double quantity = number(item, "quantity");
            weight += quantity * (item.has("weight") ? number(item, "weight") : 0);
            count += quantity;
            total += quantity * number(item, "price");
        }
        JsonArray couriers = new JsonArray();
        for (JsonElement c : data.getAsJsonArray("couriers")) {
            JsonArray options = new JsonArray();
            for (JsonElement o : c.getAsJsonObject().getAsJsonArray("options")) {
                JsonObject rule = o.getAsJsonObject();
                JsonObject option = new JsonObject();
                option.addProperty("name", text(rule, "name"));
                option.addProperty("shippingFees", Math.round(number(rule, "baseFee") + number(rule, "perKg") * weight
                        + number(rule, "perItem") * count + number(governorate, "surcharge")));
                option.addProperty("cashOnDeliveryExtraFees",
                        Math.round(number(rule, "codFixed") + number(rule, "codPercent") * total / 100));
                option.addProperty("codFeesViolatedAllowedRange", total > number(rule, "codMaxOrder"));
                options.add(option);
            }
            JsonObject courier = new JsonObject();
            courier.addProperty("name", text(c.getAsJsonObject(), "name"));
            courier.add("deliveryDataModel", options);
            couriers.add(courier);
        }
        JsonObject answer = ok();
        answer.add("couriers", couriers);
        return answer;
    }

    /** Pay at an outlet or on delivery: the amount must be the items' total. */
    private JsonObject billUpload(JsonObject merchant, JsonObject request) {
        JsonObject bill = request.getAsJsonObject("bill");
        String error = checkBill(merchant, bill);
        if (error != null) {
            return failure(9904, "InvalidBill", error);
        }
        JsonObject details = new JsonObject();
        details.addProperty("referenceNumber", String.valueOf(references.incrementAndGet()));
        JsonObject info = new JsonObject();
        info.add("details", details);
        JsonObject answer = ok();
        answer.add("billUploadInfo", info);
        return answer;
    }

    /** A card payment: a valid, unexpired card whose 3-D Secure authentication succeeded. */
    private JsonObject anonymousPay(JsonObject merchant, JsonObject request) {
        JsonObject bill = request.getAsJsonObject("bill");
        String error = checkBill(merchant, bill);
        if (error == null) {
            error = checkCard(bill.getAsJsonObject("cardDetails"), "accountNumber", "expiryDateMonth", "expiryDateYear");
        }
        String reference = text(request, "threeDSecureReference");
        if (error == null && (reference == null || !reference.contains(AUTH_SUCCESS))) {
            error = "3-D Secure authentication did not succeed";
        }
        if (error != null) {
            return failure(9905, "PaymentRefused", error);
        }
        JsonObject info = new JsonObject();
        info.addProperty("value", String.valueOf(references.incrementAndGet()));
        JsonObject answer = ok();
        answer.add("pmtInfoValDataModel", info);
        return answer;
    }

    private JsonObject saveCard(JsonObject request) {
        String error = data.getAsJsonObject("merchants").has(text(request, "merchantCode")) ? null
                : "merchant " + text(request, "merchantCode") + " is not registered";
        if (error == null) {
            error = checkCard(request, "cardNumber", "expiryMonth", "expiryYear");
        }
        if (error == null && (text(request, "customerProfileId") == null || text(request, "email") == null)) {
            error = "the card has no customer";
        }
        if (error != null) {
            return failure(9906, "CardRefused", error);
        }
        String number = text(request, "cardNumber");
        JsonObject card = new JsonObject();
        card.addProperty("token", Long.toHexString(references.incrementAndGet() * 7919L)
                + Integer.toHexString((text(request, "customerProfileId") + number).hashCode()));
        card.addProperty("lastFourDigits", number.substring(number.length() - 4));
        card.addProperty("creationDate", System.currentTimeMillis());
        JsonObject answer = ok();
        answer.add("card", card);
        return answer;
    }

    private String checkBill(JsonObject merchant, JsonObject bill) {
        if (bill == null || bill.getAsJsonArray("billItems") == null || bill.getAsJsonArray("billItems").size() == 0) {
            return "the bill has no items";
        }
        double total = 0;
        for (JsonElement e : bill.getAsJsonArray("billItems")) {
            total += number(e.getAsJsonObject(), "quantity") * number(e.getAsJsonObject(), "price");
        }
        if (!bill.has("amount") || Math.abs(number(bill, "amount") - total) > 0.005) {
            return "the amount does not match the items' total " + total;
        }
        String method = bill.getAsJsonObject("paymentMethod") == null ? null : text(bill.getAsJsonObject("paymentMethod"), "code");
        for (JsonElement m : merchant.getAsJsonArray("paymentMethods")) {
            if (text(m.getAsJsonObject(), "code").equals(method) && m.getAsJsonObject().get("enable").getAsBoolean()) {
                return null;
            }
        }
        return "payment method " + method + " is not enabled for this merchant";
    }

    /** Luhn check and expiry (a card is valid through the last day of its month). */
    static String checkCard(JsonObject card, String numberKey, String monthKey, String yearKey) {
        String number = card == null ? null : text(card, numberKey);
        if (number == null || !number.matches("[0-9]{12,19}")) {
            return "invalid card number";
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        if (sum % 10 != 0) {
            return "invalid card number";
        }
        try {
            int month = Integer.parseInt(text(card, monthKey));
            YearMonth expiry = YearMonth.of(2000 + Integer.parseInt(text(card, yearKey)), month);
            return expiry.isBefore(YearMonth.now()) ? "the card has expired" : null;
        } catch (RuntimeException e) {
            return "invalid expiry date";
        }
    }

    private JsonObject governorate(String code) {
        for (JsonElement g : data.getAsJsonArray("governorates")) {
            if (text(g.getAsJsonObject(), "code").equals(code)) {
                return g.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject place(JsonObject source) {
        JsonObject place = new JsonObject();
        place.addProperty("code", text(source, "code"));
        place.addProperty("name", text(source, "name"));
        return place;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static double number(JsonObject o, String key) {
        return Double.parseDouble(text(o, key));
    }

    private static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("statusCode", 200);
        answer.addProperty("statusDescription", "Operation done successfully");
        return answer;
    }

    private static JsonObject failure(int status, String code, String description) {
        JsonObject answer = new JsonObject();
        answer.addProperty("statusCode", status);
        answer.addProperty("messagCode", code);
        answer.addProperty("statusDescription", description);
        return answer;
    }
}
