/*
 * diff_main trims the shared prefix and suffix and diffs the middle by lines with Myers' algorithm
 * over integer line ids. It then re-diffs each changed block by characters and merges neighbouring
 * pieces. patch_make walks that diff with running offsets into both texts and cuts it into Patch
 * objects with up to Patch_Margin characters of context, joining changes that lie close together.
 * patch_apply applies patches in order to the changing text: it finds each patch's old text by
 * exact search and carries a running delta so later patches look in the right place. Diff_Timeout
 * and Patch_Margin are the only instance state.
 */
package com.welvetor.torrevia.rn.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text diff and patch for the bundle hot fix (PatchUtil): patch_make builds the patches that turn
 * one text into another, patch_toText / patch_fromText write and read them in the unified
 * "@@ -a,b +c,d @@" text form (one line per piece, prefixed " ", "-" or "+", URI-encoded), and
 * patch_apply applies them to a text, each patch where its context and removed text are found,
 * nearest to the place it was made for.
 */
public class DiffMatchPatch {

    /**
     * Seconds a diff may take before it gives up minimising (0: no limit). A diff that gives up
     * still turns the first text into the second, with larger pieces.
     */
    public float Diff_Timeout = 1.0f;

    /**
     * Characters of unchanged text kept around each change in a patch.
     */
    public short Patch_Margin = 4;

    /**
     * Edit steps after which a diff stops looking for a shorter script.
     */
    private static final int MAX_EDIT_STEPS = 3000;

    /**
     * EQUAL text appears in both texts, DELETE text only in the first, INSERT text only in the
     * second.
     */
    public enum Operation {
        DELETE, INSERT, EQUAL
    }

    /**
     * Fields are public and mutable; patch_make puts into its patches the same Diff objects that
     * diff_main returned.
     */
    public static class Diff {
        public Operation operation;
        public String text;

        public Diff(Operation operation, String text) {
            this.operation = operation;
            this.text = text;
        }

        @Override
        public String toString() {
            // Debug form only; the text is not escaped here, unlike in Patch.toString.
            return "Diff(" + operation + ",\"" + text + "\")";
        }
    }

    /**
     * start1 and start2 are zero-based offsets into the old and new text. length1 and length2
     * count the characters of the old and new side, as computed by finish or read by
     * patch_fromText.
     */
    public static class Patch {
        public LinkedList<Diff> diffs = new LinkedList<Diff>();
        public int start1;
        public int start2;
        public int length1;
        public int length2;

        /**
         * The patch in its text form, e.g. "@@ -382,8 +481,9 @@" followed by its pieces.
         */
        @Override
        public String toString() {
            StringBuilder text = new StringBuilder();
            text.append("@@ -").append(coords(start1, length1))
                    .append(" +").append(coords(start2, length2)).append(" @@\n");
            for (Diff diff : diffs) {
                switch (diff.operation) {
                    case INSERT:
                        text.append('+');
                        break;
                    case DELETE:
                        text.append('-');
                        break;
                    default:
                        text.append(' ');
                        break;
                }
                // Pieces are URI-encoded, so a newline inside a piece becomes %0A and can't break
                // the one-line-per-piece form that patch_fromText splits on.
                text.append(encodeURI(diff.text)).append("\n");
            }
            return text.toString();
        }

        /**
         * Writes a one-based start except for an empty range: start 381 with length 8 gives
         * "382,8", with length 1 just "382", and with length 0 "381,0". patch_fromText undoes
         * exactly these three cases.
         */
        private static String coords(int start, int length) {
            if (length == 0) {
                return start + ",0";
            } else if (length == 1) {
                return String.valueOf(start + 1);
            }
            return (start + 1) + "," + length;
        }
    }

    // ---------------------------------------------------------------- diff

    /**
     * The pieces that turn text1 into text2.
     */
    public LinkedList<Diff> diff_main(String text1, String text2) {
        // Diff_Timeout 1.0 gives now plus 1000 ms; zero or a negative value gives Long.MAX_VALUE,
        // so the time check in myers never fires.
        long deadline = Diff_Timeout <= 0 ? Long.MAX_VALUE
                : System.currentTimeMillis() + (long) (Diff_Timeout * 1000);
        LinkedList<Diff> diffs = new LinkedList<Diff>();
        // Equal texts skip all work; two empty texts give an empty list, never an empty EQUAL.
        if (text1.equals(text2)) {
            if (text1.length() != 0) {
                diffs.add(new Diff(Operation.EQUAL, text1));
            }
            return diffs;
        }
        // For "abcxyz" against "abQxyz" the prefix is "ab" and the suffix "xyz", leaving "c" and
        // "Q" for the line diff.
        int prefix = commonPrefix(text1, text2);
        String commonPrefix = text1.substring(0, prefix);
        text1 = text1.substring(prefix);
        text2 = text2.substring(prefix);
        // The suffix is measured after the prefix is cut, so the two can't overlap: "aa" against
        // "aaa" has prefix 2, leaving "" and "a" with suffix 0, whereas on the full texts the
        // suffix would count the same characters again.
        int suffix = commonSuffix(text1, text2);
        String commonSuffix = text1.substring(text1.length() - suffix);
        text1 = text1.substring(0, text1.length() - suffix);
        text2 = text2.substring(0, text2.length() - suffix);

        if (commonPrefix.length() != 0) {
            diffs.add(new Diff(Operation.EQUAL, commonPrefix));
        }
        diffs.addAll(diffLines(text1, text2, deadline));
        if (commonSuffix.length() != 0) {
            diffs.add(new Diff(Operation.EQUAL, commonSuffix));
        }
        // Joins the prefix and suffix EQUALs with neighbouring EQUALs from the middle and orders
        // each change as DELETE before INSERT.
        cleanupMerge(diffs);
        return diffs;
    }

    /**
     * Diffs line by line first, then character by character inside each changed block that is
     * small enough.
     */
    private LinkedList<Diff> diffLines(String text1, String text2, long deadline) {
        LinkedList<Diff> result = new LinkedList<Diff>();
        // If one side is empty, the whole middle is one delete or one insert and no line diff is
        // needed.
        if (text1.length() == 0 || text2.length() == 0) {
            if (text1.length() != 0) {
                result.add(new Diff(Operation.DELETE, text1));
            }
            if (text2.length() != 0) {
                result.add(new Diff(Operation.INSERT, text2));
            }
            return result;
        }
        // One shared map gives the same line the same id in both texts: "a\n","b\n" and
        // "b\n","c\n" become [0,1] and [1,2], so myers compares ints instead of strings.
        List<String> lines1 = splitLines(text1);
        List<String> lines2 = splitLines(text2);
        Map<String, Integer> ids = new HashMap<String, Integer>();
        int[] a = toIds(lines1, ids);
        int[] b = toIds(lines2, ids);
        List<Diff> lineDiffs = myers(a, b, lines1, lines2, deadline);
        // Merging gathers each run of changed lines into one DELETE followed by one INSERT, which
        // the loop below needs in order to collect a block.
        cleanupMerge(lineDiffs);

        // re-diff each changed block by characters
        StringBuilder deleted = new StringBuilder();
        StringBuilder inserted = new StringBuilder();
        for (Diff diff : lineDiffs) {
            if (diff.operation == Operation.EQUAL) {
                // An EQUAL line ends the current changed block, so that block is re-diffed by
                // characters before the EQUAL is copied across.
                flushBlock(result, deleted, inserted, deadline);
                result.add(diff);
            } else if (diff.operation == Operation.DELETE) {
                deleted.append(diff.text);
            } else {
                inserted.append(diff.text);
            }
        }
        // Flushes a changed block at the end of the text, where no EQUAL follows.
        flushBlock(result, deleted, inserted, deadline);
        return result;
    }

    private void flushBlock(LinkedList<Diff> result, StringBuilder deleted, StringBuilder inserted,
                            long deadline) {
        // Nothing collected, as with two EQUALs in a row, adds nothing.
        if (deleted.length() == 0 && inserted.length() == 0) {
            return;
        }
        String text1 = deleted.toString();
        String text2 = inserted.toString();
        // The builders are emptied here so the caller can collect the next block into them.
        deleted.setLength(0);
        inserted.setLength(0);
        // Characters are diffed only when both sides are non-empty and together at most 20000
        // characters; otherwise the block stays whole.
        if (text1.length() != 0 && text2.length() != 0 && text1.length() + text2.length() <= 20000) {
            int[] a = new int[text1.length()];
            int[] b = new int[text2.length()];
            List<String> chars1 = new ArrayList<String>(a.length);
            List<String> chars2 = new ArrayList<String>(b.length);
            for (int i = 0; i < a.length; i++) {
                // A char's code is its token id and its one-character string is the token text, so
                // myers returns one Diff per character, which diff_main merges later.
                a[i] = text1.charAt(i);
                chars1.add(String.valueOf(text1.charAt(i)));
            }
            for (int i = 0; i < b.length; i++) {
                b[i] = text2.charAt(i);
                chars2.add(String.valueOf(text2.charAt(i)));
            }
            result.addAll(myers(a, b, chars1, chars2, deadline));
        } else {
            if (text1.length() != 0) {
                result.add(new Diff(Operation.DELETE, text1));
            }
            if (text2.length() != 0) {
                result.add(new Diff(Operation.INSERT, text2));
            }
        }
    }

    /**
     * Shortest edit script between two token sequences (Myers' greedy algorithm). Past the time
     * limit or MAX_EDIT_STEPS it answers "delete all, insert all".
     */
    private List<Diff> myers(int[] a, int[] b, List<String> tokens1, List<String> tokens2,
                             long deadline) {
        // v[offset + k] holds the furthest x reached on diagonal k = x - y. offset = max + 1 and a
        // length of 2*max + 3 keep k - 1 and k + 1 in range for every k from -max to max; for n =
        // 2 and m = 1 that gives max 3, offset 4 and indices 0 to 8.
        int n = a.length;
        int m = b.length;
        int max = n + m;
        int offset = max + 1;
        int[] v = new int[2 * max + 3];
        List<int[]> trace = new ArrayList<int[]>();
        int found = -1;
        for (int d = 0; d <= max; d++) {
            // Either limit leaves found at -1, which leads to the delete-all, insert-all answer
            // below.
            if (d > MAX_EDIT_STEPS || System.currentTimeMillis() > deadline) {
                break;
            }
            // keep the reachable diagonals of this step
            int[] snapshot = new int[2 * d + 1];
            // Only diagonals with the parity of d are reachable in step d, hence the step of 2;
            // snapshot[k + d] keeps the x of each.
            for (int k = -d; k <= d; k += 2) {
                int x;
                // Steps down from diagonal k + 1, an insertion that keeps x, at the lower edge or
                // where k + 1 got further; otherwise steps right from k - 1, a deletion, to x + 1.
                // v starts zeroed, so step 0 begins at (0, 0).
                if (k == -d || (k != d && v[offset + k - 1] < v[offset + k + 1])) {
                    x = v[offset + k + 1];
                } else {
                    x = v[offset + k - 1] + 1;
                }
                int y = x - k;
                // Follows equal tokens diagonally as far as they go.
                while (x < n && y < m && a[x] == b[y]) {
                    x++;
                    y++;
                }
                v[offset + k] = x;
                snapshot[k + d] = x;
                // Reaching (n, m) means d edits suffice, and d is the smallest such count because
                // steps are tried in increasing order.
                if (x >= n && y >= m) {
                    found = d;
                    break;
                }
            }
            // Stored before the break, so trace holds one entry for each step from 0 to found for
            // the walk back.
            trace.add(snapshot);
            if (found >= 0) {
                break;
            }
        }
        List<Diff> diffs = new ArrayList<Diff>();
        if (found < 0) {
            // join rebuilds the full sequences from the tokens, so the fallback still turns the
            // first into the second.
            diffs.add(new Diff(Operation.DELETE, join(tokens1, 0, n)));
            diffs.add(new Diff(Operation.INSERT, join(tokens2, 0, m)));
            return diffs;
        }
        // walk back through the steps
        LinkedList<Diff> backwards = new LinkedList<Diff>();
        // For a = "ab" and b = "b", found is 1 at (2, 1). The choice rule gives prevK 0 and prevX
        // 0, so "b" is emitted as EQUAL, then x = 1, which differs from prevX 0, emits DELETE "a",
        // giving DELETE "a", EQUAL "b".
        int x = n;
        int y = m;
        for (int d = found; d > 0; d--) {
            int[] previous = trace.get(d - 1);
            int k = x - y;
            int prevK;
            // Replays the forward choice rule on the previous snapshot to find which diagonal this
            // step came from.
            if (k == -d || (k != d && valueAt(previous, k - 1, d - 1) < valueAt(previous, k + 1, d - 1))) {
                prevK = k + 1;
            } else {
                prevK = k - 1;
            }
            int prevX = valueAt(previous, prevK, d - 1);
            int prevY = prevX - prevK;
            // The snake of this step is emitted first, backwards, as EQUAL tokens; addFirst keeps
            // the result in forward order.
            while (x > prevX && y > prevY) {
                backwards.addFirst(new Diff(Operation.EQUAL, tokens1.get(x - 1)));
                x--;
                y--;
            }
            // An unchanged x means the step went down and inserted tokens2[y - 1]; otherwise it
            // went right and deleted tokens1[x - 1].
            if (x == prevX) {
                backwards.addFirst(new Diff(Operation.INSERT, tokens2.get(y - 1)));
            } else {
                backwards.addFirst(new Diff(Operation.DELETE, tokens1.get(x - 1)));
            }
            x = prevX;
            y = prevY;
        }
        // What remains is the snake of step 0 from (0, 0).
        while (x > 0 && y > 0) {
            backwards.addFirst(new Diff(Operation.EQUAL, tokens1.get(x - 1)));
            x--;
            y--;
        }
        diffs.addAll(backwards);
        return diffs;
    }

    /**
     * Reads x for diagonal k from a step-d snapshot, or -1 for a diagonal outside -d to d.
     */
    private static int valueAt(int[] snapshot, int k, int d) {
        if (k < -d || k > d) {
            return -1;
        }
        return snapshot[k + d];
    }

    /**
     * Joins neighbouring pieces of one kind and puts the removed text of each change before the
     * inserted text.
     */
    private static void cleanupMerge(List<Diff> diffs) {
        List<Diff> merged = new ArrayList<Diff>();
        StringBuilder deleted = new StringBuilder();
        StringBuilder inserted = new StringBuilder();
        StringBuilder equal = new StringBuilder();
        // INSERT "x", DELETE "a", EQUAL "b", EQUAL "c" becomes DELETE "a", INSERT "x", EQUAL "bc":
        // changes are held back until an EQUAL or the end, and equalities until a change. Empty
        // pieces are dropped.
        for (Diff diff : diffs) {
            if (diff.text.length() == 0) {
                continue;
            }
            if (diff.operation == Operation.EQUAL) {
                if (deleted.length() != 0 || inserted.length() != 0) {
                    addChange(merged, deleted, inserted);
                }
                equal.append(diff.text);
            } else {
                if (equal.length() != 0) {
                    merged.add(new Diff(Operation.EQUAL, equal.toString()));
                    equal.setLength(0);
                }
                if (diff.operation == Operation.DELETE) {
                    deleted.append(diff.text);
                } else {
                    inserted.append(diff.text);
                }
            }
        }
        if (deleted.length() != 0 || inserted.length() != 0) {
            addChange(merged, deleted, inserted);
        }
        if (equal.length() != 0) {
            merged.add(new Diff(Operation.EQUAL, equal.toString()));
        }
        // The list is rewritten in place, so callers keep using the same object.
        diffs.clear();
        diffs.addAll(merged);
    }

    private static void addChange(List<Diff> merged, StringBuilder deleted, StringBuilder inserted) {
        if (deleted.length() != 0) {
            merged.add(new Diff(Operation.DELETE, deleted.toString()));
            deleted.setLength(0);
        }
        if (inserted.length() != 0) {
            merged.add(new Diff(Operation.INSERT, inserted.toString()));
            inserted.setLength(0);
        }
    }

    /**
     * Index of the first mismatch: "abc" and "abd" give 2; when one text is a prefix of the other,
     * the result is its length.
     */
    private static int commonPrefix(String text1, String text2) {
        int n = Math.min(text1.length(), text2.length());
        for (int i = 0; i < n; i++) {
            if (text1.charAt(i) != text2.charAt(i)) {
                return i;
            }
        }
        return n;
    }

    /**
     * Count of matching characters from the end: "xbc" and "ybc" give 2.
     */
    private static int commonSuffix(String text1, String text2) {
        int length1 = text1.length();
        int length2 = text2.length();
        int n = Math.min(length1, length2);
        for (int i = 1; i <= n; i++) {
            if (text1.charAt(length1 - i) != text2.charAt(length2 - i)) {
                return i - 1;
            }
        }
        return n;
    }

    /**
     * Each line keeps its '\n', and a last line without one runs to the end, so "a\nb" gives "a\n"
     * and "b"; joining the lines gives back the text, which join relies on.
     */
    private static List<String> splitLines(String text) {
        List<String> lines = new ArrayList<String>();
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf('\n', start);
            if (end == -1) {
                // Setting end to the last index makes the substring take the rest of the text.
                end = text.length() - 1;
            }
            lines.add(text.substring(start, end + 1));
            start = end + 1;
        }
        return lines;
    }

    /**
     * Ids are given out in first-seen order as the map's size, so they stay dense from 0.
     */
    private static int[] toIds(List<String> lines, Map<String, Integer> ids) {
        int[] result = new int[lines.size()];
        for (int i = 0; i < result.length; i++) {
            Integer id = ids.get(lines.get(i));
            if (id == null) {
                id = ids.size();
                ids.put(lines.get(i), id);
            }
            result[i] = id;
        }
        return result;
    }

    private static String join(List<String> tokens, int from, int to) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < to; i++) {
            sb.append(tokens.get(i));
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- patch

    /**
     * The patches that turn text1 into text2, each with Patch_Margin characters of context.
     */
    public LinkedList<Patch> patch_make(String text1, String text2) {
        LinkedList<Diff> diffs = diff_main(text1, text2);
        LinkedList<Patch> patches = new LinkedList<Patch>();
        Patch patch = null;
        // Offsets in text1 and text2 where the current diff starts: a DELETE advances only the
        // first, an INSERT only the second, an EQUAL both.
        int position1 = 0;
        int position2 = 0;
        int index = 0;
        for (Diff diff : diffs) {
            int length = diff.text.length();
            boolean last = index == diffs.size() - 1;
            if (diff.operation != Operation.EQUAL) {
                if (patch == null) {
                    patch = new Patch();
                    // A new patch takes up to Patch_Margin characters before the change from text1
                    // as leading context. That context is equal text, so start2 is position2 minus
                    // the same length.
                    int contextStart = Math.max(0, position1 - Patch_Margin);
                    String prefix = text1.substring(contextStart, position1);
                    patch.start1 = contextStart;
                    patch.start2 = position2 - prefix.length();
                    if (prefix.length() != 0) {
                        patch.diffs.add(new Diff(Operation.EQUAL, prefix));
                    }
                }
                patch.diffs.add(diff);
                if (diff.operation == Operation.DELETE) {
                    position1 += length;
                } else {
                    position2 += length;
                }
            } else {
                if (patch != null) {
                    // With Patch_Margin 4, an equality of up to 8 characters between two changes
                    // keeps both in one patch; a longer one, or one that ends the diff, closes the
                    // patch with its first 4 characters as trailing context.
                    if (length <= 2 * Patch_Margin && !last) {
                        patch.diffs.add(diff);
                    } else {
                        String suffix = diff.text.substring(0, Math.min(Patch_Margin, length));
                        patch.diffs.add(new Diff(Operation.EQUAL, suffix));
                        finish(patch);
                        patches.add(patch);
                        patch = null;
                    }
                }
                // Equalities outside any patch still advance both positions.
                position1 += length;
                position2 += length;
            }
            index++;
        }
        // A diff that ends in a change leaves a patch open, which is closed here without trailing
        // context.
        if (patch != null) {
            finish(patch);
            patches.add(patch);
        }
        return patches;
    }

    /**
     * length1 counts EQUAL and DELETE text, length2 EQUAL and INSERT text: EQUAL "abcd", DELETE
     * "e", INSERT "xy", EQUAL "fghi" gives 9 and 10.
     */
    private static void finish(Patch patch) {
        patch.length1 = 0;
        patch.length2 = 0;
        for (Diff diff : patch.diffs) {
            if (diff.operation != Operation.INSERT) {
                patch.length1 += diff.text.length();
            }
            if (diff.operation != Operation.DELETE) {
                patch.length2 += diff.text.length();
            }
        }
    }

    /**
     * An empty list gives an empty string, which patch_fromText reads back as no patches.
     */
    public String patch_toText(List<Patch> patches) {
        StringBuilder text = new StringBuilder();
        for (Patch patch : patches) {
            text.append(patch);
        }
        return text.toString();
    }

    /**
     * The length groups are empty when a coordinate was written without a comma, which coords does
     * for a length of 1.
     */
    private static final Pattern PATCH_HEADER =
            Pattern.compile("^@@ -(\\d+),?(\\d*) \\+(\\d+),?(\\d*) @@$");

    /**
     * Reads patches written by patch_toText.
     *
     * @throws IllegalArgumentException if the text is not in that form
     */
    public List<Patch> patch_fromText(String textline) throws IllegalArgumentException {
        LinkedList<Patch> patches = new LinkedList<Patch>();
        if (textline.length() == 0) {
            return patches;
        }
        // split drops trailing empty strings, and the body loop below skips blank lines inside the
        // text.
        String[] lines = textline.split("\n");
        int i = 0;
        while (i < lines.length) {
            Matcher m = PATCH_HEADER.matcher(lines[i]);
            // Every patch must begin with a matching header, so a line starting with '@' that is
            // not a full header fails here.
            if (!m.matches()) {
                throw new IllegalArgumentException("Invalid patch string: " + lines[i]);
            }
            Patch patch = new Patch();
            // Reverses coords: "@@ -382,8 +481,9 @@" gives start1 381, length1 8, start2 480 and
            // length2 9, and a ",0" length keeps the start as written.
            patch.start1 = Integer.parseInt(m.group(1));
            if (m.group(2).length() == 0) {
                patch.start1--;
                patch.length1 = 1;
            } else if (m.group(2).equals("0")) {
                patch.length1 = 0;
            } else {
                patch.start1--;
                patch.length1 = Integer.parseInt(m.group(2));
            }
            patch.start2 = Integer.parseInt(m.group(3));
            if (m.group(4).length() == 0) {
                patch.start2--;
                patch.length2 = 1;
            } else if (m.group(4).equals("0")) {
                patch.length2 = 0;
            } else {
                patch.start2--;
                patch.length2 = Integer.parseInt(m.group(4));
            }
            i++;
            while (i < lines.length) {
                String line = lines[i];
                if (line.length() == 0) {
                    i++;
                    continue;
                }
                char sign = line.charAt(0);
                // A line starting with '@' ends this body and is read next as a header.
                if (sign == '@') {
                    break;
                }
                // Only the first character is the sign, so an EQUAL piece that begins with spaces
                // still parses.
                String text = decodeURI(line.substring(1));
                if (sign == '-') {
                    patch.diffs.add(new Diff(Operation.DELETE, text));
                } else if (sign == '+') {
                    patch.diffs.add(new Diff(Operation.INSERT, text));
                } else if (sign == ' ') {
                    patch.diffs.add(new Diff(Operation.EQUAL, text));
                } else {
                    throw new IllegalArgumentException("Invalid patch mode '" + sign + "' in: " + text);
                }
                i++;
            }
            patches.add(patch);
        }
        // The runtime type is LinkedList, the type that patch_apply takes.
        return patches;
    }

    /**
     * Applies the patches to text.
     *
     * @return {the new text, boolean[] telling for each patch whether it was applied}
     */
    public Object[] patch_apply(LinkedList<Patch> patches, String text) {
        // Patches are applied in order to the text produced so far. A patch whose old text isn't
        // found keeps results false and leaves delta unchanged.
        boolean[] results = new boolean[patches.size()];
        int delta = 0;
        int index = 0;
        ListIterator<Patch> iterator = patches.listIterator();
        while (iterator.hasNext()) {
            Patch patch = iterator.next();
            StringBuilder before = new StringBuilder();
            StringBuilder after = new StringBuilder();
            // before is what the patch expects in the text, from its EQUAL and DELETE pieces;
            // after is what replaces it, from its EQUAL and INSERT pieces.
            for (Diff diff : patch.diffs) {
                if (diff.operation != Operation.INSERT) {
                    before.append(diff.text);
                }
                if (diff.operation != Operation.DELETE) {
                    after.append(diff.text);
                }
            }
            // start1 refers to the text the patch was made from; delta shifts it by the effect of
            // earlier patches, and the clamp keeps it inside the current text.
            int expected = Math.max(0, Math.min(text.length(), patch.start1 + delta));
            int location = locate(text, before.toString(), expected);
            if (location >= 0) {
                text = text.substring(0, location) + after
                        + text.substring(location + before.length());
                // Adds how far the match was from the expected place plus how much the text grew:
                // before "abcd" found at 12 where 10 was expected, with after "abXcd", adds 2 + 1
                // = 3.
                delta += (location - expected) + (after.length() - before.length());
                results[index] = true;
            }
            index++;
        }
        return new Object[]{text, results};
    }

    /**
     * Where pattern stands in text nearest to expected, or -1.
     */
    private static int locate(String text, String pattern, int expected) {
        // An empty pattern, as for a patch that only inserts and has no context, applies exactly
        // at expected.
        if (pattern.length() == 0) {
            return expected;
        }
        // Fast path for a match right where it was expected.
        if (text.startsWith(pattern, expected)) {
            return expected;
        }
        // indexOf finds the first match at or after expected, and lastIndexOf the last match
        // starting at or before it.
        int after = text.indexOf(pattern, expected);
        int before = text.lastIndexOf(pattern, expected);
        if (after < 0) {
            return before;
        }
        if (before < 0) {
            return after;
        }
        // Ties go to the earlier match: expected 10 with matches at 7 and 13 picks 7. Only a
        // pattern absent from the text gives -1.
        return expected - before <= after - expected ? before : after;
    }

    // ---------------------------------------------------------------- text form

    private static String encodeURI(String text) {
        try {
            // URLEncoder writes spaces as '+' and escapes a real '+' as %2B, so replacing '+'
            // first yields literal spaces, and %2B turns back into '+' only afterwards. Swapping
            // those two steps would turn every real '+' into a space. The other replacements keep
            // common punctuation readable.
            return URLEncoder.encode(text, "UTF-8").replace('+', ' ')
                    .replace("%21", "!").replace("%7E", "~").replace("%27", "'")
                    .replace("%28", "(").replace("%29", ")").replace("%3B", ";")
                    .replace("%2F", "/").replace("%3F", "?").replace("%3A", ":")
                    .replace("%40", "@").replace("%26", "&").replace("%3D", "=")
                    .replace("%2B", "+").replace("%24", "$").replace("%2C", ",")
                    .replace("%23", "#");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this is not expected to occur.
            throw new Error("This system does not support UTF-8.", e);
        }
    }

    private static String decodeURI(String text) {
        try {
            // URLDecoder reads '+' as a space, so literal pluses are escaped to %2B first; spaces
            // left literal by encodeURI pass through unchanged.
            return URLDecoder.decode(text.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new Error("This system does not support UTF-8.", e);
        } catch (IllegalArgumentException e) {
            // A malformed % escape is reported together with the text that holds it.
            throw new IllegalArgumentException("Illegal escape in patch_fromText: " + text, e);
        }
    }
}
