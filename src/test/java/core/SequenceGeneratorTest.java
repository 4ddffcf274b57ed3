/*
 * Checks three things about SequenceGenerator. Generated cores avoid every motif and its reverse
 * complement. The letter(n) short form expands in the core, the prefix and the suffix. Letters
 * such as U, Z, X or - leave degeneratedSequences null, while lower-case input is accepted.
 */
package core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class SequenceGeneratorTest {

	@Test
	public void noMotifOrReverseComplementCanOccurInTheCore(@TempDir Path folder) throws Exception {
		Path motifFile = folder.resolve("motifs.txt");
		Files.writeString(motifFile, "GAATTC AAC\n");
		String [] allMotifs = MARSeG.createAllMotifs(motifFile.toString());
		// createAllMotifs adds reverse complements: AAC reversed is CAA, and complementing CAA
		// gives GTT.
		assertTrue(Arrays.asList(allMotifs).contains("GTT"));
		
		// With and without a suffix: the last window of the core must be checked too.
		String [][] prefixAndSuffix = {{"ACGTACGT", "TTGGCCAA"}, {"A", ""}};
		for (String [] ends : prefixAndSuffix) {
			SequenceGenerator sg = new SequenceGenerator("N(30)", ends[0], ends[1], 5, allMotifs);
			for (String sequence : sg.degeneratedSequences) {
				// Cutting off the prefix and the suffix leaves only the 30 letters generated from
				// N(30).
				String core = sequence.substring(ends[0].length(), sequence.length() - ends[1].length());
				assertEquals(30, core.length());
				// contains matches IUPAC codes that share a base, so an empty list means no
				// concrete expansion of the core holds the motif.
				for (String motif : allMotifs) {
					assertTrue(SequenceEvaluator.contains(core, motif).isEmpty(), motif + " in " + core);
				}
			}
		}
	}
	
	@Test
	public void shortFormExpands() throws Exception {
		// A letter followed by (n) stands for n copies of that letter, so A(3)C gives AAAC and
		// N(12) gives twelve N.
		assertEquals("AAAC", SequenceGenerator.expandShortFormOfSequence("A(3)C"));
		assertEquals("GNNNNNNNNNNNNT", SequenceGenerator.expandShortFormOfSequence("GN(12)T"));
		// The prefix and suffix take the short form too.
		String [] allMotifs = {"GAATTC"};
		String sequence = new SequenceGenerator("N(10)", "A(3)", "T(2)", 1, allMotifs).degeneratedSequences[0];
		assertTrue(sequence.matches("AAA[ACGTNDVBHWSKMYR]{10}TT"), sequence);
	}
	
	@Test
	public void nonDNALettersAreRejected() throws Exception {
		String [] allMotifs = {"GAATTC"};
		// An unknown letter in the core, prefix or suffix makes the constructor leave
		// degeneratedSequences null instead of throwing.
		assertNull(new SequenceGenerator("N(10)U", "ACGT", "ACGT", 1, allMotifs).degeneratedSequences);
		assertNull(new SequenceGenerator("N(10)", "ACGZ", "ACGT", 1, allMotifs).degeneratedSequences);
		assertNull(new SequenceGenerator("N(10)", "ACGT", "AC-T", 1, allMotifs).degeneratedSequences);
		assertNull(new SequenceGenerator("N(10)X", "ACGT", "ACGT", 1, allMotifs).degeneratedSequences);
		// Lower-case letters pass the check and still produce the one requested sequence.
		assertEquals(1, new SequenceGenerator("n(10)", "acgt", "acgt", 1, allMotifs).degeneratedSequences.length);
	}
}
