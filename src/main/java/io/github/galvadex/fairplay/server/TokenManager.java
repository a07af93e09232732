/*
 * Issues random one-time tokens bound to a player UUID and an expiry, kept in one static
 * concurrent map. Issuing purges expired entries first, and verifying consumes a token only when
 * it is matched to its own player.
 */
package io.github.galvadex.fairplay.server;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class TokenManager {
    private static final SecureRandom random = new SecureRandom();
    private static final Map<String, Token> tokens = new ConcurrentHashMap<>();

    private record Token(UUID playerUUID, long expiresAt) {
    }

    public static String issueToken(UUID playerUUID, int ttlSec) {
        long now = System.currentTimeMillis();
        tokens.values().removeIf(token -> token.expiresAt() <= now);

        String token = new BigInteger(256, random).toString(36);
        tokens.put(token, new Token(playerUUID, now + ttlSec * 1000L));
        return token;
    }

    public static boolean verifyToken(String token, UUID playerUUID) {
        Token issued = tokens.get(token);
        // Only one concurrent remove can succeed, so a token passes once; an expired token is
        // still removed, while a check for the wrong player leaves it in place.
        return issued != null && issued.playerUUID().equals(playerUUID)
                && tokens.remove(token, issued) && issued.expiresAt() > System.currentTimeMillis();
    }
}
