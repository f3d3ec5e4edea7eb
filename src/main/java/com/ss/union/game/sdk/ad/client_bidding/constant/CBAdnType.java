/*
 * Maps the config's adn names to network loaders and builds a loader by reflection from a class
 * name, so this enum holds no compile-time reference to the network's class. createNativeExpressAd
 * gives a fresh instance on each call.
 */
package com.ss.union.game.sdk.ad.client_bidding.constant;

import com.ss.union.game.sdk.ad.client_bidding.api.ICBNativeExpressAd;

/** The ad networks that the config names by "adn". */
public enum CBAdnType {
    LG("lg", "com.ss.union.game.sdk.ad.client_bidding.adn.lg.LGNativeExpressAd");

    public final String adn;
    private final String nativeExpressAdClass;

    CBAdnType(String adn, String nativeExpressAdClass) {
        this.adn = adn;
        this.nativeExpressAdClass = nativeExpressAdClass;
    }

    /** Null for a name that no constant has. */
    public static CBAdnType fromAdn(String adn) {
        // Linear scan over the constants; the match is exact and case-sensitive, so "lg" gives LG
        // while "LG" gives null, and a null adn also gives null.
        for (CBAdnType type : values()) {
            if (type.adn.equals(adn)) {
                return type;
            }
        }
        return null;
    }

    /** Null when this network's class is not in the build. */
    public ICBNativeExpressAd createNativeExpressAd() {
        try {
            // The class needs a no-argument constructor; if it exists but does not implement
            // ICBNativeExpressAd, the cast throws ClassCastException, which the catch below does
            // not take.
            return (ICBNativeExpressAd) Class.forName(nativeExpressAdClass).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | LinkageError e) {
            return null;
        }
    }
}
