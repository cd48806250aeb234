/*
 * Maps between list positions and alphabet sections for a fast-scroll list. Both directions
 * compare the upper-cased first character of an item's string with an alphabet character.
 * getPositionForSection scans from the top for the first item not before the letter, and
 * getSectionForPosition scans the alphabet for an exact match. Each scan is linear in the size of
 * the list or the alphabet.
 */
package mobi.zennotix.android.common.views.adapters;

import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.List;

/**
 * Like android.widget.AlphabetIndexer, over a list sorted case-insensitively by
 * getAlphabetIndexerString. Each character of the alphabet is a section, compared case-insensitively
 * with the first character of the strings; a section that is no letter is named "".
 */
public class StringAlphabetIndexer implements SectionIndexer {

    public interface AlphabetIndexerObject {
        String getAlphabetIndexerString();
    }

    private String alphabet;
    private String[] sections;
    /**
     * Starts empty, so lookups before setData give position 0 or section 0 instead of failing.
     */
    private List<? extends AlphabetIndexerObject> data = new ArrayList<>();

    public StringAlphabetIndexer(String inAlphabet) {
        setAlphabet(inAlphabet);
    }

    public void setAlphabet(String inAlphabet) {
        this.alphabet = inAlphabet;
        // One section per alphabet character, so a section index is a character index into
        // alphabet.
        this.sections = new String[inAlphabet.length()];
        for(int i = 0; i < inAlphabet.length(); i++) {
            char letter = inAlphabet.charAt(i);
            this.sections[i] = Character.isLetter(letter) ? String.valueOf(letter) : "";
        }
    }

    public void setData(List<? extends AlphabetIndexerObject> inData) {
        this.data = inData;
    }

    private int compare(int inPosition, char inLetter) {
        String string = this.data.get(inPosition).getAlphabetIndexerString();
        // An empty string compares as a space, which comes before digits and letters.
        char first = string.length() == 0 ? ' ' : string.charAt(0);
        // Upper-casing both sides makes the match case-insensitive. Character.compare gives the
        // difference of the chars, so only its sign and zero matter.
        return Character.compare(Character.toUpperCase(first), Character.toUpperCase(inLetter));
    }

    /**
     * @return the first position whose string starts at or after the section's letter, or the size
     * of the list when there is none
     */
    @Override
    public int getPositionForSection(int inSection) {
        char letter = this.alphabet.charAt(inSection);
        for(int i = 0; i < this.data.size(); i++) {
            // Relies on the sorted order: with Apple, Banana, Dog, section C gives position 2,
            // Dog.
            if(compare(i, letter) >= 0) {
                return i;
            }
        }
        // Past every item, for example section Z on a list that ends at M.
        return this.data.size();
    }

    /**
     * @return the section of the first character at inPosition, or 0 when the alphabet lacks it
     */
    @Override
    public int getSectionForPosition(int inPosition) {
        for(int i = 0; i < this.alphabet.length(); i++) {
            if(compare(inPosition, this.alphabet.charAt(i)) == 0) {
                return i;
            }
        }
        // An item whose character is not in the alphabet, such as a digit with a letters-only
        // alphabet, is put in section 0.
        return 0;
    }

    @Override
    public Object[] getSections() {
        return this.sections;
    }
}
