package core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RReader {

		public static void readRScript (String R_location, String R_programLocation, String argument) throws IOException {
			
			Runtime rt = Runtime.getRuntime();
			
			// Rscript and the script are passed whole, so a path with a space stays one argument.
			// The argument string is split on single spaces.
			String arguments[] = argument.split(" ");
			String commands[] = new String[arguments.length + 2];
			commands[0] = R_location;
			commands[1] = R_programLocation;
			System.arraycopy(arguments, 0, commands, 2, arguments.length);
			
			Process proc = rt.exec(commands);

			BufferedReader stdInput = new BufferedReader(new InputStreamReader(proc.getInputStream()));

			BufferedReader stdError = new BufferedReader(new InputStreamReader(proc.getErrorStream()));

			// Standard error is collected on its own thread, so R cannot block on a full error pipe.
			StringBuilder errors = new StringBuilder();
			Thread errorReader = new Thread(() -> stdError.lines().forEach(line -> errors.append(line).append(System.lineSeparator())));
			errorReader.start();

			// Read the output from the command

			String tempRoutput = "";
			String s = null;
			// Standard output is read to its end while standard error is collected. Lines are
			// joined with "~" and split back only to print each with an index, so a "~" in the
			// output splits a line too.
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
			try {
				errorReader.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			System.out.print(errors);
		}
		
		public static void main(String[] args) throws IOException {
			String locationR = "C:/Program Files/R/R-3.1.2/bin/Rscript.exe";
			String locationRProgram = "C:/Users/user/Documents/project/Pre_Version/script.R";
			String argument = "C:/Users/user/Documents/project/test/h_ 50 100";
			readRScript(locationR, locationRProgram, argument);
			
		}
}
