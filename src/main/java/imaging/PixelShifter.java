/*
 * shift copies the carved span into a private array with one contiguous line per row or column.
 * carve removes the seams there and returns how many pixels each line keeps. shift then writes the
 * array back through the same index mapping. carve keeps one energy value per pixel across seams
 * and rebuilds only the cumulative cost table for each seam. cheapest serves both to pick the
 * seam's end and to step its backtrack.
 */
package imaging;

/**
 * Content-aware shrinking (seam carving) of ARGB pixels: removes {@code count} seams, one at a time, each the
 * connected line of pixels with the lowest total energy (colour gradient), found by dynamic programming. Axis 2
 * removes vertical seams (each row loses one pixel), axis 1 horizontal seams (each column loses one pixel).
 * What stays is packed to the start (left or top) of each row or column; the freed pixels behind become 0.
 */
public final class PixelShifter {
    private final int width;
    private final int height;
    private final int stride;
    private final int axis;
    private final int length;
    private final int count;

    /** {@code length} is the extent carved along the axis (pixels 0 until length of each row or column). */
    public PixelShifter(int width, int height, int stride, int axis, int length, int count) {
        this.width = width;
        this.height = height;
        this.stride = stride;
        this.axis = axis;
        this.length = length;
        this.count = count;
    }

    /** Reads the pixels from {@code in} and writes the carved ones to {@code out}, which may be {@code in}. */
    public void shift(int[] in, int[] out) {
        // Lines are what each seam crosses: rows for vertical seams, columns for horizontal ones.
        int lines = axis == 2 ? height : width;
        // Everything is copied before any write, which lets out be the same array as in. Pixels at
        // or beyond length in a line are neither read nor written.
        int[] pixels = new int[lines * length];
        for (int line = 0; line < lines; line++) {
            for (int at = 0; at < length; at++) {
                pixels[line * length + at] = in[index(line, at)];
            }
        }
        // count is capped at length: a count equal to length leaves 0 pixels per line, and a count
        // of 0 or less removes nothing.
        int kept = carve(pixels, lines, Math.min(count, length));
        for (int line = 0; line < lines; line++) {
            for (int at = 0; at < length; at++) {
                out[index(line, at)] = at < kept ? pixels[line * length + at] : 0;
            }
        }
    }

    private int index(int line, int at) {
        // stride is the distance in ints between rows of in and out. Any axis other than 2 walks
        // columns, so line is then the x and at the y.
        return axis == 2 ? line * stride + at : at * stride + line;
    }

    /** Removes {@code seams} seams from lines of {@code length} pixels; returns the pixels left per line. */
    private int carve(int[] pixels, int lines, int seams) {
        int kept = length;
        int[] energy = new int[pixels.length];
        int[] cost = new int[pixels.length];
        int[] seam = new int[lines];
        for (int line = 0; line < lines; line++) {
            for (int at = 0; at < kept; at++) {
                energy[line * length + at] = energy(pixels, lines, kept, line, at);
            }
        }
        for (int removed = 0; removed < seams; removed++) {
            // The first line's cost is its own energy. Entries past kept are stale but never read,
            // because every range below ends at kept - 1.
            System.arraycopy(energy, 0, cost, 0, kept);
            for (int line = 1; line < lines; line++) {
                int row = line * length;
                int previous = row - length;
                int last = kept - 1;
                if (last == 0) {
                    cost[row] = cost[previous] + energy[row];
                    continue;
                }
                // Each cost is the pixel's energy plus the cheapest of the up to three touching
                // costs in the line before; previous costs 5, 2, 7 with energy 3 at position 1
                // give 2 + 3 = 5.
                cost[row] = Math.min(cost[previous], cost[previous + 1]) + energy[row];
                for (int at = 1; at < last; at++) {
                    cost[row + at] = Math.min(cost[previous + at - 1],
                            Math.min(cost[previous + at], cost[previous + at + 1])) + energy[row + at];
                }
                cost[row + last] = Math.min(cost[previous + last - 1], cost[previous + last]) + energy[row + last];
            }
            // The backtrack re-picks, in each earlier line, the cheapest of the up to three
            // positions beside the one below; ties go to the lowest position, because cheapest
            // keeps the first minimum.
            int at = cheapest(cost, (lines - 1) * length, 0, kept - 1);
            seam[lines - 1] = at;
            for (int line = lines - 2; line >= 0; line--) {
                at = cheapest(cost, line * length, Math.max(at - 1, 0), Math.min(at + 1, kept - 1));
                seam[line] = at;
            }
            kept--;
            for (int line = 0; line < lines; line++) {
                int start = line * length + seam[line];
                // kept is already lowered, so kept - seam[line] counts the pixels after the seam:
                // with 5 pixels and the seam at 2, positions 3 and 4 move to 2 and 3. Energy moves
                // with its pixel.
                System.arraycopy(pixels, start + 1, pixels, start, kept - seam[line]);
                System.arraycopy(energy, start + 1, energy, start, kept - seam[line]);
            }
            // Only the pixels beside the seam got new neighbours (seams move at most one pixel per line).
            for (int line = 0; line < lines; line++) {
                for (int near = Math.max(seam[line] - 1, 0); near <= Math.min(seam[line], kept - 1); near++) {
                    energy[line * length + near] = energy(pixels, lines, kept, line, near);
                }
            }
        }
        return kept;
    }

    /** The position from {@code from} to {@code to} with the lowest cost in the line starting at {@code row}. */
    private static int cheapest(int[] cost, int row, int from, int to) {
        int best = from;
        for (int at = from + 1; at <= to; at++) {
            if (cost[row + at] < cost[row + best]) {
                best = at;
            }
        }
        return best;
    }

    /** The colour gradient at a pixel: channel differences of its neighbours across and along the line. */
    private int energy(int[] pixels, int lines, int kept, int line, int at) {
        int row = line * length;
        return difference(pixels[row + Math.max(at - 1, 0)], pixels[row + Math.min(at + 1, kept - 1)])
                + difference(pixels[Math.max(line - 1, 0) * length + at],
                        pixels[Math.min(line + 1, lines - 1) * length + at]);
    }

    private static int difference(int a, int b) {
        int sum = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            // All four 8-bit channels count, alpha included, so one difference is 0 to 1020 and
            // one energy 0 to 2040; a seam's cost fits in an int for fewer than a million lines.
            // 0xFF0000FF against 0xFF000000 gives 255.
            sum += Math.abs((a >>> shift & 0xff) - (b >>> shift & 0xff));
        }
        return sum;
    }
}
