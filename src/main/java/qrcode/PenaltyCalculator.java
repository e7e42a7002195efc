package qrcode;

import com.google.zxing.qrcode.encoder.ByteMatrix;

final class PenaltyCalculator {

    // Calculate Penalty Rule #1
    static int rule1Penalty(final ByteMatrix matrix) {
        return runPenalty(matrix, true) + runPenalty(matrix, false);
    }
    // Helper function for rule1Penalty(). Finds sequence of
    // the same color on one direction (horizontal or vertical) line.
    private static int runPenalty(final ByteMatrix matrix, final boolean findHorizontal) {
        // The horizontal pass reads array[stride][run] and the vertical pass reads
        // array[run][stride], so each pass walks every line in one direction. The count resets for
        // every stride, so a run never carries over from one line into the next.
        final int numStride = findHorizontal ? matrix.getHeight() : matrix.getWidth();
        final int numRun = findHorizontal ? matrix.getWidth() : matrix.getHeight();
        final byte[][] array = matrix.getArray();
        int penalty = 0;
        for (int stride = 0; stride < numStride; ++stride) {
            int numSameBitCells = 0;
            // Starting at -1 makes the first cell of each line start a new run, unless a cell
            // itself holds -1.
            int prevBit = -1;
            for (int run = 0; run < numRun; ++run) {
                final int bit = findHorizontal ? array[stride][run] : array[run][stride];
                if (bit != prevBit) {
                    numSameBitCells = 0;
                    prevBit = bit;
                }
                ++numSameBitCells;
                // A run of exactly 5 scores 3, and each further cell in the same run adds 1. For
                // example, a run of 7 scores 3 + 1 + 1 = 5.
                if (numSameBitCells == 5) {
                    penalty += 3;
                } else
                if (numSameBitCells > 5) {
                    ++penalty;
                }
            }
        }
        return penalty;
    }

    /**
     * Only patterns 0 to 7 are accepted; any other value throws. Here "/" and "& 1" act as floor
     * and mod 2 only for non-negative i and j.
     */
    static boolean isMaskApplied(final int maskPattern, final int j, final int i) {
        final boolean applied;
        switch (maskPattern) {
            //Mask Pattern 000: (i + j) mod 2 = 0
            case 0:
                applied = (i + j) % 2 == 0;
                break;
            //Mask Pattern 001: i mod 2 = 0
            case 1:
                applied = i % 2 == 0;
                break;
            //Mask Pattern 010: j mod 3 = 0
            case 2:
                applied = j % 3 == 0;
                break;
            //Mask Pattern 011: (i + j) mod 3 = 0
            case 3:
                applied = (i + j) % 3 == 0;
                break;
            //Mask Pattern 100: ( (floor(i / 2) + floor(j / 3) ) (mod 2) = 0
            case 4:
                applied = ((i / 2) + (j / 3)) % 2 == 0;
                break;
            //Mask Pattern 101: ((i x j) mod 3) + ((i x j) mod 2)  = 0
            case 5:
                // This sum is zero only when i*j is divisible by both 3 and 2. For example, i=2,
                // j=3 gives 6, so the mask applies.
                applied = (i * j) % 3 + ((i * j) & 1) == 0;
                break;
            //Mask Pattern 110: ((i x j) mod 3) + ((i x j) mod 2) mod 2 = 0
            case 6:
                applied = ((i * j) % 3 + ((i * j) & 1)) % 2 == 0;
                break;
            //Mask Pattern 111: ((((i + j) mod 2) + ((i x j) mod 3) mod 2) = 0
            case 7:
                applied = (((i + j) & 1) + (i * j) % 3) % 2 == 0;
                break;
            default:
                throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
        }
        return applied;
    }

    // Helper function for rule3Penalty
    // Return true if the row has no dark cell in [from, to), clipped to the row.
    private static boolean checkRule3Horizontal(byte[] row, int from, int to) {
        // Clipping treats cells outside the row as light, so a pattern near an edge can still
        // score. For example, col 2 checks only [0, 2).
        from = Math.max(from, 0);
        to = Math.min(to, row.length);
        for (int i = from; i < to; ++i) {
            if (row[i] == 1) { return false; }
        }
        return true;
    }

    // Return true if the column has no dark cell in [from, to), clipped to the matrix.
    private static boolean checkRule3Vertical(
        final byte[][] array, int col, int from, int to
    ) {
        // Rows outside the matrix are treated as light, the same as in the horizontal check.
        from = Math.max(from, 0);
        to = Math.min(to, array.length);
        for (int i = from; i < to; ++i) {
            if (array[i][col] == 1) { return false; }
        }
        return true;
    }

    // Calculate Penalty Rule #2
    static int rule2Penalty(final ByteMatrix matrix) {
        final byte[][] array = matrix.getArray();
        final int numCols = matrix.getWidth();
        final int numRows = matrix.getHeight();
        int penalty = 0;
        // count 2x2 blocks of the same color
        for (int row = 0; row < numRows-1; ++row) {
            for (int col = 0; col < numCols-1; ++col) {
                final byte value = array[row][col];
                if (value == array[row][col + 1]
                && (value == array[row+1][col]) && (value == array[row+1][col+1])) {
                    ++penalty;
                }
            }
        }
        return 3 * penalty;
    }

    // Rule3Penalty
    static int rule3Penalty(final ByteMatrix matrix) {
        final byte[][] array = matrix.getArray();
        final int numCols = matrix.getWidth();
        final int numRows = matrix.getHeight();
        int penalty = 0;
        // pattern 1011101 with four light cells on either side
        for (int row = 0; row < numRows; ++row) {
            for (int col = 0; col < numCols; ++col) {
                final byte[] oneLine = array[row];
                // The col+6 test runs first, so short-circuiting keeps every index in range. Four
                // light cells on either side is enough to score.
                if (col +6 < numCols && oneLine[col] == 1 && oneLine[col +1] == 0 && oneLine[col +2] == 1 && oneLine[col +3] == 1 && oneLine[col +4] == 1 && oneLine[col +5] == 0 && oneLine[col +6] == 1
                && (checkRule3Horizontal(oneLine, col -4, col) || checkRule3Horizontal(oneLine, col +7, col +11))) {
                    ++penalty;
                }
                // The vertical check mirrors the horizontal one, with row+6 guarding the indices.
                if (row +6 < numRows && array[row][col] == 1 && array[row +1][col] == 0 && array[row +2][col] == 1 && array[row +3][col] == 1 && array[row +4][col] == 1 && array[row +5][col] == 0 && array[row +6][col] == 1
                && (checkRule3Vertical(array, col, row -4, row) || checkRule3Vertical(array, col, row +7, row+11))) {
                    ++penalty;
                }
            }
        }
        // Each match, horizontal or vertical, is worth 40.
        return penalty * 40;
    }


    // Calculate Penalty Rule #4
    static int rule4Penalty(final ByteMatrix matrix) {
        final byte[][] array = matrix.getArray();
        final int numCols = matrix.getWidth();
        final int numRows = matrix.getHeight();
        int numDarkCells = 0;
        for (int row = 0; row < numRows; ++row) {
            final byte[] oneRow = array[row];
            for (int col = 0; col < numCols; ++col) {
                if (oneRow[col] == 1) {
                    ++numDarkCells;
                }
            }
        }
        // This is the deviation of the dark share from 50%, in whole 5% steps, times 10. For
        // example, 441 cells with 260 dark gives |520-441|*10/441 = 1, which becomes 10. A matrix
        // with no cells divides by zero and throws ArithmeticException.
        final int numTotalCells = matrix.getHeight() * matrix.getWidth();
        int darkRatio = numDarkCells << 1;
        darkRatio = Math.abs(darkRatio - numTotalCells) * 10 / numTotalCells;
        darkRatio = darkRatio * 10;
        return darkRatio;
    }

}
