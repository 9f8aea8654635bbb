/*
 * Replacement for the emoji panel classes the app took from a face demo (not served by Maven
 * Central): one emoji, its drawable and the code that stands for it in text.
 */
package com.example.facedemo;

public class ChatEmoji {
    private final int id;
    private final String character;

    ChatEmoji(int id, String character) {
        this.id = id;
        this.character = character;
    }

    /** The drawable resource id. */
    public int getId() {
        return id;
    }

    /** The code in text, e.g. "[e1]"; empty for the delete key. */
    public String getCharacter() {
        return character;
    }
}
