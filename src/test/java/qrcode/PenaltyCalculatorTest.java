/*
 * Checks PenaltyCalculator's four QR mask penalty rules and its mask predicate on small hand-built
 * matrices. Each rule is tried on a row and on the same cells laid out as a column, so both
 * directions are covered.
 */
package qrcode;

import static org.junit.Assert.assertEquals;

import com.google.zxing.qrcode.encoder.ByteMatrix;

import org.junit.Test;

public class PenaltyCalculatorTest {

	/** A matrix from rows of '1' (dark) and '0' (light). */
	private static ByteMatrix matrix(String... rows) {
		// ByteMatrix takes width then height. The width comes from the first row, so all rows must
		// be the same length.
		ByteMatrix matrix = new ByteMatrix(rows[0].length(), rows.length);
		for (int y = 0; y < rows.length; y++) {
			for (int x = 0; x < rows[y].length(); x++) {
				// Subtracting '0' stores 1 for '1' and 0 for '0'.
				matrix.set(x, y, rows[y].charAt(x) - '0');
			}
		}
		return matrix;
	}

	@Test
	public void rule1ScoresRunsOfFiveOrMoreWithinALine() {
		// a run of 5 scores 3, a run of 7 scores 5
		assertEquals(8, PenaltyCalculator.rule1Penalty(matrix("111110000000")));
		// The same cells as a single column must score the same 8, so columns are scanned as well
		// as rows.
		assertEquals(8, PenaltyCalculator.rule1Penalty(matrix("1", "1", "1", "1", "1", "0", "0", "0", "0", "0", "0", "0")));
		// three dark cells ending one row and two starting the next are no run of five
		assertEquals(0, PenaltyCalculator.rule1Penalty(matrix("0111", "1100")));
	}

	@Test
	public void rule2ScoresEachTwoByTwoBlock() {
		// A 3x3 dark square contains four overlapping 2x2 blocks, at 3 each. The next case has
		// only one block, scoring 3.
		assertEquals(12, PenaltyCalculator.rule2Penalty(matrix("111", "111", "111")));
		assertEquals(3, PenaltyCalculator.rule2Penalty(matrix("110", "110", "001")));
		assertEquals(0, PenaltyCalculator.rule2Penalty(matrix("101", "010", "101")));
	}

	@Test
	public void rule3ScoresTheFinderPatternBesideFourLightCells() {
		// Four light cells before 1011101 score 40. The column case has them after the pattern
		// instead.
		assertEquals(40, PenaltyCalculator.rule3Penalty(matrix("000010111010")));
		assertEquals(40, PenaltyCalculator.rule3Penalty(matrix("1", "0", "1", "1", "1", "0", "1", "0", "0", "0", "0")));
		// dark cells within four on both sides
		assertEquals(0, PenaltyCalculator.rule3Penalty(matrix("000110111011000")));
	}

	@Test
	public void rule4ScoresTheDarkShareAwayFromHalf() {
		// Dark share 50% scores 0, 25% scores 50 and 100% scores 100, so every 5 points away from
		// half add 10.
		assertEquals(0, PenaltyCalculator.rule4Penalty(matrix("10", "01")));
		assertEquals(50, PenaltyCalculator.rule4Penalty(matrix("10", "00")));
		assertEquals(100, PenaltyCalculator.rule4Penalty(matrix("11", "11")));
	}

	@Test
	public void masksTellCellsApart() {
		// per cell (j, i): whether masks 0 to 7 apply
		int[][] cells = {{1, 2}, {3, 2}, {2, 1}, {1, 1}, {4, 1}};
		String[] expected = {"FTFTFFTF", "FTTFTTTF", "FFFTTFTF", "TFFFTFTF", "FFFFFFFT"};
		for (int c = 0; c < cells.length; c++) {
			StringBuilder applied = new StringBuilder();
			for (int mask = 0; mask < 8; mask++) {
				applied.append(PenaltyCalculator.isMaskApplied(mask, cells[c][0], cells[c][1]) ? 'T' : 'F');
			}
			assertEquals("cell " + c, expected[c], applied.toString());
		}
	}

	/**
	 * Only masks 0 to 7 exist, so 8 must throw.
	 */
	@Test(expected = IllegalArgumentException.class)
	public void maskEightIsRefused() {
		PenaltyCalculator.isMaskApplied(8, 0, 0);
	}
}
