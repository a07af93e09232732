/*
 * Drives the mod through the stub server in one process: Main.start loads it once, and each run
 * writes a config with a 100 ms handshake window, reloads it, feeds join, leave and command lines,
 * and returns what reached stdout. Packets sent between run calls stay queued until the flush that
 * ends the next Main.run.
 */
package io.github.galvadex.fairplay;

import static io.github.galvadex.fairplay.server.Config.*;
import static io.github.galvadex.fairplay.server.TokenManager.*;
import static net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry.*;
import static net.minecraft.server.MinecraftServer.players;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import io.github.galvadex.fairplay.common.Packets.*;
import io.github.galvadex.fairplay.server.FairPlayServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.Main;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FairPlayTest {
    private static final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @BeforeAll
    static void start() throws Exception {
        // Autoflush puts every kick and command reply printed by the stubs into out at once.
        System.setOut(new PrintStream(out, true));
        Main.start();
    }

    // What the lines print in the handshake window, under that config
    private static String run(String config, String... lines) throws Exception {
        // Extra fields start with a comma; run(", 'enabled': false") writes {'handshakeWindowMS':
        // 100, 'enabled': false}.
        Files.writeString(configFile, "{'handshakeWindowMS': 100" + config + "}");
        out.reset();
        Main.run("fairplay reload");
        for (String line : lines) Main.run(line);
        // Outlasts the 100 ms window, so whatever fires when it closes has already printed.
        Thread.sleep(250);
        return out.toString().replace("FairPlay config reloaded\n", "");
    }

    @Test
    void configDefaultsMigrationAndFallback() throws Exception {
        Files.deleteIfExists(configFile);
        load();
        assertTrue(Files.readString(configFile).contains("\"handshakeWindowMS\": 3000"));
        run(", 'configVersion': 1, 'required': true, 'autoKickBlacklisted': true, 'blacklist': '[\"xray\"]'");
        // The version-1 keys required, autoKickBlacklisted and a string blacklist must map to ALL,
        // BLACKLIST and [xray].
        assertEquals("ALL BLACKLIST [xray]", requiredEnforcementMode + " " + modEnforcementMode + " " + modBlacklist);
        // A file claiming configVersion 3 must not disable FairPlay; enabled stays true.
        run(", 'configVersion': 3, 'enabled': false");
        assertTrue(enabled);
    }

    @Test
    void handshakeTamperedPeersAndLeaving() throws Exception {
        assertEquals("Mods of Steve: fairplay 1.0.0, sodium 0.6.0\n", run("", "join Steve sodium:0.6.0", "join Ann", "join Ned vanilla", "fairplay modlist Steve"));
        // These forged packets are delivered during the next run's reload, after its output reset,
        // so their kicks show up in that result.
        clientboundPlay().send(new S2CHandshakePacket("HELLO", ""), players.get("Steve").connection);
        serverboundPlay().send(new C2SVersionPacket("0.1"), players.get("Ann").connection);
        serverboundPlay().send(new C2SModlistPacket("forged", List.of()), players.get("Ned").connection);
        UUID steve = players.get("Steve").getUUID();
        assertEquals("Ann was kicked: FairPlay version mismatch, install 1.0.0 on your client and retry!\n"
                + "Ned was kicked: Invalid authentication token\n", run("", "leave Steve"));
        assertFalse(FairPlayServer.playerHasMod(steve));
    }

    @Test
    void tokenIsGoodOnceForItsPlayerBeforeExpiry() {
        UUID player = UUID.randomUUID();
        String token = issueToken(player, 30);
        // Another player's check fails without consuming the token, so the owner still passes
        // once.
        assertFalse(verifyToken(token, UUID.randomUUID()));
        assertTrue(verifyToken(token, player));
        // Reuse fails because the first pass removed the token; a 0-second token expires at its
        // issue time, and verification needs a later expiry.
        assertFalse(verifyToken(token, player) || verifyToken(issueToken(player, 0), player));
    }

    @Test
    void enforcementModes() throws Exception {
        String mod = " was kicked: sodium is not allowed on this server!\n";
        assertEquals("Al" + mod, run(", 'modBlacklist': ['sodium']", "join Al sodium:1", "join Bo"));
        assertEquals("Cy" + mod, run(", 'modEnforcementMode': 'WHITELIST', 'modWhitelist': ['fairplay']", "join Cy sodium:1", "join Di"));
        String required = " was kicked: FairPlay mod is required to join this server!\n";
        // MinecraftServer.execute takes this Main.class lock, so work sent through it waits until
        // the block ends. No kick prints inside run, and after the 99 ms sleep Fay's kick is the
        // last line.
        synchronized (Main.class) {
            assertEquals("", run(", 'requiredEnforcementMode': 'ALL'", "join Fay vanilla", "join Gus"));
        }
        Thread.sleep(99);
        assertTrue(out.toString().endsWith("Fay" + required));
        // Required BLACKLIST targets only the listed players, while required WHITELIST exempts
        // them, so Kim is kicked and Jo is not.
        assertEquals("Hal" + required, run(", 'requiredEnforcementMode': 'BLACKLIST', 'blacklistPlayers': ['Hal']", "join Hal vanilla", "join Ida vanilla"));
        assertEquals("Kim" + required, run(", 'requiredEnforcementMode': 'WHITELIST', 'whitelistPlayers': ['Jo']", "join Jo vanilla", "join Kim vanilla"));
        // Mod mode OFF ignores the blacklist and enabled false outweighs required ALL, so nobody
        // is kicked and Nia is not marked as having the mod.
        assertEquals("", run(", 'modEnforcementMode': 'OFF', 'modBlacklist': ['sodium']", "join Ed sodium:1", "join Lu vanilla")
                + run(", 'enabled': false, 'requiredEnforcementMode': 'ALL'", "join Max vanilla", "join Nia"));
        assertFalse(FairPlayServer.playerHasMod(players.get("Nia")));
    }

    @Test
    void commands() throws Exception {
        assertEquals("FairPlay 1.0.0\nOla does not have FairPlay installed\n", run("", "fairplay", "join Ola vanilla", "fairplay modlist Ola"));
        // A permission-0 source fails the level-2 requirement, so no node matches and execute
        // throws.
        assertThrows(CommandSyntaxException.class, () -> Main.DISPATCHER.execute("fairplay", new CommandSourceStack(0, null)));
    }
}
