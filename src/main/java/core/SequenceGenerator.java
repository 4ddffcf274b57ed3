package core;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class SequenceGenerator {
    public String[] degeneratedSequences;
    public String[] informationOfDegenSequences; //This array stores additional information about degenerated sequences like as number of possibilities per base pair
    public String prefix;
    public String suffix;
    public String[] allMotifs;
    Map<Character, String> translator;

    public SequenceGenerator(String mainSequence, String prefix, String suffix, int amountOfSequences,
            String[] allMotifs) throws IOException {
        // These fields must be set before generate runs, because it reads and upper-cases them.
        this.prefix = prefix;
        this.suffix = suffix;
        this.allMotifs = allMotifs;

        generate(mainSequence, amountOfSequences, allMotifs);
    };

    /**
     * Yields one digit from 1 to 4 per position. For example, codes {15, 8, 9} give "412".
     */
    public static String getStringOfPossibilities(int[] sequenceInt, Map<Integer, String> binToPossibilities) { //This function converts every base code to the number of bases it stands for, as a string of digits
        String possibilities = "";
        for (int i = 0; i < sequenceInt.length; i++) { //Converts every basic number to the code showing the number of base possibilities in that specific motif
            possibilities = possibilities.concat(String.valueOf(binToPossibilities.get(sequenceInt[i]).length()));
        }
        return possibilities;
    }

    /**
     * Every character must be a key of charToInt. Any other character gives null, and unboxing
     * null throws a NullPointerException.
     */
    public static int[] stringToBinary(String motif, Map<Character, Integer> charToInt) { //Converts every letter to its 4 bit base code
        int[] binaryArray = new int[motif.length()];
        for (int i = 0; i < motif.length(); i++) {
            binaryArray[i] = charToInt.get(motif.charAt(i));
        }
        return binaryArray;
    }

    /**
     * Two codes overlap when their bitwise AND is non-zero. One non-overlapping position is enough
     * to rule the motif out. position plus motif length must not exceed sequence length, and an
     * empty motif returns false.
     */
    public static boolean isDifferent(int[] sequence, int[] motif, int position) { //Returns true if at some position the given motif and sequence array share no base
        boolean difference = false;
        for (int i = 0; i < motif.length; i++) {
            if ((sequence[i + position] & motif[i]) == 0) {
                difference = true;
                break;
            } else {
                difference = false;
            }
        }
        return difference;
    }

    // Function to invert a map
    public static Map<Integer, Character> invertMap(Map<Character, Integer> input) {

        // Create a map to store the inverted map
        Map<Integer, Character> inverse = new HashMap<>();

        // Iterate over the entries of input and insert
        // them into the inverse map
        for (Map.Entry<Character, Integer> entry : input.entrySet()) {

            Character key = entry.getKey();
            Integer value = entry.getValue();

            // Put the entry into the inverse map
            inverse.put(value, key);
        }
        return inverse;
    }

    public static String reverse(String input) {
        return new StringBuilder(input).reverse().toString();
    }

    public static String complement(String input) {
        String output = "";
        for (int i = 0; i < input.length(); i++) {
            if (input.charAt(i) == 'A') {
                output = output.concat("T");
            } else if (input.charAt(i) == 'C') {
                output = output.concat("G");
            } else if (input.charAt(i) == 'G') {
                output = output.concat("C");
            } else if (input.charAt(i) == 'T') {
                output = output.concat("A");
            } else if (input.charAt(i) == 'N') {
                output = output.concat("N");
            } else if (input.charAt(i) == 'D') {
                output = output.concat("H");
            } else if (input.charAt(i) == 'V') {
                output = output.concat("B");
            } else if (input.charAt(i) == 'B') {
                output = output.concat("V");
            } else if (input.charAt(i) == 'H') {
                output = output.concat("D");
            } else if (input.charAt(i) == 'W') {
                output = output.concat("W");
            } else if (input.charAt(i) == 'S') {
                output = output.concat("S");
            } else if (input.charAt(i) == 'K') {
                output = output.concat("M");
            } else if (input.charAt(i) == 'M') {
                output = output.concat("K");
            } else if (input.charAt(i) == 'Y') {
                output = output.concat("R");
            } else if (input.charAt(i) == 'R') {
                output = output.concat("Y");
            } else {
                System.out.println("Problems in complementation");
            }
        }
        return output;
    }

    public static String getMotivlessSequence(String DNAsequence, String[] allMotifs, Map<Character, Integer> charToInt,
            Random dice, int prefixLength, int suffixLength, Map<Integer, String> binToPossibilities,
            int numberOfCall) {
        Map<Integer, Character> invertedMap = invertMap(charToInt);
        // The integer form is built once and shared by all motifs, so each motif is checked
        // against the changes made for the previous ones.
        int[] intSequence = stringToBinary(DNAsequence, charToInt);

        for (int count = 0; count < allMotifs.length; count++) {
            int[] intMotif = stringToBinary(allMotifs[count], charToInt);
            int[][] positions = new int[4][allMotifs[count].length() + 1]; // row 0 stores positions with a single
                                                                           // possible base, rows 1 to 3 store
                                                                           // positions with 2, 3 or 4 possible bases
                                                                           // where the sequence allows a base
                                                                           // outside the motif

            int pointer1 = 0, pointer2 = 0, pointer3 = 0, pointer4 = 0;
            String tempString = "";
            // Window starts run from prefixLength minus the motif length, clamped to 0, up to but
            // not including the smaller of length minus suffixLength and length minus motif
            // length plus one, so the last window that fits is checked too. Example: prefix 5,
            // motif 4, suffix 3, total 20 gives starts 1 through 16.
            for (int i = Math.max(prefixLength - allMotifs[count].length(),
                    0); i < Math.min(DNAsequence.length() - suffixLength,
                            DNAsequence.length() - allMotifs[count].length() + 1); i++) {
                if (!isDifferent(intSequence, intMotif, i)) {

                    // This is recomputed after every change because intSequence may have been
                    // narrowed by an earlier window.
                    tempString = getStringOfPossibilities(intSequence, binToPossibilities)
                            .substring(i, i + allMotifs[count].length());
                    pointer1 = 0;
                    pointer2 = 0;
                    pointer3 = 0;
                    pointer4 = 0;

                    for (int l = 0; l < allMotifs[count].length(); l++) { // cycle to track the counts of possibilities
                                                                          // for correction
                        if (tempString.charAt(l) == '1') {
                            positions[0][pointer1] = l;
                            pointer1++;
                        } else if (tempString.charAt(l) == '2') {
                            // Only positions that can still drop a motif base are recorded, while
                            // single-base positions are all counted in row 0.
                            if ((intSequence[l + i] & ~intMotif[l]) != 0) {
                                positions[1][pointer2] = l;
                                pointer2++;
                            } else {
                                continue;
                            }
                        } else if (tempString.charAt(l) == '3') {
                            if ((intSequence[l + i] & ~intMotif[l]) != 0) {
                                positions[2][pointer3] = l;
                                pointer3++;
                            } else {
                                continue;
                            }
                        } else if (tempString.charAt(l) == '4') {
                            if ((intSequence[l + i] & ~intMotif[l]) != 0) {
                                positions[3][pointer4] = l;
                                pointer4++;
                            } else {
                                continue;
                            }
                        }
                    }
                    DNAsequence = introduceNoBias(pointer1, allMotifs, count, dice, intSequence, i, positions, intMotif,
                            numberOfCall, DNAsequence, invertedMap);

                }

            }
        }
        return DNAsequence;
    }

    public static String introduceNoBias(int pointer1, String[] allMotifs, int count, Random dice, int[] intSequence,
            int i, int[][] positions, int[] intMotif, int numberOfCall, String DNAsequence,
            Map<Integer, Character> invertedMap) {
        // Every position of this window is a single base that the motif allows, so the window is
        // one concrete match and no position can be narrowed to remove it.
        if (pointer1 != intMotif.length) { // no need to degenerate if there is only one possibility
            int[] nonIdenticalPositions = new int[intMotif.length]; // for storing possible degeneration spots to
                                                                    // introduce no bias
            int nonIdenticalPointer = 0; // Compute the number of non-identical positions

            // A position is a candidate only if the sequence allows at least one base outside the
            // motif there. Removing the motif's bases then leaves a non-empty code, so the lookup
            // in invertedMap always finds a letter.
            for (int h = 0; h < intMotif.length; h++) {
                if ((intSequence[i + h] & ~intMotif[h]) != 0) {
                    nonIdenticalPositions[nonIdenticalPointer] = h;
                    nonIdenticalPointer++;
                }
            }

            // This happens when every multi-base position in the window is a subset of the motif's
            // bases, for example sequence W against motif N. The window is reported and left
            // unchanged.
            if (nonIdenticalPointer == 0) {
                System.out.println("PROBLEM! Part of sequence " + numberOfCall
                        + " cannot be changed to erase " + allMotifs[count] + ".");
                return DNAsequence;
            }

            // One candidate is picked at random, so repeated runs do not always narrow the same
            // position.
            int temp = dice.nextInt(nonIdenticalPointer);
            // Clearing the motif's bits here, e.g. N (15) against motif A (8) gives 15 & ~8 = 7 =
            // B, makes isDifferent true for this window. The array is changed in place, so later
            // windows and later motifs see the narrowed code.
            intSequence[i +
                    nonIdenticalPositions[temp]] = (intSequence[i + nonIdenticalPositions[temp]]
                            & ~intMotif[nonIdenticalPositions[temp]]);
            // The string is rebuilt from the same narrowed code so that DNAsequence and
            // intSequence stay identical.
            DNAsequence = DNAsequence.substring(0, i + nonIdenticalPositions[temp])
                    + invertedMap.get(intSequence[i + nonIdenticalPositions[temp]])
                    + DNAsequence.substring(i + nonIdenticalPositions[temp] + 1, DNAsequence.length());
        } else {
            System.out.println("PROBLEM! Part of sequence " + numberOfCall
                    + " is equal to motif " + allMotifs[count] + ".");
        }
        return DNAsequence;
    }

    public static String expandShortFormOfSequence(String input) {
        String output = "";
        for (int i = 0; i < input.length(); i++) {
            if (input.charAt(i) == '(') {
                String temp = "";
                int g = 0;
                // A '(' must follow at least one character and have a closing ')'. Example: "A(3)"
                // becomes "AAA". The character is already in output, so only length-1 copies are
                // added, and "(0)" or "(1)" leave it single.
                while (input.charAt(i + g) != ')') {
                    temp = temp.concat(input.substring(g + i, g + i + 1));
                    g++;
                }
                temp = temp.substring(1);
                int length = Integer.valueOf(temp);
                String recChar = output.substring(output.length() - 1);
                for (int t = 0; t < length - 1; t++) {
                    output = output.concat(recChar);
                }
                // This leaves i on the ')', which the loop increment then skips.
                i = i + g;
            } else {
                output = output.concat(input.substring(i, i + 1));
            }
        }
        return output;
    }

    public static double countPossibleSequences(String input) {
        double temp = 1;
        temp = Math.log10(temp);
        for (int i = 0; i < input.length(); i++) {
            switch (input.charAt(i)) {

                case 'A':
                    temp += Math.log10(1);
                    break;
                case 'C':
                    temp += Math.log10(1);
                    break;
                case 'G':
                    temp += Math.log10(1);
                    break;
                case 'T':
                    temp += Math.log10(1);
                    break;
                // Each IUPAC letter adds log10 of the number of bases it stands for. Characters
                // not listed add nothing but still count in the length.
                case 'N':
                    temp += Math.log10(4);
                    break;
                case 'D':
                    temp += Math.log10(3);
                    break;
                case 'V':
                    temp += Math.log10(3);
                    break;
                case 'B':
                    temp += Math.log10(3);
                    break;
                case 'H':
                    temp += Math.log10(3);
                    break;
                case 'W':
                    temp += Math.log10(2);
                    break;
                case 'S':
                    temp += Math.log10(2);
                    break;
                case 'K':
                    temp += Math.log10(2);
                    break;
                case 'M':
                    temp += Math.log10(2);
                    break;
                case 'Y':
                    temp += Math.log10(2);
                    break;
                case 'R':
                    temp += Math.log10(2);
                    break;
            }
        }
        // The log sum turns back into the product of choices, and its n-th root is the geometric
        // mean per base, rounded to two decimals. Example: "NNW" gives 4*4*2 = 32 and a cube root
        // of 3.17. Empty input yields NaN, which Math.round turns into 0.
        temp = Math.pow(10, temp);
        temp = Math.pow(temp, 1.0 / input.length());
        temp = temp * 100;
        temp = Math.round(temp);
        temp = temp / 100;
        return (temp);
    }

    public static boolean containsNonDNA(String DNASequence) {
        boolean isUnallowedLetterInSequence = false;
        // Parentheses and digits are allowed for the short form that expandShortFormOfSequence
        // resolves. An empty string passes.
        String allowedLetters = "ACGTNDVBHWSKMYR()0123456789";
        for (int i = 0; i < DNASequence.length(); i++) {
            if (!allowedLetters.contains(DNASequence.substring(i, i + 1))) {
                isUnallowedLetterInSequence = true;
            }
        }
        return isUnallowedLetterInSequence;
    }

    public void generate(String mainSequence, int amountOfSequences, String[] allMotifs) {
        // One bit per base (A=8, C=4, G=2, T=1). Each ambiguity letter is the OR of its bases, so
        // all 15 codes are distinct and invertMap loses nothing.
        Map<Character, Integer> charToInt = new HashMap<>();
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

        Map<Integer, String> binToPossibilities = new HashMap<>();
        binToPossibilities.put(8, "A");
        binToPossibilities.put(4, "C");
        binToPossibilities.put(2, "G");
        binToPossibilities.put(1, "T");
        binToPossibilities.put(15, "ACGT");
        binToPossibilities.put(11, "AGT");
        binToPossibilities.put(14, "ACG");
        binToPossibilities.put(7, "CGT");
        binToPossibilities.put(13, "ACT");
        binToPossibilities.put(9, "AT");
        binToPossibilities.put(6, "CG");
        binToPossibilities.put(3, "GT");
        binToPossibilities.put(12, "AC");
        binToPossibilities.put(5, "CT");
        binToPossibilities.put(10, "AG");

        Random dice = new Random();

        this.translator = new HashMap<Character, String>();
        translator.put('A', "A");
        translator.put('C', "C");
        translator.put('G', "G");
        translator.put('T', "T");
        translator.put('N', "ACGT");
        translator.put('D', "AGT");
        translator.put('V', "ACG");
        translator.put('B', "CGT");
        translator.put('H', "ACT");
        translator.put('W', "AT");
        translator.put('S', "CG");
        translator.put('K', "GT");
        translator.put('M', "AC");
        translator.put('Y', "CT");
        translator.put('R', "AG");

        // Upper-casing comes before the check, so lower-case input is accepted.
        mainSequence = mainSequence.toUpperCase();

        // On any rejected input the method returns before the arrays are created, leaving
        // degeneratedSequences and informationOfDegenSequences null.
        if (containsNonDNA(mainSequence)) {
            System.out.println("The sequence contains non-DNA letters");
            return;
        }

        prefix = prefix.toUpperCase();

        if (containsNonDNA(prefix)) {
            System.out.println("The prefix sequence contains non-DNA letters");
            return;
        }

        suffix = suffix.toUpperCase();

        if (containsNonDNA(suffix)) {
            System.out.println("The suffix sequence contains non-DNA letters");
            return;
        }

        // Expansion comes after validation because the check has to accept the digits and
        // parentheses.
        mainSequence = expandShortFormOfSequence(mainSequence);
        prefix = expandShortFormOfSequence(prefix);
        suffix = expandShortFormOfSequence(suffix);

        degeneratedSequences = new String[amountOfSequences];
        informationOfDegenSequences = new String[amountOfSequences];

        // Every copy starts from the same prefix, main sequence and suffix. Because of the shared
        // Random, copies can end up with different positions narrowed.
        for (int k = 0; k < amountOfSequences; k++) {
            String firstSequence = "";
            firstSequence = firstSequence.concat(prefix).concat(mainSequence).concat(suffix);

            firstSequence = getMotivlessSequence(firstSequence, allMotifs, charToInt, dice, prefix.length(),
                    suffix.length(), binToPossibilities, k);

            degeneratedSequences[k] = firstSequence;
            informationOfDegenSequences[k] = "> Sequence number: " + (k + 1)
                    + " Possibilities per base: " + countPossibleSequences(firstSequence);
        }

    };
}
