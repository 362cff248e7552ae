// Stand-in for the content that the app's backend serves from its own catalogues: themes, daily dose
// questions, quotes, web articles, sticker packs, sticker collections and GIFs. Part of the local server
// (see LipsiLocalServer) that replaces the AWS AppSync backend and REST services.
package localserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Seed data the server starts with; everything users create is kept in Backend. */
final class Catalog {
    private Catalog() {}

    /** Theme: id, name, category, iap, share background colour, text colour, price. */
    static final String[][] THEMES = {
            {"classic-lipsi", "Classic", "Classic", "false", "#7b4dff", "#ffffff", "0"},
            {"ocean-blue", "Ocean", "Classic", "false", "#1e6fd9", "#ffffff", "0"},
            {"mint-fresh", "Mint", "Colors", "false", "#2bb673", "#102a1c", "0"},
            {"sunset-orange", "Sunset", "Colors", "true", "#ff7a2f", "#2a1200", "0.99"},
            {"gold-shine", "Gold", "Premium", "true", "#d4a017", "#1a1400", "1.99"},
            {"neon-night", "Neon Night", "Premium", "true", "#14002b", "#39ff14", "1.99"},
    };

    /** Daily dose: question followed by its answers. */
    static final String[][] DAILY_DOSE = {
            {"Pizza or burgers?", "Pizza", "Burgers"},
            {"Beach or mountains?", "Beach", "Mountains"},
            {"Early bird or night owl?", "Early bird", "Night owl"},
            {"Cats or dogs?", "Cats", "Dogs", "Both"},
            {"Texting or calling?", "Texting", "Calling"},
    };

    /** Quote: author, text. */
    static final String[][] QUOTES = {
            {"Lao Tzu", "A journey of a thousand miles begins with a single step."},
            {"Maya Angelou", "Try to be a rainbow in someone's cloud."},
            {"Oscar Wilde", "Be yourself; everyone else is already taken."},
            {"Seneca", "Luck is what happens when preparation meets opportunity."},
    };

    /** Web content: id, title, author. Article pages are served by the server at /web/articles/<id>. */
    static final String[][] WEB_CONTENT = {
            {"w1", "Ten small habits for a kinder day", "Daily Kindness"},
            {"w2", "How to ask better questions", "Curious Minds"},
            {"w3", "Why anonymous feedback helps friends", "Friendship Notes"},
    };

    /** Sticker packs of getLipsiAssets: pack name followed by its file names. */
    static final String[][] STICKER_PACKS = {
            {"monkey", "monkey-wave.png", "monkey-laugh.png", "monkey-love.png", "monkey-dance.gif"},
            {"emojis", "emoji-smile.png", "emoji-wink.png", "emoji-heart.png"},
    };

    /** Stickerpop collections: id, name, text, then sticker names. */
    static final String[][] STICKER_COLLECTIONS = {
            {"101", "Happy cats", "Cats in a good mood", "cat happy", "cat wave", "cat sleepy", "cat love"},
            {"102", "Party time", "Stickers to celebrate", "party hat", "party balloon", "party cake"},
            {"103", "Good morning", "Start the day", "morning coffee", "morning sun", "morning yawn", "morning hello"},
    };

    /** GIFs: id, title. */
    static final String[][] GIFS = {
            {"g1", "happy dance"}, {"g2", "funny cat"}, {"g3", "thumbs up"}, {"g4", "hello wave"},
            {"g5", "sad puppy"}, {"g6", "party celebration"}, {"g7", "love hearts"}, {"g8", "good morning coffee"},
            {"g9", "laughing baby"}, {"g10", "mind blown"}, {"g11", "funny dog dance"}, {"g12", "thank you"},
    };

    /** Words that make a message toxic (sent to community review). */
    static final List<String> TOXIC_WORDS = Arrays.asList("idiot", "stupid", "hate", "ugly", "loser", "dumb", "shut up");

    /** Sticker id of a collection's n-th sticker: collection id * 100 + n. */
    static List<Object[]> stickers() {
        List<Object[]> out = new ArrayList<>();
        for (String[] c : STICKER_COLLECTIONS)
            for (int i = 3; i < c.length; i++)
                out.add(new Object[]{Long.parseLong(c[0]) * 100 + (i - 2), c[i], c[0]});
        return out;
    }
}
