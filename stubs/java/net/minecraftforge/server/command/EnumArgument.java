// Stand-in for the host (Forge): an argument naming one constant of an enum; suggests the constants.
package net.minecraftforge.server.command;

import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public class EnumArgument<T extends Enum<T>> implements ArgumentType<T> {
    private final Class<T> enumClass;
    private final DynamicCommandExceptionType invalid;

    private EnumArgument(Class<T> enumClass) {
        this.enumClass = enumClass;
        this.invalid = new DynamicCommandExceptionType(found -> new LiteralMessage(
                "Enum constant must be one of " + Arrays.toString(enumClass.getEnumConstants()) + ", found " + found));
    }

    public static <R extends Enum<R>> EnumArgument<R> enumArgument(Class<R> enumClass) {
        return new EnumArgument<>(enumClass);
    }

    @Override
    public T parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String name = reader.readUnquotedString();
        for (T c : enumClass.getEnumConstants()) if (c.name().equals(name)) return c;
        // The cursor goes back to the start of the word before the error, which Forge's
        // EnumArgument does not do, so the error points at the word's start.
        reader.setCursor(start);
        throw invalid.createWithContext(reader, name);
    }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        for (T c : enumClass.getEnumConstants())
            if (c.name().toLowerCase().startsWith(builder.getRemainingLowerCase())) builder.suggest(c.name());
        return builder.buildFuture();
    }
}
