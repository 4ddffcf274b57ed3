# Summarises the tables that LCSandNWCalculator writes.
# Arguments: file stub (target folder followed by out_), number of degenerated sequences n,
# number of sequences per degenerated sequence m. A stub that was split at its spaces is joined
# back from all arguments but the last two.
# Prints one line per degenerated sequence: mean and maximum LCS length and mean and maximum
# homology in percent over the pairs of different sequences.
args <- commandArgs(trailingOnly = TRUE)
stub <- paste(head(args, -2), collapse = " ")
n <- as.integer(args[length(args) - 1])
m <- as.integer(args[length(args)])

# Skips the header row and the row number in the first cell; homology cells read like "77.0 %".
readTable <- function(file) {
  rows <- strsplit(readLines(file)[-1], "\t")
  cells <- sapply(rows, function(row) row[2:(m + 1)])
  t(matrix(as.numeric(sub(" %", "", cells)), nrow = m))
}

for (g in 1:n) {
  lcs <- readTable(paste0(stub, g, "_lcs.txt"))
  hom <- readTable(paste0(stub, g, "_hom.txt"))
  pairs <- row(lcs) != col(lcs)
  cat("Sequence", g,
      "LCS mean:", round(mean(lcs[pairs]), 2), "max:", max(lcs[pairs]),
      "Homology mean:", round(mean(hom[pairs]), 2), "% max:", max(hom[pairs]), "%\n")
}
