/*
 * Runs the whole program once on scripted console input and checks what it writes into the output
 * folder: a summary of two generated sequences and, for each sequence, a longest-common-substring
 * table and a homology table.
 */
package core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class MARSeGTest {

	@Test
	public void mainWritesSummaryAndTables(@TempDir Path folder) throws Exception {
		Path motifs = folder.resolve("motifs.txt");
		Files.writeString(motifs, "GAATTC GGATCC\n");
		Path target = Files.createDirectory(folder.resolve("out"));
		// The answers come in the order main reads them: motif file, output folder, core pattern,
		// prefix, suffix, number of sequences and the R command.
		String answers = motifs + "\n" + target + "\nN(40)\nACGTACGT\nTTGGCCAA\n2\nRscript\n";
		
		InputStream in = System.in;
		System.setIn(new ByteArrayInputStream(answers.getBytes()));
		try {
			MARSeG.main(new String[0]);
		} finally {
			// System.in is restored even if main throws, so later tests do not read from the
			// used-up byte stream.
			System.setIn(in);
		}
		
		List<String> summary = Files.readAllLines(target.resolve("out.txt"));
		assertEquals(4, summary.size());
		for (int k = 1; k <= 2; k++) {
			assertTrue(summary.get(2*k-2).startsWith("> Sequence number: " + k + " Possibilities per base: "));
			assertTrue(summary.get(2*k-2).endsWith(" Fraction of sequences with motifs: 0.0%"));
			// The line is the prefix, then 40 IUPAC letters from the N(40) core, then the suffix.
			assertTrue(summary.get(2*k-1).matches("ACGTACGT[ACGTNDVBHWSKMYR]{40}TTGGCCAA"));
			
			List<String> lcs = Files.readAllLines(target.resolve("out_" + k + "_lcs.txt"));
			List<String> hom = Files.readAllLines(target.resolve("out_" + k + "_hom.txt"));
			assertEquals(101, lcs.size());
			assertEquals(101, hom.size());
			for (int i = 1; i <= 100; i++) {
				String [] lcsRow = lcs.get(i).split("\t");
				String [] homRow = hom.get(i).split("\t");
				assertEquals(String.valueOf(i), lcsRow[0]);
				assertEquals(String.valueOf(i), homRow[0]);
				assertEquals(101, homRow.length);
				// Cell i of row i pairs an entry with itself, so it holds the full core length of
				// 40 and 100.0 %.
				assertEquals("40", lcsRow[i]);
				assertEquals("100.0 %", homRow[i]);
			}
		}
	}
}
