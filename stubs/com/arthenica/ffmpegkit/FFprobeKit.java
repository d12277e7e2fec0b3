/*
 * Stand-in for FFmpegKit's FFprobeKit (not served by any registry here): runs Debian's ffprobe for real.
 * The output holds what ffprobe printed on standard output.
 */
package com.arthenica.ffmpegkit;

public final class FFprobeKit {
    private FFprobeKit() {
    }

    public static FFprobeSession executeWithArguments(String[] arguments) {
        return (FFprobeSession) new FFprobeSession(arguments).run("ffprobe", false);
    }
}
