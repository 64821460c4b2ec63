/*
 * Read-only, serializable item with a name, a type and a stats URL. The nested Type enum pairs
 * each constant with a lowercase string key, which SohoItemMapper writes to and reads from JSON.
 */
package com.evtevia.editions.model;

import com.dralanor.scratch.core.entity.SCRATCHKeyType;

import java.io.Serializable;

public interface SohoItem extends Serializable {

    String name();

    Type type();

    String statsUrl();

    public enum Type implements SCRATCHKeyType {
        HOCKEY_CANADIENS("hockey_canadiens"),
        HOCKEY_SENATEURS("hockey_senateurs"),
        HOCKEY_LNH("hockey_lnh"),
        HOCKEY_LAH("hockey_lah"),
        HOCKEY_LHO("hockey_lho"),
        HOCKEY_LHJMQ("hockey_lhjmq"),
        HOCKEY_MIDGET_AAA("hockey_midget_aaa"),
        FOOTBALL_NFL("football_nfl"),
        FOOTBALL_LCF("football_lcf"),
        SOCCER_MLS("soccer_mls"),
        BASEBALL_MLB("baseball_mlb"),
        BASEBALL_CANAM("baseball_canam"),
        TENNIS_ATP("tennis_atp"),
        TENNIS_WTA("tennis_wta"),
        BASKETBALL_NBA("basketball_nba"),
        GOLF_PGA("golf_pga"),
        GOLF_LPGA("golf_lpga"),
        AUTO_F1("auto_f1");

        /**
         * String form of the constant, returned by both getKey and toValue.
         */
        private final String key;

        private Type(String key) {
            this.key = key;
        }

        @Override
        public String getKey() {
            return key;
        }

        /**
         * Linear search over all constants with an exact, case-sensitive match on the key. For
         * example, "golf_pga" gives GOLF_PGA, while "GOLF_PGA", an unknown key or null gives null.
         */
        public static Type fromValue(String value) {
            if(value != null) {
                for (Type keyType : Type.values()) {
                    if (keyType.key.equals(value)) {
                        return keyType;
                    }
                }
            }
            return null;
        }

        public String toValue() {
            return key;
        }
    }


}
