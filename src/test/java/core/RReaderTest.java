/*
 * Runs R scripts through RReader and checks what it prints. The first test runs an evaluation
 * script over the tables that LCSandNWCalculator wrote and checks its figures against a helper
 * that recomputes the off-diagonal mean and maximum. The second floods stderr to show that a noisy
 * script still completes.
 */
package core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class RReaderTest {

	@Test
	public void evalScriptSummarisesTheTablesThenCleanUpDeletesThem(@TempDir Path temp) throws Exception {
		// The script and the tables lie in folders whose names hold a space.
		Path folder = Files.createDirectory(temp.resolve("my tables"));
		// The copied script also lies under a folder name that holds a space.
		Path script = Files.createDirectory(temp.resolve("my scripts")).resolve("eval.R");
		Files.copy(Path.of("target/eval.R"), script);
		String stub = folder + "/out_";
		String [] allMotifs = {"GAATTC", "GAATTC"};
		SequenceGenerator sg = new SequenceGenerator("N(20)", "ACGT", "TTGG", 2, allMotifs);
		SequenceEvaluator se = new SequenceEvaluator(folder + "/out.txt", 6, stub, sg);
		// Writes the out_1 and out_2 LCS and homology tables under the stub, which the script and
		// meanAndMaximum both read.
		LCSandNWCalculator.calculate(stub, sg, se);
		
		PrintStream out = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setOut(new PrintStream(captured));
		try {
			RReader.readRScript("Rscript", script.toString(), stub + " 2 6");
		} finally {
			System.setOut(out);
		}
		
		// Each printed line starts with a zero-based index and "Sequence g". Words 5, 7, 10 and 13
		// hold the LCS mean and maximum, then the homology mean and maximum.
		String [] lines = captured.toString().split("\n");
		for (int g = 1; g <= 2; g++) {
			String [] words = lines[g-1].split(" ");
			assertEquals(String.valueOf(g-1), words[0]);
			assertEquals("Sequence " + g, words[1] + " " + words[2]);
			double [] lcs = meanAndMaximum(folder.resolve("out_" + g + "_lcs.txt"));
			double [] hom = meanAndMaximum(folder.resolve("out_" + g + "_hom.txt"));
			double [] reported = {Double.parseDouble(words[5]), Double.parseDouble(words[7]),
					Double.parseDouble(words[10]), Double.parseDouble(words[13])};
			// A tolerance of 0.006 covers a rounding error of up to 0.005 in the printed figures.
			assertArrayEquals(new double [] {lcs[0], lcs[1], hom[0], hom[1]}, reported, 0.006);
		}
		
		// cleanUp deletes the tables and keeps the out.txt summary.
		MARSeG.cleanUp(folder.toString());
		assertArrayEquals(new String [] {"out.txt"}, folder.toFile().list());
	}
	
	@Test
	public void manyErrorLinesDoNotBlockTheScript(@TempDir Path folder) throws Exception {
		Path script = folder.resolve("warnings.R");
		Files.writeString(script, "cat(strrep(\"warning\\n\", 50000), file = stderr())\ncat(\"done\\n\")\n");
		
		PrintStream out = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setOut(new PrintStream(captured));
		try {
			// The script writes 50000 stderr lines before its single stdout line. Finishing within
			// 60 seconds shows that the error stream is read while the process runs, not left to
			// fill up and stall it.
			assertTimeoutPreemptively(Duration.ofSeconds(60), () -> RReader.readRScript("Rscript", script.toString(), "1"));
		} finally {
			System.setOut(out);
		}
		assertTrue(captured.toString().startsWith("0 done"));
		// Every stderr line is also copied to the captured System.out.
		assertEquals(50000, captured.toString().split("warning").length - 1);
	}
	
	// Mean and maximum of a table's cells off the diagonal.
	private static double [] meanAndMaximum(Path table) throws Exception {
		List<String> rows = Files.readAllLines(table);
		double sum = 0;
		double maximum = 0;
		for (int i = 1; i < rows.size(); i++) {
			String [] cells = rows.get(i).split("\t");
			for (int j = 1; j < cells.length; j++) {
				if (i != j) {
					double value = Double.parseDouble(cells[j].replace(" %", ""));
					sum += value;
					maximum = Math.max(maximum, value);
				}
			}
		}
		// With n data rows below the header there are n*(n-1) off-diagonal cells. Two sequences
		// give 3 rows in the file, so 2 cells.
		int pairs = (rows.size() - 1) * (rows.size() - 2);
		assertTrue(pairs > 0);
		return new double [] {sum / pairs, maximum};
	}
}
