/*
 * Keeps the local player's ratings, one Rating per rating type, plus a match count per contest,
 * and feeds each game and match result to the calculators configured for that contest. A rating is
 * created at its descriptor's initial values the first time a calculator updates it, and
 * getRatings hands out copies so callers cannot change the stored state. load and save move
 * ratings and match counts through a properties file. The principal only supplies the user id of
 * new ratings.
 */
package org.fenrenex.game.rating;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.fenrenex.game.GameVariant;
import org.fenrenex.game.config.GameConfig;
import org.fenrenex.login.authentication.Principal;

/**
 * The ratings of the player on this device, for each contest (a variant, by its id), updated by
 * the config's calculators after each game and match. They are saved to a properties file.
 */
public class RatingManager {

    /**
     * Calculator lists by contest id, in the order the variants were given; an unknown contest
     * makes every lookup below throw NullPointerException.
     */
    private final Map<Long, List<RatingCalculator>> calculators;

    /**
     * Keyed by rating type id alone, not by contest, so a type id must be unique across contests
     * or their ratings would overwrite each other.
     */
    private final Map<Long, Rating> ratings = new HashMap<>();

    /**
     * Matches completed per contest, raised once per updateAfterMatch.
     */
    private final Map<Long, Integer> matchCounts = new HashMap<>();

    public RatingManager(GameConfig config, GameVariant[] variants) {
        calculators = new LinkedHashMap<>();
        for (GameVariant variant : variants) {
            calculators.put(variant.getVariantId(), config.createRatingCalculators(variant, false));
        }
    }

    /**
     * A copy of the ratings as they are now.
     */
    public RatingManager(RatingManager other) {
        // Calculator lists are shared with other; ratings are copied one by one so updating either
        // manager leaves the other's Rating objects untouched.
        calculators = other.calculators;
        for (Rating rating : other.ratings.values()) {
            ratings.put(rating.getRatingTypeId(), copy(rating));
        }
        // Integer values are immutable, so copying the map entries is enough.
        matchCounts.putAll(other.matchCounts);
    }

    private static Rating copy(Rating rating) {
        Rating copy = new Rating(rating.getRatingId(), rating.getUserId(), rating.getRatingTypeId());
        copy.setRating(rating.getRating());
        copy.setValue(rating.getValue());
        return copy;
    }

    public int getMatchCount(long contest, Principal principal) {
        // A contest with no completed match gives 0; the principal is ignored because only one
        // player's counts are kept.
        return matchCounts.getOrDefault(contest, 0);
    }

    public Iterable<RatingDescriptor> getRatingDescriptors(long contest) {
        List<RatingDescriptor> descriptors = new ArrayList<>();
        // Descriptors come in the order of the calculators configured for the contest.
        for (RatingCalculator calculator : calculators.get(contest)) {
            descriptors.add(calculator.getRatingDescriptor());
        }
        return descriptors;
    }

    /**
     * The ratings by rating type; with withInitial, a type not rated yet is given at its initial
     * values.
     */
    public Map<Long, Rating> getRatings(long contest, Principal principal, boolean withInitial) {
        Map<Long, Rating> result = new HashMap<>();
        for (RatingDescriptor descriptor : getRatingDescriptors(contest)) {
            Rating rating = ratings.get(descriptor.getRatingTypeId());
            if (rating != null) {
                result.put(descriptor.getRatingTypeId(), copy(rating));
            } else if (withInitial) {
                result.put(descriptor.getRatingTypeId(), initialRating(descriptor, principal));
            }
        }
        return result;
    }

    /**
     * Rankings among other users come only from a ranking server; this device has none.
     */
    public Map<Long, Integer> getRankings(long contest, Principal principal) {
        return Collections.emptyMap();
    }

    private Rating initialRating(RatingDescriptor descriptor, Principal principal) {
        // Rating id 0 with the principal's user id; both numbers start at the descriptor's initial
        // rating and value.
        Rating rating = new Rating(0, principal.getUserId(), descriptor.getRatingTypeId());
        rating.setRating(descriptor.getInitialRating());
        rating.setValue(descriptor.getInitialValue());
        return rating;
    }

    /**
     * Unlike getRatings, this stores a missing rating and returns the live object, which the
     * calculator then changes in place.
     */
    private Rating getRating(RatingDescriptor descriptor, Principal principal) {
        Rating rating = ratings.get(descriptor.getRatingTypeId());
        if (rating == null) {
            rating = initialRating(descriptor, principal);
            ratings.put(descriptor.getRatingTypeId(), rating);
        }
        return rating;
    }

    public void updateAfterGame(long contest, Principal principal, ContestResult result, List<ContestResult> opponents) {
        for (RatingCalculator calculator : calculators.get(contest)) {
            // The boolean each calculator returns is ignored, and the rating is fetched first, so
            // even a calculator that ignores games gets its initial rating stored here.
            calculator.updateRatingAfterGame(getRating(calculator.getRatingDescriptor(), principal), result, opponents);
        }
    }

    public void updateAfterMatch(long contest, Principal principal, ContestResult result, List<ContestResult> opponents) {
        for (RatingCalculator calculator : calculators.get(contest)) {
            calculator.updateRatingAfterMatch(getRating(calculator.getRatingDescriptor(), principal), result, opponents);
        }
        // Counted after the calculators run; example: a contest with 4 completed matches goes to
        // 5.
        matchCounts.put(contest, getMatchCount(contest, principal) + 1);
    }

    /**
     * Reads the ratings saved before; a missing file leaves them as they are.
     */
    public void load(File file) throws IOException {
        if (!file.exists()) {
            return;
        }
        Properties properties = new Properties();
        try (Reader reader = new FileReader(file)) {
            properties.load(reader);
        }
        for (String key : properties.stringPropertyNames()) {
            // Keys look like "rating.<id>" or "matches.<id>": the part before the dot picks the
            // map and the number after it is the rating type id or contest id; every key not
            // starting with "matches" is read as a rating, and a malformed key throws.
            String[] parts = key.split("\\.");
            long id = Long.parseLong(parts[1]);
            if (parts[0].equals("matches")) {
                matchCounts.put(id, Integer.parseInt(properties.getProperty(key)));
            } else {
                // The value is "userId,rating,value", as save writes it; a rating read here
                // replaces the one in memory, while ratings and counts absent from the file are
                // kept.
                String[] values = properties.getProperty(key).split(",");
                Rating rating = new Rating(0, Integer.parseInt(values[0]), id);
                rating.setRating(Long.parseLong(values[1]));
                rating.setValue(Long.parseLong(values[2]));
                ratings.put(id, rating);
            }
        }
    }

    public void save(File file) throws IOException {
        Properties properties = new Properties();
        for (Rating rating : ratings.values()) {
            // Writes the exact longs, so load restores them unchanged.
            properties.setProperty("rating." + rating.getRatingTypeId(),
                    rating.getUserId() + "," + rating.getRating() + "," + rating.getValue());
        }
        for (Map.Entry<Long, Integer> entry : matchCounts.entrySet()) {
            properties.setProperty("matches." + entry.getKey(), String.valueOf(entry.getValue()));
        }
        try (Writer writer = new FileWriter(file)) {
            properties.store(writer, "ratings");
        }
    }
}
