/* Stand-in for FFmpegKit's FFmpegSession: a run of Debian's ffmpeg. */
package com.arthenica.ffmpegkit;

public class FFmpegSession extends AbstractSession {
    FFmpegSession(String[] arguments) {
        super(arguments);
    }
}
