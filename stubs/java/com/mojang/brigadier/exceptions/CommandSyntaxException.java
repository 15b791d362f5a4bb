// Stand-in for the host (Mojang Brigadier): error raised while parsing or running a command.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private static final long serialVersionUID = 1L;

    private final Message message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(Message message) {
        this(message, null, -1);
    }

    public CommandSyntaxException(Message message, String input, int cursor) {
        super(message.getString());
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    /** The reason, followed by the position and the input up to it when they are known. */
    @Override
    public String getMessage() {
        String text = message.getString();
        if (input == null || cursor < 0) {
            return text;
        }
        int end = Math.min(cursor, input.length());
        // Brigadier shows only the last ten characters before the cursor, after "..."; this stub
        // shows all of them.
        return text + " at position " + cursor + ": " + input.substring(0, end) + "<--[HERE]";
    }
}
