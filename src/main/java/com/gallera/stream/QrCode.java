/*
 * Turns a string into a QR symbol given as a square grid of booleans, where true is dark. encode
 * converts the text to UTF-8, picks the smallest version from 1 to 11 whose data capacity fits,
 * and builds a bit stream padded to exactly dataCodewords bytes. interleave splits those bytes
 * into blocks, adds Reed–Solomon error-correction bytes computed with gfMul, rsDivisor and
 * rsRemainder, and interleaves them. Builder then draws the fixed patterns, places the codeword
 * bits in a zigzag, tries all eight masks and keeps the one with the lowest penalty. Each encode
 * uses a fresh Builder, so nothing carries over between calls.
 */
package com.gallera.stream;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.text.Charsets;

/** Tiny hand-rolled QR encoder (byte mode, error-correction level M), up to version 11. */
public final class QrCode {

    /**
     * Both tables are indexed by version, with entry 0 unused: the first gives ECC bytes per
     * block, the second the block count, and together they set how many codewords remain for data.
     */
    private static final int[] ECC_PER_BLOCK = {0, 10, 16, 26, 18, 24, 16, 18, 22, 22, 26, 30};
    private static final int[] BLOCKS = {0, 1, 1, 1, 2, 2, 4, 4, 4, 5, 5, 5};
    public static final int MAX_VERSION = 11;

    public static final QrCode INSTANCE = new QrCode();
    public static final int $stable;

    private QrCode() {}

    /**
     * Data capacity in bytes is all codeword bytes minus the total ECC: version 1 has 208 modules,
     * giving 26 bytes, and 26 minus 10*1 leaves 16.
     */
    private final int dataCodewords(int version) {
        return rawModules(version) / 8 - ECC_PER_BLOCK[version] * BLOCKS[version];
    }

    /**
     * Appends the low count bits of value, most significant first; appendBits(bits, 4, 4) adds 0,
     * 1, 0, 0.
     */
    private static final void appendBits(@NonNull ArrayList<Integer> bits, int value, int count) {
        if (bits == null) throw new NullPointerException("bits");
        for (int i = count - 1; -1 < i; i += -1) bits.add((int) ((value >>> i) & 1));
    }

    /**
     * Multiplies two bytes in GF(2^8), scanning y from its top bit. Each step doubles z, XORs in
     * 285 when the doubling carries into bit 8, which clears that bit, and XORs in x when the
     * current bit of y is set. Inputs below 256 give a result below 256.
     */
    private final int gfMul(int x, int y) {
        int z = 0;
        for (int i = 7; -1 < i; i += -1) z = (z >>> 7) * 285 ^ (z << 1) ^ ((y >>> i) & 1) * x;
        return z;
    }

    /**
     * Splits the data into the version's blocks, computes each block's ECC, then writes data bytes
     * column by column across blocks, followed by ECC bytes the same way. data is expected to hold
     * dataCodewords(version) bytes, as encode supplies. For version 9, 292 raw codewords over 5
     * blocks gives 58 each with 22 ECC, and 292 % 5 = 2 long blocks, so the data lengths are 36,
     * 36, 36, 37, 37, which total 182.
     */
    @NonNull
    private final byte[] interleave(@NonNull byte[] data, int version) {
        if (data == null) throw new NullPointerException("data");
        int numBlocks = BLOCKS[version];
        int eccLen = ECC_PER_BLOCK[version];
        int rawCodewords = rawModules(version) / 8;
        int numShortBlocks = numBlocks - rawCodewords % numBlocks;
        int shortBlockLen = rawCodewords / numBlocks;
        int[] generator = rsDivisor(eccLen);
        List blocks = new ArrayList();
        List ecc = new ArrayList();
        int k = 0;
        for (int i = 0; i < numBlocks; i++) {
            int datLen = shortBlockLen - eccLen + (i < numShortBlocks ? 0 : 1);
            byte[] dat = ArraysKt.copyOfRange(data, k, k + datLen);
            k += datLen;
            blocks.add(dat);
            ecc.add(rsRemainder(dat, generator));
        }
        byte[] result = new byte[rawCodewords];
        int i = 0;
        Iterator iterator = blocks.iterator();
        // The longest block sets the number of columns, so the last column picks up only the extra
        // byte of each long block; an empty block list takes the else branch and throws
        // NoSuchElementException.
        if (iterator.hasNext()) {
            int maxLen = ((byte[]) iterator.next()).length;
            while (iterator.hasNext()) {
                int it = ((byte[]) iterator.next()).length;
                if (maxLen < it) maxLen = it;
            }
            for (int j = 0; j < maxLen; j++) {
                Iterator iterator2 = blocks.iterator();
                while (iterator2.hasNext()) {
                    Object block = iterator2.next();
                    int it = ((byte[]) block).length;
                    if (it > j) {
                        result[i] = ((byte[]) block)[j];
                        i++;
                    }
                }
            }
            // Every ECC array is eccLen long, so each column takes one byte from every block; data
            // plus ECC fills result to exactly rawCodewords bytes.
            int j = 0;
            while (j < eccLen) {
                Iterator iterator4 = ecc.iterator();
                while (iterator4.hasNext()) {
                    byte[] list = (byte[]) iterator4.next();
                    result[i] = list[j];
                    i++;
                }
                j++;
            }
            return result;
        } else {
            QrCodeFailures.throwNoSuchElement();
            return null;
        }
    }

    /**
     * Counts the modules available for codeword bits in version v. For version 2, 384 minus 25
     * gives 359, which makes 44 bytes; the 7 leftover modules get no bits, because place stops
     * after the last codeword bit.
     */
    private final int rawModules(int v) {
        int result = (16 * v + 128) * v + 64;
        if (v >= 2) {
            int numAlign = v / 7 + 2;
            result -= (25 * numAlign - 10) * numAlign - 55;
            if (v >= 7) result -= 36;
        }
        return result;
    }

    /**
     * Builds the Reed–Solomon divisor's coefficients, highest degree first with the leading 1
     * omitted, by multiplying in one factor for each root 1, 2, 4, and so on; each root is the
     * previous one doubled by gfMul. degree must be at least 1, or coeffs[degree - 1] is out of
     * range.
     */
    @NonNull
    private final int[] rsDivisor(int degree) {
        int[] coeffs = new int[degree];
        coeffs[degree - 1] = 1;
        int root = 1;
        for (int i = 0; i < degree; i++) {
            for (int j = 0; j < degree; j++) {
                coeffs[j] = gfMul(coeffs[j], root);
                int it = j + 1;
                if (it < degree) coeffs[j] = coeffs[j] ^ coeffs[it];
            }
            root = gfMul(root, 2);
        }
        return coeffs;
    }

    @NonNull
    private final byte[] rsRemainder(@NonNull byte[] data, @NonNull int[] divisor) {
        if (data == null) throw new NullPointerException("data");
        if (divisor == null) throw new NullPointerException("divisor");
        int degree = divisor.length;
        int[] result = new int[degree];
        for (byte it : data) {
            // Each byte, masked to 0–255, is combined with the top remainder coefficient to form
            // the factor; the register then shifts down by one, and factor times the divisor is
            // XORed in. What remains after the last byte is the ECC, degree bytes long.
            int factor = (it & 255) ^ result[0];
            for (int k = 0; k < degree - 1; k++) result[k] = result[k + 1];
            result[degree - 1] = 0;
            for (int k = 0; k < degree; k++) result[k] = result[k] ^ gfMul(divisor[k], factor);
        }
        byte[] values = new byte[degree];
        int i = 0;
        while (i < degree) {
            values[i] = (byte) result[i];
            i++;
        }
        return values;
    }

    // Lays out the modules for one version and picks the mask with the lowest penalty.
    public static final class Builder {
        private final int ver;
        private final int size;

        public Builder(int ver) {
            this.ver = ver;
            // The side grows by 4 modules per version: 21 for version 1, 61 for version 11.
            this.size = this.ver * 4 + 17;
            this.m = new boolean[this.size][];
            for (int r = 0; r < this.size; r++) this.m[r] = new boolean[this.size];
            this.fn = new boolean[this.size][];
            for (int r = 0; r < this.size; r++) this.fn[r] = new boolean[this.size];
        }

        // m: true = dark module; fn: true = function module (never masked).
        @NonNull
        private final boolean[][] m;
        @NonNull
        private final boolean[][] fn;

        private static final boolean bitAt(int value, int index) {
            return ((value >>> index) & 1) != 0;
        }

        @NonNull
        public final int[] alignPositions() {
            if (this.ver == 1) return new int[0];
            // The first centre is always 6 and the last is size - 7, with the others stepping down
            // by an even spacing; for version 7: numAlign 3, step (28 + 6 + 1) / 4 * 2 = 16,
            // giving 6, 22, 38.
            int numAlign = this.ver / 7 + 2;
            int step = (this.ver * 4 + 2 * numAlign + 1) / (2 * numAlign - 2) * 2;
            int[] result = new int[numAlign];
            result[0] = 6;
            int pos = this.size - 7;
            for (int i = numAlign - 1; i > 0; i += -1) {
                result[i] = pos;
                pos -= step;
            }
            return result;
        }

        /**
         * Flips every non-function module whose mask formula gives 0, and any mask above 6 uses
         * the last formula. Applying the same mask twice restores the grid, which build relies on.
         */
        public final void applyMask(int mask) {
            for (int y = 0; y < this.size; y++) {
                for (int x = 0; x < this.size; x++) {
                    switch (mask) {
                        case 0:
                            if ((((x + y) % 2) != 0)) continue;
                            break;
                        case 1:
                            if (((y % 2) != 0)) continue;
                            break;
                        case 2:
                            if (((x % 3) != 0)) continue;
                            break;
                        case 3:
                            if ((((x + y) % 3) != 0)) continue;
                            break;
                        case 4:
                            if (((((x / 3) + (y / 2)) % 2) != 0)) continue;
                            break;
                        case 5:
                            if (((((x * y) % 2) + (x * y) % 3) != 0)) continue;
                            break;
                        case 6:
                            if ((((((x * y) % 2) + (x * y) % 3) % 2) != 0)) continue;
                            break;
                        default:
                            if (((((x * y) % 3 + (x + y) % 2) % 2) != 0)) continue;
                            break;
                    }
                    if (!this.fn[y][x]) this.m[y][x] = !this.m[y][x];
                }
            }
        }

        @NonNull
        public final boolean[][] build(@NonNull byte[] codewords) {
            if (codewords == null) throw new NullPointerException("codewords");
            // drawFunction must run before place, because place fills only the modules that fn
            // leaves unmarked.
            drawFunction();
            place(codewords);
            int best = Integer.MAX_VALUE;
            int chosen = 0;
            // Each mask is applied, scored with its own format bits, then undone by applying it
            // again. formatBits only rewrites modules that drawFunction already marked, so the
            // trials leave fn unchanged. Only a strictly lower score wins, so ties keep the lower
            // mask number.
            for (int mask = 0; mask < 8; mask++) {
                applyMask(mask);
                formatBits(mask);
                int p = penalty();
                if (p < best) {
                    best = p;
                    chosen = mask;
                }
                applyMask(mask);
            }
            // The format bits left by the last trial belong to mask 7, so the chosen mask's bits
            // are written again.
            applyMask(chosen);
            formatBits(chosen);
            // Rows are copied, so later changes to this Builder's m do not reach the returned
            // grid.
            boolean[][] out = new boolean[this.size][];
            for (int r = 0; r < this.size; r++) {
                boolean[] row = this.m[r];
                out[r] = Arrays.copyOf(row, row.length);
            }
            return out;
        }

        public final void drawFunction() {
            // Timing patterns along row 6 and column 6, dark at even indices; the finders drawn
            // next overwrite the parts near the corners.
            for (int i = 0; i < this.size; i++) {
                set(6, i, i % 2 == 0);
                set(i, 6, i % 2 == 0);
            }
            // Finder centres in three corners; each covers a 9x9 area clipped to the grid,
            // including the light separator ring.
            finder(3, 3);
            finder(this.size - 4, 3);
            finder(3, this.size - 4);
            int[] align = alignPositions();
            int n = align.length;
            for (int i = 0; i < n; i++) {
                for (int j = 0; j < n; j++) {
                    // Skips the three alignment positions that would overlap finders: first/first,
                    // first/last and last/first.
                    if (!((i == 0 && j == 0) || (i == 0 && j == n - 1) || (i == n - 1 && j == 0))) {
                        for (int dy = -2; dy < 3; dy++) {
                            for (int dx = -2; dx < 3; dx++) {
                                set(align[i] + dx, align[j] + dy, Math.max(Math.abs(dx), Math.abs(dy)) != 1);
                            }
                        }
                    }
                }
            }
            // Reserves the format-information modules by drawing them for mask 0; build rewrites
            // them with the real mask later.
            formatBits(0);
            if (this.ver >= 7) {
                int rem = this.ver;
                // A 12-bit remainder from polynomial division of the version number, placed below
                // the 6 version bits to give 18 bits.
                for (int i = 0; i < 12; i++) rem = (rem >>> 11) * 7973 ^ (rem << 1);
                int bits = (this.ver << 12) | rem;
                for (int i = 0; i < 18; i++) {
                    boolean bit = ((bits >>> i) & 1) != 0;
                    // Bit i goes to column size-11+i%3 in row i/3 and to the transposed spot,
                    // giving a 3-wide, 6-tall block beside the top-right finder and a 6-wide,
                    // 3-tall block beside the bottom-left one.
                    int a = this.size - 11 + i % 3;
                    int b = i / 3;
                    set(a, b, bit);
                    set(b, a, bit);
                }
            }
        }

        /**
         * Draws a 9x9 square centred on (cx, cy), dark at Chebyshev distance 0, 1 and 3 and light
         * at 2 and 4, where 4 is the separator; cells outside the grid are skipped.
         */
        public final void finder(int cx, int cy) {
            for (int dy = -4; dy < 5; dy++) {
                for (int dx = -4; dx < 5; dx++) {
                    int dist = Math.max(Math.abs(dx), Math.abs(dy));
                    int x = cx + dx;
                    int y = cy + dy;
                    if (x >= 0 && x < this.size && y >= 0 && y < this.size) {
                        set(x, y, (dist != 2 && dist != 4));
                    }
                }
            }
        }

        public final void formatBits(int mask) {
            // The 15-bit word holds the mask in bits 10–12 and a 10-bit division remainder below
            // it; it is written twice so each copy stands alone.
            int rem = mask;
            for (int i = 0; i < 10; i++) rem = (rem >>> 9) * 1335 ^ (rem << 1);
            int data = (mask << 10 | rem) ^ 21522;
            int i = 0;
            // The first copy wraps the top-left finder: bits 0–5 go down column 8, skipping timing
            // row 6; bits 6–8 sit at the corner; bits 9–14 run leftward along row 8 from column 5
            // to 0, skipping column 6.
            while (i < 6) {
                set(8, i, bitAt(data, i));
                i++;
            }
            set(8, 7, bitAt(data, 6));
            set(8, 8, bitAt(data, 7));
            set(7, 8, bitAt(data, 8));
            int i2 = 9;
            while (i2 < 15) {
                set(14 - i2, 8, bitAt(data, i2));
                i2++;
            }
            int i3 = 0;
            // The second copy starts with bits 0–7 along row 8, moving leftward from the right
            // edge.
            while (i3 < 8) {
                set(this.size - 1 - i3, 8, bitAt(data, i3));
                i3++;
            }
            // Bits 8–14 run down column 8 over the bottom seven rows; the module just above them,
            // at row size-8, is always set dark.
            int i4 = 8;
            while (i4 < 15) {
                set(8, this.size - 15 + i4, bitAt(data, i4));
                i4++;
            }
            set(8, this.size - 8, true);
        }

        @NonNull
        public final boolean[][] getFn() { return fn; }
        @NonNull
        public final boolean[][] getM() { return m; }
        public final int getSize() { return size; }
        public final int getVer() { return ver; }

        /**
         * Lower is better. The score adds 3 for each run of 5 equal modules in a row or column
         * plus 1 per module beyond 5, 3 for every 2x2 single-colour block with overlaps counted
         * separately, 40 per dark-light-dark-dark-dark-light-dark stretch, and 10 for each full 5
         * percent that the dark share strays from half.
         */
        public final int penalty() {
            int result = 0;
            for (int i = 0; i < this.size; i++) {
                for (int prow = 0; prow < 2; prow++) {
                    int run = 1;
                    for (int j = 1; j < this.size; j++) {
                        boolean cur = prow == 0 ? this.m[i][j] : this.m[j][i];
                        boolean prev = prow == 0 ? this.m[i][j - 1] : this.m[j - 1][i];
                        if (cur == prev) {
                            run++;
                            if (run == 5) result += 3;
                            else if (run > 5) result++;
                        } else {
                            run = 1;
                        }
                    }
                }
            }
            for (int y = 0; y < this.size - 1; y++) {
                for (int x = 0; x < this.size - 1; x++) {
                    boolean a = this.m[y][x];
                    if (a == this.m[y][x + 1] && a == this.m[y + 1][x] && a == this.m[y + 1][x + 1]) result += 3;
                }
            }
            boolean[] pat = {true, false, true, true, true, false, true};
            for (int i = 0; i < this.size; i++) {
                for (int prow = 0; prow < 2; prow++) {
                    int s = this.size - 7;
                    if (0 > s) continue;
                    for (int j = 0; j + 7 <= this.size; j++) {
                        int hit = 0;
                        while (hit < 7) {
                            boolean b = prow == 0 ? this.m[i][j + hit] : this.m[j + hit][i];
                            if (b == pat[hit]) {
                                hit++;
                                continue;
                            } else {
                                break;
                            }
                        }
                        if (hit == 7) result += 40;
                    }
                }
            }
            int dark = 0;
            for (boolean[] elem : this.m) {
                for (boolean it : elem) {
                    if (it) dark++;
                }
            }
            int total = this.size * this.size;
            // size is odd, so total is odd and dark*20 never equals total*10, so k is at least 0.
            // For version 1 with 265 of 441 modules dark: (890 + 440) / 441 = 3, so k = 2, adding
            // 20.
            int k = (Math.abs(dark * 20 - total * 10) + total - 1) / total - 1;
            return result + k * 10;
        }

        /**
         * Fills two-column strips from the right edge, alternating upward and downward, right
         * column before left; column 6 holds timing, so that strip moves to x = 5. Version 1
         * visits x = 20 (up), 18 (down), and so on to 8, then 5, 3, 1.
         */
        public final void place(@NonNull byte[] codewords) {
            if (codewords == null) throw new NullPointerException("codewords");
            int i = 0;
            int x = this.size - 1;
            while (x >= 1) {
                if (x == 6) x = 5;
                for (int vert = 0; vert < this.size; vert++) {
                    for (int j = 0; j < 2; j++) {
                        int cx = x - j;
                        boolean upward = ((x + 1) & 2) == 0;
                        int cy = upward ? this.size - 1 - vert : vert;
                        // Bits come most significant first from each codeword; once all are used,
                        // the remaining modules keep their value, which is light in a fresh grid.
                        if (!this.fn[cy][cx] && i < codewords.length * 8) {
                            this.m[cy][cx] = ((codewords[i >>> 3] >>> (7 - (i & 7))) & 1) != 0;
                            i++;
                        }
                    }
                }
                x -= 2;
            }
        }

        /**
         * Every module drawn through set is marked as a function module, so place skips it and
         * applyMask never flips it.
         */
        public final void set(int x, int y, boolean dark) {
            this.m[y][x] = dark;
            this.fn[y][x] = true;
        }
    }

    @Nullable
    public final boolean[][] encode(@NonNull String text) {
        if (text == null) throw new NullPointerException("text");
        // The text is measured in UTF-8 bytes, so a non-ASCII character can cost several bytes of
        // capacity.
        byte[] data = text.getBytes(Charsets.UTF_8);
        int ver = 0;
        // Each version needs 4 mode bits, a length field of 8 bits (16 from version 10) and 8 bits
        // per byte; version 1 has 128 bits, so up to 14 bytes fit, and text too long for version
        // 11 returns null.
        for (int v = 1; v <= 11; v++) {
            int capBits = dataCodewords(v) * 8;
            int countBits = v >= 10 ? 16 : 8;
            if (4 + countBits + data.length * 8 <= capBits) {
                ver = v;
                break;
            }
        }
        if (ver == 0) return null;
        int countBits = ver >= 10 ? 16 : 8;
        int capBits = dataCodewords(ver) * 8;
        ArrayList<Integer> bits = new ArrayList<Integer>();
        appendBits(bits, 4, 4);
        appendBits(bits, data.length, countBits);
        for (byte it : data) appendBits(bits, it & 255, 8);
        // Up to four zero terminator bits, fewer if capacity runs out, then zeros up to the next
        // byte boundary.
        appendBits(bits, 0, Math.min(4, capBits - bits.size()));
        while (bits.size() % 8 != 0) bits.add((int) 0);
        // Pad bytes alternate between 236 and 17 (236 ^ 253); capBits is a multiple of 8, so the
        // loop stops exactly there, giving dataCodewords(ver) bytes.
        int pad = 236;
        while (bits.size() < capBits) {
            appendBits(bits, pad, 8);
            pad ^= 253;
        }
        int numBytes = bits.size() / 8;
        byte[] bytes = new byte[numBytes];
        int i = 0;
        int size = bits.size();
        // Packs the bit list into bytes, most significant bit first: bit i lands in byte i/8 at
        // position 7 - i%8.
        while (i < size) {
            int it = (int) bits.get(i).intValue();
            int idx = i >>> 3;
            bytes[idx] = (byte) (bytes[idx] | it << (7 - (i & 7)));
            i++;
        }
        byte[] whole = interleave(bytes, ver);
        return new Builder(ver).build(whole);
    }

    /**
     * The largest UTF-8 byte count encode accepts: version 11 holds 254 data bytes, and the 20
     * header bits round up to 3 bytes, leaving 251.
     */
    public final int maxBytes() {
        return dataCodewords(MAX_VERSION) - 3;
    }

    static {
        $stable = 8;
    }
}
