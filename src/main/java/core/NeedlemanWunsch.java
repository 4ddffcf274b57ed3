package core;

/**
 * Global alignment of two sequences: +1 for a match, -1 for a mismatch and -1 for a gap.
 */
public class NeedlemanWunsch {
	String sequence1;
	String sequence2;
	
	public NeedlemanWunsch(String sequence1, String sequence2) {
		this.sequence1 = sequence1;
		this.sequence2 = sequence2;
	}
	
	/**
	 * Fills the score matrix, follows one optimal alignment back from its last cell and counts the
	 * aligned columns that hold the same letter in both sequences.
	 */
	public int compare() {
		int match = 1;
		int mismatch = -1;
		int gap = -1;
		int [][] score = new int [sequence1.length()+1][sequence2.length()+1];
		
		for (int i = 0; i <= sequence1.length(); i++) {
			score[i][0] = i*gap;
		}
		for (int j = 0; j <= sequence2.length(); j++) {
			score[0][j] = j*gap;
		}
		
		for (int i = 1; i <= sequence1.length(); i++) {
			for (int j = 1; j <= sequence2.length(); j++) {
				int diagonal = score[i-1][j-1] + (sequence1.charAt(i-1) == sequence2.charAt(j-1) ? match : mismatch);
				score[i][j] = Math.max(diagonal, Math.max(score[i-1][j] + gap, score[i][j-1] + gap));
			}
		}
		
		// Traceback: the diagonal step is taken first whenever it leads to this cell's score.
		int identical = 0;
		int i = sequence1.length();
		int j = sequence2.length();
		while (i > 0 && j > 0) {
			boolean same = sequence1.charAt(i-1) == sequence2.charAt(j-1);
			if (score[i][j] == score[i-1][j-1] + (same ? match : mismatch)) {
				if (same) {
					identical++;
				}
				i--;
				j--;
			} else if (score[i][j] == score[i-1][j] + gap) {
				i--;
			} else {
				j--;
			}
		}
		
		return identical;
	}
}
