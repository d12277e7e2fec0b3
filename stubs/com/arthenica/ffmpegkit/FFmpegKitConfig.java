/* Stand-in for FFmpegKit's FFmpegKitConfig: keeps the finished sessions and splits command lines. */
package com.arthenica.ffmpegkit;

import java.util.ArrayList;
import java.util.List;

public final class FFmpegKitConfig {
    private static final List<AbstractSession> sessions = new ArrayList<>();

    private FFmpegKitConfig() {
    }

    /**
     * Every finished session is kept until clearSessions is called, with no limit, unlike
     * FFmpegKit, whose session history drops the oldest sessions beyond its history size.
     */
    static synchronized void add(AbstractSession session) {
        sessions.add(session);
    }

    public static synchronized void clearSessions() {
        sessions.clear();
    }

    public static String[] parseArguments(String command) {
        List<String> arguments = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        char quote = 0;
        boolean inArgument = false;
        for (char c : command.toCharArray()) {
            if (quote != 0) {
                if (c == quote) {
                    quote = 0;
                } else {
                    current.append(c);
                }
            } else if (c == '"' || c == '\'') {
                quote = c;
                inArgument = true;
            } else if (c == ' ') {
                if (inArgument) {
                    arguments.add(current.toString());
                    current.setLength(0);
                    inArgument = false;
                }
            } else {
                current.append(c);
                inArgument = true;
            }
        }
        if (inArgument) {
            arguments.add(current.toString());
        }
        return arguments.toArray(new String[0]);
    }
}
