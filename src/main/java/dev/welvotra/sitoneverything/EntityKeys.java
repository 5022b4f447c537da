package dev.welvotra.sitoneverything;

import lombok.experimental.UtilityClass;

/**
 * Config keys for baby entities: the adult's registry key with a suffix that no registry id can
 * hold, for example "minecraft:hoglin#baby".
 */
@UtilityClass
public class EntityKeys {

    private static final String BABY_SUFFIX = "#baby";

    public static String getBabyKey(String adultKey) {
        return isBabyKey(adultKey) ? adultKey : adultKey + BABY_SUFFIX;
    }

    public static String getAdultKey(String key) {
        return isBabyKey(key) ? key.substring(0, key.length() - BABY_SUFFIX.length()) : key;
    }

    public static boolean isBabyKey(String key) {
        return key.endsWith(BABY_SUFFIX);
    }
}
