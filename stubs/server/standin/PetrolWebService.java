// Stand-in for the app's web service (paths under /PETROLPROJECT/webresources/ration/), which
// can't be had here; for the tests and the start only. Its data (ration cards, members, news,
// districts, blocks, dealers, vehicles, payments, app version) is petrol-data.json beside it; OTPs,
// vehicles, acknowledgement numbers and uploads are kept while it runs. Replies carry the fields
// the app reads, with status 200 for success and 112 (100 for uploads) with a message for refusals.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PetrolWebService {

    private static final String BASE = "/PETROLPROJECT/webresources/ration/";
    /** The vehicle fields that the app sends when it registers or updates a vehicle. */
    private static final String[] VEHICLE_FIELDS = {"vehicle_no", "owner_name", "sdw_o", "dl_no"};
    private static PetrolWebService running;

    private final JSONObject data;
    private final Map<String, String> otps = new HashMap<>();
    private final List<JSONObject> uploads = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    private PetrolWebService(JSONObject data) {
        this.data = data;
    }

    /**
     * Starts the service on 127.0.0.1 (once per class loader), points "standin.port" at it and
     * routes the app's requests there.
     */
    public static synchronized PetrolWebService start() throws IOException, JSONException {
        if (running == null) {
            try (InputStream in = PetrolWebService.class.getResourceAsStream("/petrol-data.json")) {
                running = new PetrolWebService(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            }
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext(BASE, running::handle);
            server.start();
            System.setProperty("standin.port", String.valueOf(server.getAddress().getPort()));
        }
        RedirectToStandIn.install();
        return running;
    }

    /** The OTP last "sent" to a member, as the member's phone would show it. */
    public synchronized String otp(String memberId) {
        return otps.get(memberId);
    }

    public synchronized void setAppVersion(String version) throws JSONException {
        data.put("version", version);
    }

    /** The ration card uploads accepted so far. */
    public synchronized List<JSONObject> uploads() {
        return new ArrayList<>(uploads);
    }

    /** The vehicle registered for a member, or null. */
    public synchronized JSONObject vehicle(String memberId) throws JSONException {
        for (JSONObject v : list("vehicles")) {
            if (v.getString("member_id").equals(memberId)) {
                return v;
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject reply;
        try {
            String[] path = exchange.getRequestURI().getPath().substring(BASE.length()).split("/");
            JSONObject body = "POST".equals(exchange.getRequestMethod())
                    ? new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    : new JSONObject();
            synchronized (this) {
                reply = reply(path, body);
            }
        } catch (JSONException | RuntimeException e) {
            reply = null;
        }
        byte[] out = (reply == null ? "{\"status\":400,\"message\":\"Bad request\"}" : reply.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 400 : 200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JSONObject reply(String[] path, JSONObject body) throws JSONException {
        switch (path[0]) {
            case "CmVersionApp":
                return success("labourPriArray", new JSONArray().put(new JSONObject().put("version", data.getString("version"))));
            case "ValidateAadhaar":
                return validateAadhaar(path[1], path[2]);
            case "ValidateOtp":
                return validateOtp(body);
            case "getnewsdetails": {
                JSONArray news = new JSONArray();
                for (int i = 0; i < data.getJSONArray("news").length(); i++) {
                    news.put(new JSONObject().put("details", data.getJSONArray("news").getString(i)));
                }
                return success("familyMemberList", news);
            }
            case "MembersListPost":
                return membersList(body.optString("rationcard_no"));
            case "VerifyVehicleDetails":
                return verifyVehicle(body);
            case "pendingStatus":
                return pendingStatus(body.optString("rationcard_no"));
            case "getvehicledetails": {
                JSONObject v = vehicle(body.optString("member_idval"));
                return v == null ? refusal(112, "No vehicle found for this member") : success("acknowledgementStatusList", new JSONArray().put(v));
            }
            case "UpdateSusidyDetails":
                return updateVehicle(body);
            case "CheckStatus":
                return checkStatus(body.optString("rationcard_no"), body.optString("mnthyr"));
            case "PtgDistrict": {
                JSONArray districts = new JSONArray();
                for (JSONObject d : list("districts")) {
                    districts.put(new JSONObject().put("districtname", d.getString("name")).put("rgi_district_code", d.getInt("code")));
                }
                return success("labourPriArray", districts);
            }
            case "PtgBlock":
                return places(list("districts"), path[1], "blocks", "blockname", "blockcode");
            case "PtgDealer": {
                List<JSONObject> blocks = new ArrayList<>();
                for (JSONObject d : list("districts")) {
                    blocks.addAll(list(d, "blocks"));
                }
                return places(blocks, path[1], "dealers", "name", "id");
            }
            case "ptgImagesUpload":
                if (card(body.optString("rationcard_no")) == null) {
                    return refusal(100, "Invalid ration card number");
                }
                uploads.add(body);
                return success(null, null);
            default:
                return refusal(404, "Unknown service " + path[0]);
        }
    }

    private JSONObject validateAadhaar(String aadhaar, String cardNo) throws JSONException {
        JSONObject card = card(cardNo);
        JSONObject member = null;
        for (JSONObject m : card == null ? new ArrayList<JSONObject>() : members(card)) {
            if (m.getString("aadhaar").equals(aadhaar)) {
                member = m;
            }
        }
        if (member == null) {
            return refusal(112, "Aadhaar number is not linked with this ration card");
        }
        String otp = String.format("%06d", random.nextInt(1000000));
        otps.put(member.getString("id"), otp);
        String mobile = member.getString("mobile");
        System.out.println("[stand-in] OTP for " + mobile + ": " + otp);
        return new JSONObject().put("status", 200).put("message", "OTP sent to ******" + mobile.substring(mobile.length() - 4))
                .put("id", member.getString("id")).put("rationcard_no", cardNo).put("tbl_flag", card.getInt("tbl_flag"));
    }

    private JSONObject validateOtp(JSONObject body) throws JSONException {
        String memberId = body.optString("member_idval");
        String otp = otps.get(memberId);
        if (otp == null || !otp.equals(body.optString("otpval"))) {
            return refusal(112, "Invalid OTP");
        }
        otps.remove(memberId);
        JSONObject card = cardOf(memberId);
        return success(null, null).put("rationcard_no", card.getString("rationcard_no")).put("tbl_flag", card.getInt("tbl_flag"));
    }

    private JSONObject membersList(String cardNo) throws JSONException {
        JSONObject card = card(cardNo);
        if (card == null) {
            return refusal(112, "Ration card not found");
        }
        JSONArray members = new JSONArray();
        for (JSONObject m : members(card)) {
            members.put(new JSONObject().put("id", m.getString("id")).put("name", m.getString("name")).put("gender_id", m.getInt("gender_id")));
        }
        return success("familyMemberList", members);
    }

    private JSONObject verifyVehicle(JSONObject body) throws JSONException {
        String memberId = body.optString("member_idval");
        JSONObject card = cardOf(memberId);
        if (card == null || !card.getString("rationcard_no").equals(body.optString("rationcard_no"))) {
            return refusal(112, "Please select a member of this ration card");
        }
        if (vehicle(memberId) != null) {
            return refusal(112, "A vehicle is already registered for this member");
        }
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        String ack = "ACK" + month.replace("-", "") + String.format("%04d", data.getJSONArray("vehicles").length() + 1);
        JSONObject vehicle = new JSONObject().put("member_id", memberId).put("month", month).put("acknowledge_no", ack).put("status", "Pending");
        for (String field : VEHICLE_FIELDS) {
            vehicle.put(field, body.optString(field));
        }
        data.getJSONArray("vehicles").put(vehicle);
        return success(null, null).put("rationcard_no", card.getString("rationcard_no"))
                .put("member_name", member(card, memberId).getString("name")).put("acknowledge_no", ack);
    }

    private JSONObject pendingStatus(String cardNo) throws JSONException {
        JSONObject card = card(cardNo);
        if (card == null) {
            return refusal(112, "Ration card not found");
        }
        JSONArray pending = new JSONArray();
        for (JSONObject m : members(card)) {
            JSONObject v = vehicle(m.getString("id"));
            if (v != null && v.getString("status").equals("Pending")) {
                pending.put(new JSONObject().put("member_id", m.getString("id")).put("member_name", m.getString("name"))
                        .put("vehicle_no", v.getString("vehicle_no")).put("message", "Pending for verification"));
            }
        }
        return pending.length() == 0 ? refusal(112, "No pending vehicle") : success("acknowledgementStatusList", pending);
    }

    private JSONObject updateVehicle(JSONObject body) throws JSONException {
        JSONObject vehicle = vehicle(body.optString("member_idval"));
        if (vehicle == null) {
            return refusal(112, "No vehicle found for this member");
        }
        for (String field : VEHICLE_FIELDS) {
            vehicle.put(field, body.optString(field));
        }
        return success(null, null);
    }

    private JSONObject checkStatus(String cardNo, String month) throws JSONException {
        JSONObject card = card(cardNo);
        if (card == null) {
            return refusal(112, "Ration card not found");
        }
        JSONArray acks = new JSONArray();
        JSONArray payments = new JSONArray();
        for (JSONObject m : members(card)) {
            JSONObject v = vehicle(m.getString("id"));
            if (v != null && v.getString("month").equals(month)) {
                acks.put(new JSONObject().put("member_name", m.getString("name")).put("vehicle_no", v.getString("vehicle_no"))
                        .put("message", "Acknowledgement no " + v.getString("acknowledge_no") + ": " + v.getString("status")));
            }
            for (JSONObject p : list("payments")) {
                if (p.getString("member_id").equals(m.getString("id")) && p.getString("month").equals(month)) {
                    payments.put(new JSONObject().put("member_name", m.getString("name")).put("vehicle_no", p.getString("vehicle_no"))
                            .put("message", p.getString("message")).put("rationcard_no", cardNo)
                            .put("year", month.substring(0, 4)).put("month", month.substring(5)));
                }
            }
        }
        return success("acknowledgementStatusList", acks).put("paymentStatusList", payments);
    }

    /** Blocks of a district, or dealers of a block, as the app's spinners read them. */
    private JSONObject places(List<JSONObject> parents, String code, String children, String nameField, String codeField) throws JSONException {
        for (JSONObject parent : parents) {
            if (parent.getString("code").equals(code)) {
                JSONArray out = new JSONArray();
                for (JSONObject child : list(parent, children)) {
                    out.put(new JSONObject().put(nameField, child.getString("name")).put(codeField, child.getString("code")));
                }
                return success("labourPriArray", out);
            }
        }
        return refusal(112, "No record found");
    }

    private JSONObject card(String cardNo) throws JSONException {
        for (JSONObject c : list("cards")) {
            if (c.getString("rationcard_no").equals(cardNo)) {
                return c;
            }
        }
        return null;
    }

    private JSONObject cardOf(String memberId) throws JSONException {
        for (JSONObject c : list("cards")) {
            for (JSONObject m : members(c)) {
                if (m.getString("id").equals(memberId)) {
                    return c;
                }
            }
        }
        return null;
    }

    private static JSONObject member(JSONObject card, String memberId) throws JSONException {
        for (JSONObject m : members(card)) {
            if (m.getString("id").equals(memberId)) {
                return m;
            }
        }
        return null;
    }

    private static List<JSONObject> members(JSONObject card) throws JSONException {
        return list(card, "members");
    }

    private List<JSONObject> list(String key) throws JSONException {
        return list(data, key);
    }

    private static List<JSONObject> list(JSONObject parent, String key) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        JSONArray array = parent.getJSONArray(key);
        for (int i = 0; i < array.length(); i++) {
            out.add(array.getJSONObject(i));
        }
        return out;
    }

    private static JSONObject success(String listName, JSONArray list) throws JSONException {
        JSONObject reply = new JSONObject().put("status", 200).put("message", "Sucess");
        return listName == null ? reply : reply.put(listName, list);
    }

    private static JSONObject refusal(int status, String message) throws JSONException {
        return new JSONObject().put("status", status).put("message", message);
    }
}
