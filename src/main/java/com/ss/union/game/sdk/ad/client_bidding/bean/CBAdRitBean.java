/*
 * Holds, for one slot id of the config, the network rits that a load of that slot tries;
 * CBAdConfigManager fills it from the JSON.
 */
package com.ss.union.game.sdk.ad.client_bidding.bean;

import com.ss.union.game.sdk.ad.client_bidding.constant.CBAdnType;

import java.util.ArrayList;
import java.util.List;

/** One ADN network slot of the config and the rits it loads. */
public class CBAdRitBean {
    /**
     * Kept in config order; getRits returns this list itself rather than a copy, so a caller that
     * changes it changes the config.
     */
    public final List<Rit> rits = new ArrayList<>();

    public static class Rit {
        /** Null when the config names a network that no constant has. */
        public CBAdnType adnType;
        public String adn_rit_id;

        @Override
        public String toString() {
            return "Rit{adnType=" + adnType + ", adn_rit_id=" + adn_rit_id + "}";
        }
    }
}
