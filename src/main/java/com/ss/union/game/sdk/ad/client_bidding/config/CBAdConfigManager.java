/*
 * Parses the bundled JSON config into a map from adn_slot_id to that slot's rits, plus one
 * timeout, and answers lookups from it. init builds the whole map in a local variable and only
 * then publishes it through the volatile field, so a reader sees either the old map or the
 * complete new one. Callers run init before getRits or getTimeout; before it, getRits returns null
 * for every slot and getTimeout returns 0.
 */
package com.ss.union.game.sdk.ad.client_bidding.config;

import com.ss.union.game.sdk.ad.client_bidding.bean.CBAdRitBean;
import com.ss.union.game.sdk.ad.client_bidding.constant.CBAdnType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The client-bidding config, shipped as the class-path resource cb_ad_config.json. */
public class CBAdConfigManager {
    private static final String CONFIG = "/cb_ad_config.json";
    /**
     * Starts empty rather than null, so a lookup before init gives null instead of a
     * NullPointerException; init replaces the whole map and never changes it in place.
     */
    private static volatile Map<String, CBAdRitBean> slots = new HashMap<>();
    /**
     * Stays 0 until init has read the config's timeout.
     */
    private static volatile long timeout;

    public static void init() {
        try (InputStream in = CBAdConfigManager.class.getResourceAsStream(CONFIG)) {
            JSONObject config = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            Map<String, CBAdRitBean> parsed = new HashMap<>();
            // getJSONArray and the other get calls throw JSONException for a missing key or a
            // wrong type, so a malformed config fails init instead of yielding a partial slot.
            JSONArray slotArray = config.getJSONArray("slots");
            for (int i = 0; i < slotArray.length(); i++) {
                JSONObject slot = slotArray.getJSONObject(i);
                CBAdRitBean bean = new CBAdRitBean();
                JSONArray ritArray = slot.getJSONArray("rits");
                for (int j = 0; j < ritArray.length(); j++) {
                    JSONObject ritObject = ritArray.getJSONObject(j);
                    CBAdRitBean.Rit rit = new CBAdRitBean.Rit();
                    // An adn value that no CBAdnType constant has gives a null adnType, but the
                    // rit is still kept.
                    rit.adnType = CBAdnType.fromAdn(ritObject.getString("adn"));
                    rit.adn_rit_id = ritObject.getString("adn_rit_id");
                    bean.rits.add(rit);
                }
                // A slot id that appears twice keeps only its last entry, since put replaces the
                // earlier bean.
                parsed.put(slot.getString("adn_slot_id"), bean);
            }
            // Read after all slots, so a missing timeout also aborts init before the slots field
            // is replaced.
            timeout = config.getLong("timeout");
            // Published last: on any exception above, the previous map stays in place.
            slots = parsed;
        } catch (IOException | JSONException e) {
            // Wraps both failures in an unchecked exception, so init declares nothing and a bad
            // config stops its caller.
            throw new IllegalStateException("can not read " + CONFIG, e);
        }
    }

    /** Null for a slot that the config does not have. */
    public static List<CBAdRitBean.Rit> getRits(String slotId) {
        // For example, once init has read cb_native_slot, getRits("cb_native_slot") gives its list
        // and getRits("unknown_slot") gives null.
        CBAdRitBean bean = slots.get(slotId);
        return bean == null ? null : bean.rits;
    }

    /** The load timeout in milliseconds. */
    public static long getTimeout() {
        return timeout;
    }
}
