/*
 * Stand-in for FFmpegKit's session (ffmpeg-kit is not served by any registry here): one finished run of
 * Debian's ffmpeg or ffprobe, with its return code and everything it printed.
 */
package com.arthenica.ffmpegkit;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class AbstractSession {
    private final String[] arguments;
    private ReturnCode returnCode;
    private String output = "";

    protected AbstractSession(String[] arguments) {
        this.arguments = arguments;
    }

    /** Runs the program with the arguments, waits for it and keeps its return code and output. */
    final AbstractSession run(String program, boolean withStderr) {
        List<String> command = new ArrayList<>();
        command.add(program);
        if (program.equals("ffmpeg")) {
            command.add("-nostdin");
            command.add("-hide_banner");
        }
        command.addAll(Arrays.asList(arguments));
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(withStderr).start();
            if (!withStderr) {
                process.getErrorStream().close();
            }
            try (InputStream in = process.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                in.transferTo(buffer);
                output = buffer.toString("UTF-8");
            }
            returnCode = new ReturnCode(process.waitFor());
        } catch (Exception e) {
            output = String.valueOf(e.getMessage());
            returnCode = new ReturnCode(1);
        }
        FFmpegKitConfig.add(this);
        return this;
    }

    public ReturnCode getReturnCode() {
        return returnCode;
    }

    public String getOutput() {
        return output;
    }
}
