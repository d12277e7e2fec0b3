/*
 * Stand-in for FFmpegKit (not served by any registry here): runs Debian's ffmpeg for real, synchronously,
 * as FFmpegKit's execute calls do.
 */
package com.arthenica.ffmpegkit;

public final class FFmpegKit {
    private FFmpegKit() {
    }

    public static FFmpegSession executeWithArguments(String[] arguments) {
        return (FFmpegSession) new FFmpegSession(arguments).run("ffmpeg", true);
    }

    /** The command is one line of arguments; double or single quotes group an argument with spaces. */
    public static FFmpegSession execute(String command) {
        return executeWithArguments(FFmpegKitConfig.parseArguments(command));
    }
}
