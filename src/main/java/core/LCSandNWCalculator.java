/*
 * For each group of samples in se.definedSequences, writes two tab-separated square matrices that
 * compare every pair in the group after cutting off sg's prefix and suffix lengths. The files are
 * stub+n+"_lcs.txt" and stub+n+"_hom.txt", with n counting groups from 1. The first holds the
 * length of the longest common substring and the second a NeedlemanWunsch result as a percent. The
 * evaluator must already be constructed, since its constructor fills definedSequences.
 */
package core;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class LCSandNWCalculator {
	
	/**
	 * Divides in int before converting to float, so the fraction part is always .0: 7 of 9 gives
	 * 700/9 = 77, shown as "77.0 %". A zero denominator throws ArithmeticException.
	 */
	public static String percent(int numerator, int denominator) {
		float perc = (numerator*100)/denominator;
		
		return String.valueOf(perc) + " %";
	}
	
 public static void calculate(String stubAdress, SequenceGenerator sg, SequenceEvaluator se) throws IOException {
	
	 for (int g = 0; g < se.definedSequences.length; g++) {
		 //Write output files
			String [] sequences = se.definedSequences[g];
			
			String lcsAdress = stubAdress + String.valueOf((g+1)) + "_lcs.txt";
			System.out.println(lcsAdress);
			BufferedWriter lcsWriter = new BufferedWriter(new FileWriter(lcsAdress));
			String homologyAdress = stubAdress + String.valueOf((g+1)) + "_hom.txt";
			BufferedWriter homologyWriter = new BufferedWriter(new FileWriter(homologyAdress));
			
			// write(9) writes a tab character; this first one leaves the corner cell empty so the
			// header numbers 1..n line up over their columns.
			lcsWriter.write(9);
			homologyWriter.write(9);
			for(int i = 0; i < se.definedSequences[g].length; i++) {
				lcsWriter.write(String.valueOf(i+1)); lcsWriter.write(9);
				homologyWriter.write(String.valueOf(i+1)); homologyWriter.write(9);
			}
			
			lcsWriter.newLine(); homologyWriter.newLine();
			
			for(int i = 0; i < se.definedSequences[g].length; i++) {
				lcsWriter.write(String.valueOf(i+1)); homologyWriter.write(String.valueOf(i+1));
				lcsWriter.write(9); homologyWriter.write(9);
				for (int j = 0; j < se.definedSequences[g].length; j++) {
					String sequence1 = sequences[i].substring(sg.prefix.length(), sequences[i].length()-sg.suffix.length());
					String sequence2 = sequences[j].substring(sg.prefix.length(), sequences[j].length()-sg.suffix.length());
					
					//LCS
					lcsWriter.write(String.valueOf(longestCommonSubstring.longestSubstring(sequence1, sequence2).length()));
					lcsWriter.write(9);
					
					//NW
					NeedlemanWunsch NW = new NeedlemanWunsch(sequence1, sequence2);
					// The row sequence's length is the denominator of the percent.
					String percentNW = percent(NW.compare(),sequence1.length());
					homologyWriter.write(percentNW); homologyWriter.write(9);
				}
				lcsWriter.newLine(); homologyWriter.newLine();
			}
			
			lcsWriter.close();
			homologyWriter.close();
			// g counts from 0, so with 4 groups the messages read "0.0 %", "25.0 %", "50.0 %" and
			// "75.0 %".
			System.out.println("LCS + NW " + percent(g,se.definedSequences.length) + " done.");
	 }
 }
}
