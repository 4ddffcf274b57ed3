/*
 * Expands each degenerate sequence of a SequenceGenerator into concrete samples and scans each
 * sample's core for motifs, matching IUPAC ambiguity codes. It then writes a summary with the GC
 * content and the share of samples that hold any motif. The constructor runs evaluate at once, so
 * definedSequences, which LCSandNWCalculator reads, is filled as soon as the object exists.
 */
package core;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SequenceEvaluator {
	/**
	 * Row p holds samples drawn from sg.degeneratedSequences[p], each as long as its draft;
	 * callers cut the prefix and suffix lengths off before comparing.
	 */
	String [][] definedSequences;
	
	public SequenceEvaluator (String summaryAdress, int numberOfDefinitiveSequences, String outputAdress, SequenceGenerator sg) throws IOException {
			evaluate(summaryAdress, numberOfDefinitiveSequences, outputAdress, sg);
	}
	
	public static String reverse(String input) {
	    return new StringBuilder(input).reverse().toString();
	  } 
	
	public static String complement(String input) {
	    String output = "";
	    
	    for (int i = 0 ; i < input.length(); i++) {
	        if(input.charAt(i)=='A')                    
	        {output = output.concat("T");}

	        else if(input.charAt(i)=='C')                    
	        {output = output.concat("G");}

	        else if(input.charAt(i)=='G')                    
	        {output = output.concat("C");}

	        else if(input.charAt(i)=='T')                    
	        {output = output.concat("A");}
	        
	        else if(input.charAt(i)=='N')                    
	        {output = output.concat("N");}
	        
	        else if(input.charAt(i)=='D')                    //D == A, G or T: Not C
	        {output = output.concat("H");}
	        
	        else if(input.charAt(i)=='V')                    //V == A, C or G: Not T
	        {output = output.concat("B");}
	        
	        else if(input.charAt(i)=='B')                    // B == C, G or T: Not A 
	        {output = output.concat("V");}
	        
	        else if(input.charAt(i)=='H')                    //H == A, C or T: Not G
	        {output = output.concat("D");}
	        
	        else if(input.charAt(i)=='W')
	        {output = output.concat("W");}
	        
	        else if(input.charAt(i)=='S') {
	        	output = output.concat("S");
	        }
	        
	        else if (input.charAt(i)=='K') {
	        	output = output.concat("M");
	        }
	        
	        else if (input.charAt(i)=='M') {
	        	output = output.concat("K");
	        }
	        
	        else if (input.charAt(i)=='Y') {
	        	output = output.concat("R");
	        }
	        
	        else if (input.charAt(i)=='R') {
	        	output = output.concat("Y");
	        }
	        
	        else {System.out.println("Problems in complementation");}
	        
	    }
	    return output;
	} 
	
	/**
	 * Replaces each draft character by a uniformly chosen character from its string in table, so
	 * the result is as long as draft. With 'R' mapped to "AG", each 'R' becomes A or G at even
	 * odds. A character missing from table throws NullPointerException, and an empty string makes
	 * nextInt throw IllegalArgumentException.
	 */
	public static String getDefinitiveSequence (String draft, Map<Character, String> table) {
		Random randGen = new Random();
		char [] output = new char [draft.length()];
		String tempString = "";
		
		for (int i = 0; i < draft.length(); i++) {
			tempString = table.get(draft.charAt(i));
			output[i] = tempString.charAt(randGen.nextInt(tempString.length()));
		}
		
		return new String (output);
	}
	
	/**
	 * Multiplies in int and divides in double: 37 of 100 gives 37.0, and 1 of 3 gives 33.333...
	 */
	public static double getPercent (int input, int number) {
		double output = input*100;
		output = (double) Math.round(output)/number; //Cast to prevent an integer division
		return output;
	}
	
	/**
	 * Counts only uppercase 'G' and 'C' across all strings, so S and lowercase letters count as
	 * non-GC. It then rounds to two decimals: 1 of 3 gives 33.333..., then 3333.33, rounded to
	 * 3333, then 33.33. With no characters, 0/0 is NaN and Math.round turns it into 0.0.
	 */
	public static double gcContentMultiple (String [] input) {
        double GC = 0;
        int length = 0;
        
        for (int j = 0; j < input.length; j ++) {
            for (int i = 0; i < input[j].length(); i++) {
                if (input[j].charAt(i) == 'G') {
                    GC++;
                } else if (input[j].charAt(i) == 'C') {
                    GC++;
                }
                length++;
            }
        }
        
        GC = GC/length*100d;
        GC = (GC * 100d);       
        GC = Math.round(GC)/100d;
        
        return GC;
    }
	
	public static List<String> contains (String sequence, String motif) {
		// Each base has its own bit (A=8, C=4, G=2, T=1), and each ambiguity letter is the OR of
		// its bases. For example, D (A, G or T) is 8|2|1 = 11 and N is 15. Two letters match when
		// their codes share a bit, that is, when they have a base in common.
		Map<Character, Integer> charToInt = new HashMap<Character, Integer>();
		charToInt.put('A', 8);
		charToInt.put('C', 4);
		charToInt.put('G', 2);
		charToInt.put('T', 1);
		charToInt.put('N', 15);
		charToInt.put('D', 11);
		charToInt.put('V', 14);
		charToInt.put('B', 7);
		charToInt.put('H', 13);
		charToInt.put('W', 9);
		charToInt.put('S', 6);
		charToInt.put('K', 3);
		charToInt.put('M', 12);
		charToInt.put('Y', 5);
		charToInt.put('R', 10);
		
		Map<Integer, Character> invMap = new HashMap<Integer,Character>();
		for(Map.Entry<Character, Integer> entry: charToInt.entrySet()) {
			Character key = entry.getKey();
			Integer value = entry.getValue();
			invMap.put(value, key);
		}
		
		String hit = "";
		List <String> hitList = new LinkedList<String>();
		
		int [] intSequence = new int[sequence.length()];
		int [] intMotif = new int[motif.length()];
				
		for (int i = 0; i < sequence.length(); i++) {
			// A letter outside the table, lowercase included, makes get return null, and unboxing
			// it throws NullPointerException.
			intSequence[i] = charToInt.get(sequence.charAt(i));
		}
		
		for (int i = 0; i < motif.length(); i++) {
			intMotif[i] = charToInt.get(motif.charAt(i));
		}
				
		int temp = 0;
		// Tries every start position, so overlapping windows each count. A motif longer than the
		// sequence gives a bound of zero or less, and the list stays empty.
		for (int i = 0; i < sequence.length()-motif.length()+1; i++) {
			for (int l = 0; l < motif.length(); l++) {
				if ( (intSequence[i+l] & intMotif[l]) != 0) {
					temp++;
				}
				// temp reaches motif.length() only at the last offset and only if every position
				// matched, so each window adds at most one hit. The hit is a space followed by the
				// sequence's own letters at that window.
				if (temp == motif.length()) {
					hit = " ";
					for (int k = 0; k < motif.length(); k++) {
						hit = hit.concat(String.valueOf(invMap.get(intSequence[i+k])));
					}
					hitList.add(hit);
				}
			}
			temp = 0;
		}
		
		return hitList;
	}
	
	public void evaluate (String summaryAdress, int numberOfDefinitiveSequences, String outputAdress, SequenceGenerator sg) throws IOException {
		double [] gc = new double [sg.degeneratedSequences.length];
		
		//Find out how many motifs and amount of motifs
		int [] amountOfSubfilesWithMotifs = new int [sg.degeneratedSequences.length];
		int [] occurrencesOfMotifs = new int[sg.allMotifs.length];
		
		for (int i = 0; i < sg.allMotifs.length; i++) {
			occurrencesOfMotifs[i] = 0;
		}
		
		definedSequences = new String [sg.degeneratedSequences.length][numberOfDefinitiveSequences];
		int k;
		
		for (int p = 0; p < sg.degeneratedSequences.length; p++) {
			//Generate a real sequence
			amountOfSubfilesWithMotifs[p] = 0;
			k = 0;
			while (k < numberOfDefinitiveSequences) {
				definedSequences[p][k] = getDefinitiveSequence(sg.degeneratedSequences[p], sg.translator);
				// Motifs are searched only in the core, cut by the prefix and suffix lengths; a
				// sample shorter than both together makes substring throw.
				String tempDNA = definedSequences[p][k].substring(sg.prefix.length(), definedSequences[p][k].length()-sg.suffix.length());
				//Search for contained motifs!
					boolean sequenceContainsMotifs = false;
					for (int j = 0; j < sg.allMotifs.length; j++) {
						List <String> ListOfMotifsInSequence = contains(tempDNA, sg.allMotifs[j]);
						if (!ListOfMotifsInSequence.isEmpty()) {
							sequenceContainsMotifs = true;
						}
						occurrencesOfMotifs[j] += ListOfMotifsInSequence.size();
					}
					// A sample counts once, however many hits it holds.
					if (sequenceContainsMotifs) {
						amountOfSubfilesWithMotifs[p]++;
					}
					k++;
			}
			//Created numberOfDefinitiveSequences samples for this degenerated sequence
			System.out.println("Done computing single sequence file for randomized sequence " + p);
			gc[p] = gcContentMultiple(definedSequences[p]);
		}
		
		System.out.println("Done with gc-content.");
		
		
		BufferedWriter bw = new BufferedWriter(new FileWriter(summaryAdress));

		int overPointer = 0;
		for (int i = 0; i < sg.degeneratedSequences.length; i++) {	
			bw.write(sg.informationOfDegenSequences[i]);
			bw.write(" GC content: " + gc[overPointer] + "%");
			// Divides the samples that hold any motif by the sample count: 37 of 100 prints
			// "37.0%".
			bw.write(" Fraction of sequences with motifs: " + getPercent(amountOfSubfilesWithMotifs[overPointer], numberOfDefinitiveSequences) + "%");
			overPointer++;	
			bw.newLine();
			bw.write(sg.degeneratedSequences[i]); bw.newLine(); 
		}
		bw.close();
	}
}
