/*
 * Command-line entry that reads a motif file, output folder, pattern, prefix, suffix, sample count
 * and Rscript path, then runs the pipeline in a fixed order. It builds the motifs with their
 * reverse complements, then SequenceGenerator, then SequenceEvaluator, which fills the sample
 * groups and writes out.txt. LCSandNWCalculator then works on those groups, so it must run after
 * the evaluator. Last comes the eval.R script through RReader, after which the per-group matrix
 * files are deleted; both steps are skipped when os.name is exactly "Linux".
 */
package core;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Scanner;

public class MARSeG {

	public static String reverse(String input) {
	    return new StringBuilder(input).reverse().toString();
	  } 
	  
	/**
	 * Maps each IUPAC letter to its complement without reversing: the ambiguity codes swap in
	 * pairs (K/M, Y/R, D/H, B/V) and N, W and S map to themselves. Any other character, lowercase
	 * included, only prints a message and is dropped, so "AcG" yields "TC".
	 */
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
	 * Reads only the first line and splits it on single spaces. The result holds the motifs in
	 * order, followed by their reverse complements at the same offset, so "ACG TTA" gives [ACG,
	 * TTA, CGT, TAA]. An empty file gives a null line, and split then throws NullPointerException.
	 */
	public static String [] createAllMotifs (String motifFileAdress) throws IOException {
		BufferedReader inputFile = new BufferedReader(new FileReader(motifFileAdress));
		String line = inputFile.readLine();
		String [] motif = line.split(" ");
		String [] allMotifs = new String [motif.length*2];
		
		for (int i = 0; i < motif.length; i++) {
			allMotifs[i] = motif[i];
			allMotifs[motif.length+i] = reverse(complement(motif[i]));
		}
		inputFile.close();
		
		return allMotifs;
	}
	
	/**
	 * Deletes the matrix files written by LCSandNWCalculator, whose names contain "out_" together
	 * with "_hom.txt" or "_lcs.txt". The summary out.txt lacks "out_" and is kept. If
	 * targetLocation is not a directory, listFiles returns null and the loop throws.
	 */
	public static void cleanUp(String targetLocation) {
		File folder = new File(targetLocation);
		File[] listOfFiles = folder.listFiles();
		    for (int i = 0; i < listOfFiles.length; i++) {
		      if (listOfFiles[i].isFile()) {
		    	  System.out.println("File " + listOfFiles[i].getName());
		          if (listOfFiles[i].getName().contains("out_") && listOfFiles[i].getName().contains("_hom.txt")) {
		        	  listOfFiles[i].delete();
		          } else {
		        	  if (listOfFiles[i].getName().contains("out_") && listOfFiles[i].getName().contains("_lcs.txt")) {
			        	  listOfFiles[i].delete();
			          } 
		          }
		        }
		      }
	}
	
	/**
	 * Parent folder of the class path taken as one path; with a single jar on the class path this
	 * is the jar's folder, where eval.R is looked for.
	 */
	public static String getPathOfJar() {
		  File f = new File(System.getProperty("java.class.path"));
		  File dir = f.getAbsoluteFile().getParentFile();
		  String path = dir.toString();
		  return path;
	}
	
	public static void main(String[] args) throws IOException {
		Scanner scan = new Scanner (System.in);  
		
		System.out.println("Location of motif list: ");
		String motifAdress = scan.nextLine();
		
		String targetAdress = "";
		System.out.println("Where to save to? (folder)");		
		targetAdress = scan.nextLine();
		// Any "/" in the folder marks it as Unix and picks the separator appended below:
		// "/data/run" becomes "/data/run/" and "C:\run" becomes "C:\run\".
		boolean isUnix = targetAdress.contains("/");
		
		if (isUnix) {
			targetAdress = targetAdress + "/";
		} else {
			targetAdress = targetAdress + "\\";
		}
		
		
		System.out.println("Pattern for main sequence: ");
		// Only the main pattern is uppercased here; prefix and suffix are passed as typed.
		String mainSequence = scan.nextLine().toUpperCase();
		
		System.out.println("Prefix sequence: ");
		String prefix = scan.nextLine();
		
		System.out.println("Suffix sequence: ");
		String suffix = scan.nextLine();
		
		System.out.println("Number of sequences to generate: ");
		int numberOfDegeneratedSequences = Integer.parseInt(scan.nextLine());
		
		// Each degenerate sequence is expanded into this many concrete samples, and the same count
		// is passed on to R.
		int numberOfDefinitiveSequences = 100;
		
		System.out.println("Location of Rscript.exe: ");
		String locationR = scan.nextLine();
		
		String locationRProgram = getPathOfJar().concat(File.separator + "eval.R");
		System.out.println(locationRProgram);
		
		scan.close();
		
		String [] allMotifs = createAllMotifs(motifAdress);
		
		String summaryAdress = "";
		String tmp_path_out = "";
		if (isUnix) {
			summaryAdress = targetAdress + "out.txt";
			tmp_path_out = targetAdress + "out_";
		} else {
			summaryAdress = targetAdress + "out.txt";
			tmp_path_out = targetAdress + "out_";
		}
		
		SequenceGenerator sg = new SequenceGenerator(mainSequence, prefix, suffix, numberOfDegeneratedSequences, allMotifs);
		System.out.println("Generated randomized sequences.");
		
		SequenceEvaluator se = new SequenceEvaluator(summaryAdress, numberOfDefinitiveSequences, tmp_path_out, sg);
		System.out.println("Created temporary sequences");
		
		// Reads se.definedSequences, so it relies on the evaluator built just above.
		LCSandNWCalculator.calculate(tmp_path_out, sg, se);
		System.out.println("Calculated LCS and NW");
		
		//Interpreting/Evaluation
		if ("Linux".equals(System.getProperty("os.name"))) {
			System.out.println("Skipped evalution using R.");
		} else {
			// RReader splits this string on spaces, so the stub path must contain none to stay a
			// single argument.
			String argument = tmp_path_out + " " + String.valueOf(numberOfDegeneratedSequences) + " " + String.valueOf(numberOfDefinitiveSequences);
			RReader.readRScript(locationR, locationRProgram, argument);
			// Runs only after R has read the matrix files, so on Linux they stay on disk.
			cleanUp(targetAdress);
		}
		
		System.out.println("Done!");
	}
}
