/*
 * Wraps org.json so that parse and lookup errors are logged instead of thrown. A JsonWrapper holds
 * one JSONObject, and a parsing failure leaves it empty. Its getters return the caller's default,
 * an empty wrapper or an empty array when a key is missing or has the wrong type.
 * getRequiredString is the one lookup that still fails, with a message naming the key. itemAt and
 * getObject reach nested objects by reading them as strings and parsing that text into a fresh
 * wrapper.
 */
package paycommon;

import android.util.Log;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lenient JSON helpers that log errors and fall back to defaults.
 */
public class JsonUtils {
    private static final String TAG = "JsonUtils";

    public static JsonWrapper newWrapper() {
        return new JsonWrapper();
    }

    public static JsonWrapper wrap(String json) {
        return new JsonWrapper(json);
    }

    /**
     * A null or out-of-range slot yields an empty wrapper. Otherwise the element's text is parsed,
     * so a non-object element such as a number also ends up as an empty wrapper through the
     * parsing constructor.
     */
    public static JsonWrapper itemAt(JSONArray array, int index) {
        JsonWrapper wrapper = JsonUtils.newWrapper();
        if (!array.isNull(index)) {
            try {
                wrapper = JsonUtils.wrap(array.getString(index));
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
        return wrapper;
    }

    public static class JsonWrapper {
        JSONObject json;

        JsonWrapper() {
            this.json = new JSONObject();
        }

        JsonWrapper(String jsonString) {
            try {
                this.json = new JSONObject(jsonString);
            } catch (JSONException e) {
                this.json = new JSONObject();
                Log.e(TAG, e.getMessage(), e);
            }
        }

        public JSONObject getJson() {
            return this.json;
        }

        public JsonWrapper put(String name, Object value) {
            try {
                this.json.put(name, value);
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage(), e);
            }
            return this;
        }

        public JsonWrapper putString(String name, String value) {
            try {
                this.json.put(name, value);
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage(), e);
            }
            return this;
        }

        /**
         * SneakyThrows lets the checked Exception escape although the method declares none, so
         * callers get it without a throws clause.
         */
        @SneakyThrows
        public String getRequiredString(String name) {
            try {
                return this.json.getString(name);
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage(), e);
                throw new Exception(String.format("参数缺失[%s]", name));
            }
        }

        public String getString(String name, String defValue) {
            try {
                return this.json.getString(name);
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage(), e);
            }
            return defValue;
        }

        /**
         * A missing key gives an empty string, which the parsing constructor cannot parse, so the
         * result is an empty wrapper.
         */
        public JsonWrapper getObject(String name) {
            return JsonUtils.wrap(getString(name, ""));
        }

        public int getInt(String name, int defValue) {
            try {
                return this.json.getInt(name);
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage(), e);
                return defValue;
            }
        }

        public JSONArray getArray(String name) {
            try {
                return this.json.getJSONArray(name);
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage(), e);
                return new JSONArray();
            }
        }
    }

}
