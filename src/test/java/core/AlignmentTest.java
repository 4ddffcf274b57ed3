package core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

public class AlignmentTest {

	@Test
	public void longestSubstring() {
		assertEquals("ACGTAC", longestCommonSubstring.longestSubstring("ACGTAC", "ACGTAC"));
		assertEquals("", longestCommonSubstring.longestSubstring("AAAA", "CGCG"));
		// A gap splits the shared letters into two runs of four; the first one in a is given.
		assertEquals("ACGT", longestCommonSubstring.longestSubstring("ACGTACGT", "ACGTTACG"));
	}
	
	@Test
	public void needlemanWunschCountsIdenticalColumns() {
		assertEquals(8, new NeedlemanWunsch("ACGTACGT", "ACGTACGT").compare());
		assertEquals(0, new NeedlemanWunsch("AAAA", "CCCC").compare());
		// One gap in each sequence: ACGT-ACGT against ACGTTACG- holds 7 identical columns.
		assertEquals(7, new NeedlemanWunsch("ACGTACGT", "ACGTTACG").compare());
		// One mismatch beats a gap pair: 7 of 8 columns are identical.
		assertEquals(7, new NeedlemanWunsch("ACGTACGT", "ACGAACGT").compare());
		assertEquals("87.0 %", LCSandNWCalculator.percent(new NeedlemanWunsch("ACGTACGT", "ACGAACGT").compare(), 8));
	}
}
