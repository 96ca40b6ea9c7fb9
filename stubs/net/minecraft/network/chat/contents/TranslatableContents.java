// Stand-in for Minecraft's TranslatableContents (the host is not available here): only the members this mod calls.
package net.minecraft.network.chat.contents;

import java.util.Arrays;
import java.util.Objects;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;

/**
 * Templates are resolved again on every call against the current language, with no fallback text
 * as the real class can hold.
 */
public final class TranslatableContents implements ComponentContents {
    private final String key;
    private final Object[] args;

    public TranslatableContents(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public String getKey() {
        return this.key;
    }

    public Object[] getArgs() {
        return this.args;
    }

    @Override
    public String resolve() {
        String template = Language.getInstance().getOrDefault(this.key);
        StringBuilder result = new StringBuilder();
        int nextArgument = 0;
        int index = 0;
        while (index < template.length()) {
            char current = template.charAt(index);
            if (current != '%' || index + 1 >= template.length()) {
                result.append(current);
                index++;
                continue;
            }
            char next = template.charAt(index + 1);
            if (next == '%') {
                result.append('%');
                index += 2;
            } else if (next == 's') {
                result.append(this.argumentText(nextArgument++));
                index += 2;
            } else {
                int end = index + 1;
                while (end < template.length() && Character.isDigit(template.charAt(end))) {
                    end++;
                }
                if (end > index + 1 && template.startsWith("$s", end)) {
                    result.append(this.argumentText(Integer.parseInt(template.substring(index + 1, end)) - 1));
                    index = end + 2;
                } else {
                    result.append(current);
                    index++;
                }
            }
        }
        return result.toString();
    }

    private String argumentText(int index) {
        // An index outside the arguments gives empty text here; the real class treats it as a
        // format error and shows the whole template unformatted.
        if (index < 0 || index >= this.args.length) {
            return "";
        }
        Object argument = this.args[index];
        return argument instanceof Component component ? component.getString() : String.valueOf(argument);
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof TranslatableContents contents
                && this.key.equals(contents.key) && Arrays.equals(this.args, contents.args);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.key, Arrays.hashCode(this.args));
    }

    @Override
    public String toString() {
        return "translation{key='" + this.key + "', args=" + Arrays.toString(this.args) + "}";
    }
}
