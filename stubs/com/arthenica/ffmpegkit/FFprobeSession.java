/* Stand-in for FFmpegKit's FFprobeSession: a run of Debian's ffprobe. */
package com.arthenica.ffmpegkit;

public class FFprobeSession extends AbstractSession {
    FFprobeSession(String[] arguments) {
        super(arguments);
    }
}
