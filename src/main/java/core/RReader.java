package core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RReader {

		public static void readRScript (String R_location, String R_programLocation, String argument) throws IOException {
			
			Runtime rt = Runtime.getRuntime();
			
			// Runtime.exec(String) splits this string on whitespace, and each part becomes a
			// separate argument.
			String commands = R_location + " " + R_programLocation + " " + argument;
			
			Process proc = rt.exec(commands);

			BufferedReader stdInput = new BufferedReader(new InputStreamReader(proc.getInputStream()));

			BufferedReader stdError = new BufferedReader(new InputStreamReader(proc.getErrorStream()));

			// Read the output from the command

			String tempRoutput = "";
			String s = null;
			// Standard output is read to its end before standard error. Lines are joined with "~"
			// and split back only to print each with an index, so a "~" in the output splits a
			// line too.
			while ((s = stdInput.readLine()) != null) {
			tempRoutput = tempRoutput.concat(s);
			tempRoutput = tempRoutput.concat("~");
			}

			String Routput[] = tempRoutput.split("~");
			for (int i = 0; i < Routput.length; i++) {
				System.out.println(String.valueOf(i) + " " + Routput[i]);
			}

			// Read any errors from the attempted command
			System.out.println("__________________________________________________");
			System.out.println("Errors:");
			while ((s = stdError.readLine()) != null) {
				System.out.println(s);
			}
		}
		
		public static void main(String[] args) throws IOException {
			String locationR = "C:/Program Files/R/R-3.1.2/bin/Rscript.exe";
			String locationRProgram = "C:/Users/user/Documents/project/Pre_Version/script.R";
			String argument = "C:/Users/user/Documents/project/test/h_ 50 100";
			readRScript(locationR, locationRProgram, argument);
			
		}
}
