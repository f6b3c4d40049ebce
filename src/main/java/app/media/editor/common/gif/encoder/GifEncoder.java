/*
 * Encodes Android bitmaps as frames of an animated GIF into an OutputStream the caller provides.
 * Each addFrame() call stretches the frame to the first frame's size and reduces it to at most 256
 * colours with quantize(). It then writes the blocks that frame needs and compresses the colour
 * indices with writePixels() through the LzwBlocks bit packer. The first frame's palette doubles
 * as the global colour table, and later frames carry their own. Size, firstFrame and output
 * persist across calls, so one encoder serves one GIF.
 */
package app.media.editor.common.gif.encoder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

/**
 * Writes the frames of an animated GIF to output. The caller writes the "GIF89a" header, sets
 * started, and writes the trailer itself; addFrame writes the screen descriptor, the global
 * colour table and the loop block before the first frame, then for every frame its graphic
 * control block (delay in hundredths of a second), its image descriptor, a colour table made
 * for the frame and its LZW-compressed pixels.
 */
public class GifEncoder {
    /**
     * Read on each addFrame, so it may change between frames; 50 shows a frame for half a second.
     */
    public int delay = 0;
    // Sampling step of the palette: every quality-th pixel is counted (1 counts all)
    public int quality = 10;
    // -1 writes no loop block, 0 loops for ever
    public int repeat = -1;
    public boolean closeStream = false;
    public boolean started = false;
    public OutputStream output;
    public int width;
    public int height;
    /**
     * The first frame fixes the canvas size for the whole GIF.
     */
    public boolean sizeSet = false;
    public boolean firstFrame = true;
    /**
     * Colour table size field: 2^(7+1) = 256 entries, matching the 256-entry palette.
     */
    public final int palSize = 7;

    /**
     * Writes each character as one byte, so only single-byte characters come out unchanged.
     */
    public void writeString(String s) throws IOException {
        for (int i = 0; i < s.length(); i++) {
            output.write((byte) s.charAt(i));
        }
    }

    public boolean addFrame(Bitmap im) {
        // Nothing is written until the caller has written the header and set started.
        if (im == null || !started) {
            return false;
        }
        try {
            if (!sizeSet) {
                width = im.getWidth();
                height = im.getHeight();
                sizeSet = true;
            }
            // Frames of another size are stretched to the first frame's size, without keeping
            // their aspect ratio.
            if (im.getWidth() != width || im.getHeight() != height) {
                Bitmap sized = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                new Canvas(sized).drawBitmap(im, null, new Rect(0, 0, width, height), null);
                im = sized;
            }
            int[] pixels = new int[width * height];
            // Alpha is read too, but quantize() uses only the RGB bits, so transparency is
            // dropped.
            im.getPixels(pixels, 0, width, 0, 0, width, height);
            int[] palette = new int[256];
            byte[] indexed = quantize(pixels, palette);
            if (firstFrame) {
                writeShort(width);
                writeShort(height);
                // Logical screen flags: global table present (0x80), 8-bit colour resolution
                // (0x70), table size 7. Background index 0 and aspect ratio 0 follow.
                output.write(0x80 | 0x70 | palSize);
                output.write(0);
                output.write(0);
                writePalette(palette);
                // Application extension with the loop count, written once before any image.
                if (repeat >= 0) {
                    output.write(0x21);
                    output.write(0xff);
                    output.write(11);
                    writeString("NETSCAPE2.0");
                    output.write(3);
                    output.write(1);
                    writeShort(repeat);
                    output.write(0);
                }
            }
            // Graphic control extension: 4 data bytes, no disposal or transparency flags, the
            // delay, transparent index 0, then the block terminator.
            output.write(0x21);
            output.write(0xf9);
            output.write(4);
            output.write(0);
            writeShort(delay);
            output.write(0);
            output.write(0);
            // Image descriptor placing the frame at 0,0 over the full canvas.
            output.write(0x2c);
            writeShort(0);
            writeShort(0);
            writeShort(width);
            writeShort(height);
            if (firstFrame) {
                // The first frame uses the global table written above, which is its own palette.
                output.write(0);
            } else {
                // Later frames set the local table flag and bring their own 256-entry palette.
                output.write(0x80 | palSize);
                writePalette(palette);
            }
            writePixels(indexed);
            // Reached only after a complete write; an IOException part-way leaves firstFrame
            // unchanged and returns false.
            firstFrame = false;
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Popularity quantisation: the 256 most counted colours of a 5-bit-per-channel histogram
     * (their mean colours) form the palette, and each pixel gets the nearest palette entry.
     */
    public byte[] quantize(int[] pixels, int[] palette) {
        // 32768 bins, one per combination of 5-bit red, green and blue; sums holds three channel
        // totals per bin.
        int[] counts = new int[32768];
        long[] sums = new long[32768 * 3];
        // With quality 10 only pixels 0, 10, 20 and so on are counted; a value below 1 counts
        // every pixel.
        for (int i = 0; i < pixels.length; i += Math.max(1, quality)) {
            int p = pixels[i];
            int bin = bin(p);
            counts[bin]++;
            sums[bin * 3] += (p >> 16) & 0xff;
            sums[bin * 3 + 1] += (p >> 8) & 0xff;
            sums[bin * 3 + 2] += p & 0xff;
        }
        ArrayList<Long> used = new ArrayList<>();
        for (int bin = 0; bin < 32768; bin++) {
            if (counts[bin] > 0) {
                // Packing the count above the 15-bit bin lets one numeric sort order bins by
                // count, with ties going to the higher bin.
                used.add(((long) counts[bin] << 16) | bin);
            }
        }
        Collections.sort(used, Collections.reverseOrder());
        // Palette slots from colors up to 255 stay 0 and are still written, but no pixel maps to
        // them.
        int colors = Math.min(256, used.size());
        for (int c = 0; c < colors; c++) {
            int bin = (int) (used.get(c) & 0xffff);
            int n = counts[bin];
            // Each entry is the mean colour of the pixels sampled into that bin.
            palette[c] = (int) (sums[bin * 3] / n) << 16 | (int) (sums[bin * 3 + 1] / n) << 8 | (int) (sums[bin * 3 + 2] / n);
        }
        int[] nearest = new int[32768];
        Arrays.fill(nearest, -1);
        byte[] indexed = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int bin = bin(p);
            // The nearest entry is found once per bin and reused, so every pixel of a bin gets the
            // same index, even in bins that sampling skipped.
            if (nearest[bin] < 0) {
                int best = 0;
                int bestDistance = Integer.MAX_VALUE;
                for (int c = 0; c < colors; c++) {
                    int dr = ((p >> 16) & 0xff) - ((palette[c] >> 16) & 0xff);
                    int dg = ((p >> 8) & 0xff) - ((palette[c] >> 8) & 0xff);
                    int db = (p & 0xff) - (palette[c] & 0xff);
                    // Squared RGB distance is enough for comparison, so no square root is taken.
                    int distance = dr * dr + dg * dg + db * db;
                    if (distance < bestDistance) {
                        bestDistance = distance;
                        best = c;
                    }
                }
                nearest[bin] = best;
            }
            indexed[i] = (byte) nearest[bin];
        }
        return indexed;
    }

    public static int bin(int p) {
        // The top five bits of each channel: for 0xFF8040, red 255 gives 31, green 128 gives 16
        // and blue 64 gives 8, so the bin is 31 << 10 | 16 << 5 | 8 = 32264.
        return ((p >> 19) & 0x1f) << 10 | ((p >> 11) & 0x1f) << 5 | ((p >> 3) & 0x1f);
    }

    public void writePalette(int[] palette) throws IOException {
        for (int c : palette) {
            // Written as red, green and blue bytes, all 256 entries every time.
            output.write((c >> 16) & 0xff);
            output.write((c >> 8) & 0xff);
            output.write(c & 0xff);
        }
    }

    public void writeShort(int value) throws IOException {
        // Little-endian: 500 is written as 244 then 1.
        output.write(value & 0xff);
        output.write((value >> 8) & 0xff);
    }

    // LZW with 8-bit minimum code size and codes up to 12 bits, in sub-blocks of up to 255 bytes
    public void writePixels(byte[] indexed) throws IOException {
        // Minimum code size 8: 256 is the clear code, 257 the end code, and new entries start at
        // 258.
        output.write(8);
        LzwBlocks out = new LzwBlocks();
        // Keys join the prefix code and the next index as prefix << 8 | k; codes stay below 4096,
        // so keys fit in an int.
        HashMap<Integer, Integer> table = new HashMap<>();
        int next = 258;
        int codeSize = 9;
        out.code(256, codeSize);
        // indexed must hold at least one pixel, since its first index starts the first string.
        int prefix = indexed[0] & 0xff;
        for (int i = 1; i < indexed.length; i++) {
            int k = indexed[i] & 0xff;
            Integer code = table.get(prefix << 8 | k);
            // Extends the current string while the longer string is already in the table.
            if (code != null) {
                prefix = code;
                continue;
            }
            // Emits the longest known string; code() may widen later codes based on next before
            // the new entry is added.
            codeSize = out.code(prefix, codeSize, next);
            if (next < 4096) {
                table.put(prefix << 8 | k, next++);
            } else {
                out.code(256, codeSize);
                table.clear();
                next = 258;
                codeSize = 9;
            }
            prefix = k;
        }
        // Emits the last pending string, then the end code.
        codeSize = out.code(prefix, codeSize, next);
        out.code(257, codeSize);
        out.finish();
        // A zero-length sub-block ends the image data.
        output.write(0);
    }

    public class LzwBlocks {
        public int bits;
        public int bitCount;
        /**
         * GIF data sub-blocks hold at most 255 bytes each after their length byte.
         */
        public final byte[] block = new byte[255];
        public int blockSize;

        // Writes a code; from the next code on, the width grows once the next free code needs it
        public int code(int code, int size, int nextFree) throws IOException {
            code(code, size);
            // At size 9, once nextFree reaches 512 this code still goes out in 9 bits and the
            // following ones use 10; the width never passes 12.
            return nextFree >= (1 << size) && size < 12 ? size + 1 : size;
        }

        public void code(int code, int size) throws IOException {
            // Codes are packed least significant bit first. Fewer than 8 bits stay pending between
            // calls, so a 12-bit code never overflows the int.
            bits |= code << bitCount;
            bitCount += size;
            while (bitCount >= 8) {
                add(bits & 0xff);
                bits >>>= 8;
                bitCount -= 8;
            }
        }

        public void add(int b) throws IOException {
            block[blockSize++] = (byte) b;
            if (blockSize == 255) {
                flushBlock();
            }
        }

        public void finish() throws IOException {
            // Pads the last partial byte with zero bits.
            if (bitCount > 0) {
                add(bits & 0xff);
                bits = 0;
                bitCount = 0;
            }
            flushBlock();
        }

        public void flushBlock() throws IOException {
            if (blockSize > 0) {
                output.write(blockSize);
                output.write(block, 0, blockSize);
                blockSize = 0;
            }
        }
    }
}
