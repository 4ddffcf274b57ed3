package core;

public class longestCommonSubstring {

	/**
	 * Gives the longest run of consecutive letters that both strings contain; "" when they share
	 * no letter. Of several runs of that length, the first one found in a is returned.
	 */
	public static String longestSubstring(String a, String b) {
		// runLength[i][j] is the length of the common run that ends at a[i-1] and b[j-1].
		int [][] runLength = new int [a.length()+1][b.length()+1];
		int bestLength = 0;
		int bestEnd = 0;
		
		for (int i = 1; i <= a.length(); i++) {
			for (int j = 1; j <= b.length(); j++) {
				if (a.charAt(i-1) == b.charAt(j-1)) {
					runLength[i][j] = runLength[i-1][j-1] + 1;
					if (runLength[i][j] > bestLength) {
						bestLength = runLength[i][j];
						bestEnd = i;
					}
				}
			}
		}
		
		return a.substring(bestEnd - bestLength, bestEnd);
	}
}
