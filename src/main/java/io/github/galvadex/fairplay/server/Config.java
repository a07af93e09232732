/*
 * Holds the server settings as static fields and keeps them in step with fairplay.json in the
 * loader's config directory. load() resets every field to its default and reads the file, creating
 * it as an empty object if it is absent. It then upgrades a version 1 layout, overlays whichever
 * keys are present, and calls save() so the file is rewritten in the current layout with every key
 * filled in. A file from a newer version is ignored, and the defaults stay in force without being
 * written back. Other classes read the fields directly, so new values apply on their next read
 * after load().
 */
package io.github.galvadex.fairplay.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.github.galvadex.fairplay.common.FairPlay;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import net.fabricmc.loader.api.FabricLoader;

public class Config {
    public static final Path configFile = FabricLoader.getInstance().getConfigDir().resolve("fairplay.json");
    private static final Gson gson = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Written as configVersion on save. Files with a lower number are migrated and files with a
     * higher one are rejected.
     */
    private static final int CONFIG_VERSION = 2;

    public static boolean enabled;

    /**
     * FairPlayServer matches players by name. ALL kicks every player without the mod, BLACKLIST
     * kicks only names in requiredBlacklistPlayers, and WHITELIST kicks anyone not in
     * requiredWhitelistPlayers. Any other value, such as the default OFF, kicks no one.
     */
    public static String requiredEnforcementMode;
    public static ArrayList<String> requiredWhitelistPlayers;
    public static ArrayList<String> requiredBlacklistPlayers;

    /**
     * Milliseconds the server waits after a join before checking whether a mod list has arrived.
     */
    public static int handshakeWindowMS;

    /**
     * BLACKLIST rejects ids listed in modBlacklist and WHITELIST rejects any id missing from
     * modWhitelist. Any other value allows every mod.
     */
    public static String modEnforcementMode;
    public static ArrayList<String> modWhitelist;
    public static ArrayList<String> modBlacklist;

    static {
        // Runs when the class loads, so the fields hold usable values even before load() is
        // called.
        setDefault();
    }

    public static void setDefault() {
        enabled = true;

        requiredEnforcementMode = "OFF";
        requiredWhitelistPlayers = new ArrayList<>();
        requiredBlacklistPlayers = new ArrayList<>();

        handshakeWindowMS = 3_000;

        modEnforcementMode = "BLACKLIST";
        modWhitelist = new ArrayList<>();
        modBlacklist = new ArrayList<>();
    }

    public static void save() {
        try {
            Files.deleteIfExists(configFile);

            JsonObject json = new JsonObject();

            json.addProperty("configVersion", CONFIG_VERSION);

            json.addProperty("enabled", enabled);

            json.addProperty("requiredEnforcementMode", requiredEnforcementMode);
            // The player lists use the keys whitelistPlayers and blacklistPlayers rather than the
            // field names, and load() reads the same keys back.
            json.add("whitelistPlayers", gson.toJsonTree(requiredWhitelistPlayers));
            json.add("blacklistPlayers", gson.toJsonTree(requiredBlacklistPlayers));

            json.addProperty("handshakeWindowMS", handshakeWindowMS);

            json.addProperty("modEnforcementMode", modEnforcementMode);
            json.add("modWhitelist", gson.toJsonTree(modWhitelist));
            json.add("modBlacklist", gson.toJsonTree(modBlacklist));

            Files.writeString(configFile, gson.toJson(json));
        } catch (IOException e) {
            FairPlay.LOGGER.error("Failed to save config file", e);
        }
    }

    public static void load() {
        try {
            setDefault();

            // A missing file becomes an empty object. A first start therefore keeps the defaults,
            // and save() below writes them all out.
            if (!Files.exists(configFile)) {
                Files.createFile(configFile);
                Files.writeString(configFile, "{}");
            }

            // Gson yields null for an empty file, and a null object skips both the migration and
            // the overlay.
            JsonObject json = gson.fromJson(Files.readString(configFile), JsonObject.class);

            // A file without configVersion skips migration and is read as the current layout.
            if (json != null && json.has("configVersion")) {
                int version = json.getAsJsonPrimitive("configVersion").getAsInt();
                if (version < CONFIG_VERSION) {
                    FairPlay.LOGGER.warn("Migrating config from version {} to {}", version, CONFIG_VERSION);

                    // Version 1 keys map onto the new ones: required=true becomes enabled with
                    // requiredEnforcementMode ALL, and required=false becomes disabled with OFF.
                    // autoKickBlacklisted picks BLACKLIST or OFF for mods, and blacklist becomes
                    // modBlacklist. The overlay below still runs afterwards, so any current-layout
                    // keys in the same file win.
                    if (version == 1) {
                        if (json.has("required")) {
                            enabled = json.getAsJsonPrimitive("required").getAsBoolean();
                            requiredEnforcementMode = enabled ? "ALL" : "OFF";
                        }
                        if (json.has("autoKickBlacklisted")) {
                            boolean autoKickBlacklisted = json.getAsJsonPrimitive("autoKickBlacklisted").getAsBoolean();
                            modEnforcementMode = autoKickBlacklisted ? "BLACKLIST" : "OFF";
                        }
                        if (json.has("blacklist")) {
                            modBlacklist = readStringList(json.get("blacklist"));
                        }
                    }
                } else if (version > CONFIG_VERSION) {
                    FairPlay.LOGGER.warn("Config file version {} is newer than expected {}. Using default", version, CONFIG_VERSION);
                    setDefault();
                    // Returning here skips save(), so the newer file is left as it is on disk.
                    return;
                }
            }

            if (json != null) {
                if (json.has("enabled")) {
                    enabled = json.getAsJsonPrimitive("enabled").getAsBoolean();
                }

                if (json.has("requiredEnforcementMode")) {
                    requiredEnforcementMode = json.getAsJsonPrimitive("requiredEnforcementMode").getAsString();
                }
                if (json.has("whitelistPlayers")) {
                    requiredWhitelistPlayers = readStringList(json.get("whitelistPlayers"));
                }
                if (json.has("blacklistPlayers")) {
                    requiredBlacklistPlayers = readStringList(json.get("blacklistPlayers"));
                }

                if (json.has("handshakeWindowMS")) {
                    handshakeWindowMS = json.getAsJsonPrimitive("handshakeWindowMS").getAsInt();
                }

                if (json.has("modEnforcementMode")) {
                    modEnforcementMode = json.getAsJsonPrimitive("modEnforcementMode").getAsString();
                }
                if (json.has("modWhitelist")) {
                    modWhitelist = readStringList(json.get("modWhitelist"));
                }
                if (json.has("modBlacklist")) {
                    modBlacklist = readStringList(json.get("modBlacklist"));
                }
            }

            // Rewriting after every load fills in any missing keys and stamps migrated files with
            // configVersion 2.
            save();

            FairPlay.LOGGER.info("Config file loaded successfully.");
        } catch (IOException e) {
            FairPlay.LOGGER.error("Failed to load config file", e);
        }
    }

    // Accepts either a JSON array or a string holding a JSON array
    private static ArrayList<String> readStringList(JsonElement element) {
        // A null or JSON null element gives an empty list. If any entry cannot be read as a
        // string, the exception stops the loop and the entries read so far are returned, e.g.
        // ["a", {}, "b"] gives [a]. A string such as "[\"a\"]" is parsed as an array first.
        ArrayList<String> result = new ArrayList<>();
        if (element == null || element.isJsonNull()) return result;
        try {
            if (element.isJsonArray()) {
                for (JsonElement e : element.getAsJsonArray()) result.add(e.getAsString());
            } else {
                JsonArray arr = gson.fromJson(element.getAsString(), JsonArray.class);
                if (arr != null) for (JsonElement e : arr) result.add(e.getAsString());
            }
        } catch (Exception ignored) {
        }
        return result;
    }
}
