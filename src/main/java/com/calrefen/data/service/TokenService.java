/*
 * Stores tokens in the database and mirrors them in a static map keyed by token string. addToken
 * inserts a new random token and caches it only after the insert succeeds. getToken answers from
 * the cache when it can; otherwise it queries for an unexpired token and caches the row it finds.
 * Each access first removes expired tokens from the cache. updateToken stamps the update time,
 * writes the token and refreshes the cache entry on success.
 */
package com.calrefen.data.service;

import com.calrefen.Result;
import com.calrefen.annotations.test.TestMethod;
import com.calrefen.data.Database;
import com.calrefen.data.ModelNotFoundException;
import com.calrefen.entities.Token;
import com.calrefen.test.Tester;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TokenService {
    /**
     * An in-memory cache keyed by token string. It is created when the class is loaded and is
     * synchronized because requests use it concurrently.
     */
    private static Map<String, Token> tokens = Collections.synchronizedMap(new HashMap<>());

    private static void clearExpiredTokens() {
        if (tokens != null) {
            List<Token> expiredTokens = new ArrayList<>();
            // Iterating a synchronized map needs a manual lock on the map. Expired tokens are
            // collected under that lock and removed afterwards, so the map is not changed while it
            // is being iterated.
            synchronized (tokens) {
                for (Map.Entry<String, Token> set : tokens.entrySet()) {
                    // Tokens with a null expiredTime are never removed here.
                    if (set.getValue().getExpiredTime() != null && set.getValue().getExpiredTime().getTime() < System.currentTimeMillis()) {
                        expiredTokens.add(set.getValue());
                    }
                }
            }

            if (expiredTokens.size() > 0) {
                for (Token token : expiredTokens) {
                    tokens.remove(token.getToken());
                }
            }
        }
    }

    @TestMethod(isTested = true, parameters = {"member", "13900000000", "2015-03-02 10:00:00", ""})
    public static Result<Token> addToken(String type, String grant, Date expiredTime, String info) throws ModelNotFoundException {
        Token token = new Token();
        token.setExpiredTime(expiredTime);
        token.setGrant(grant);
        token.setInfo(info);
        token.setType(type);
        // The token is a random UUID with its four hyphens removed and upper-cased, giving 32
        // characters.
        token.setToken(UUID.randomUUID().toString().replace("-", "").toUpperCase());

        Result result = Database.insert("token", token);

        if (result.isSuccess()) {
            if (tokens == null) {
                tokens = new HashMap<>();
            } else {
                clearExpiredTokens();
            }

            // The token is cached only after the database insert succeeds.
            tokens.put(token.getToken(), token);
        }

        return result;
    }

    public static Result<Token> updateToken(Token token) {
        clearExpiredTokens();

        // The update time is set before the write, so the stored row and the cached object carry
        // the same value.
        token.setUpdateTime(new Date(System.currentTimeMillis()));

        try {
            if (false) {
                throw new SQLException();
            }
            Result result = Database.update("token", token);

            // The cache is refreshed only when the update reports success.
            if (result != null && result.isSuccess()) {
                tokens.put(token.getToken(), token);
            }

            return result;
        } catch (SQLException e) {
            e.printStackTrace();

            return new Result<>(false, e.getMessage());
        }
    }

    @TestMethod(parameters = "E2E25AC5BDA24BBA95B276BBB963B823")
    public static Token getToken(String token) {
        clearExpiredTokens();

        // Expired entries were just cleared, so a cache hit returns without a database query.
        if (tokens != null && tokens.containsKey(token)) {
            return tokens.get(token);
        }

        // The database only returns a token whose expiredTime is later than the database's now().
        Token tokenEntity = Database.select("token", String.format("{token}={?%s} and {expiredTime}>{:now()}", token), "", Token.class);

        if (tokenEntity != null) {
            if (tokens == null) {
                tokens = new HashMap<>();
            }
            // A token found in the database is cached, so later lookups skip the query until it
            // expires.
            tokens.put(tokenEntity.getToken(), tokenEntity);
        }

        return tokenEntity;
    }

    public static void main(String[] args) throws ClassNotFoundException {
        Tester.test(TokenService.class);
    }
}
