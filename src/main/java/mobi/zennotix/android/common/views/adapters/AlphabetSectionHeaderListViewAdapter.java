package mobi.zennotix.android.common.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mobi.zennotix.android.common.R;

//this adapter will take a list of AlphabetIndexerObjects and display them correctly. It will add an indexed sectioned header for the first and all next characters of a certain alphabet
//e.g.
// section 'a' (amount: 2)
//  - Alpha
//  - Alpha 2
// section 'b' (amount: 1) (this will be shown, even if showEmptySections returns false)
//  - Bravo
// section 'c' (amount: 0) (only if showEmptySections returns true)
// section 'd' (amount: 1)
//  - Delta

public abstract class AlphabetSectionHeaderListViewAdapter extends BaseAdapter implements SectionIndexer {
    //<editor-fold desc="Description">
    private static final String alphabet = " ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * View types must stay 0 and 1, below the count of 2 returned by getViewTypeCount.
     */
    private static final int viewType_header = 0;
    private static final int viewType_row = 1;

    protected LayoutInflater layoutInflater;

    private StringAlphabetIndexer stringAlphabetIndexer;
    /**
     * Holds Header objects mixed with the caller's items; every adapter position indexes this
     * list.
     */
    private List<Object> listData;
    private AlphabetComparator alphabetComparator;
    //</editor-fold>

    //<editor-fold desc="Constructors methods">
    public AlphabetSectionHeaderListViewAdapter(Context inContext) {
        // The default alphabet starts with a space, so entries that do not start with A to Z have
        // a section of their own ahead of the letters.
        this.stringAlphabetIndexer = new StringAlphabetIndexer(AlphabetSectionHeaderListViewAdapter.alphabet);
        this.layoutInflater = LayoutInflater.from(inContext);
        this.listData = new ArrayList<>();
        this.alphabetComparator = new AlphabetComparator();
    }
    //</editor-fold>

    //<editor-fold desc="SectionIndexer methods">
    @Override
    public final int getPositionForSection(int inSection) {
        // The list position of the section's header: its item position shifted by the headers
        // before it.
        return inSection + stringAlphabetIndexer.getPositionForSection(inSection);
    }

    @Override
    public final int getSectionForPosition(int inPosition) {
        // The last section whose header lies at or before the list position.
        int section = 0;
        while(section + 1 < getSections().length && getPositionForSection(section + 1) <= inPosition) {
            section++;
        }
        return section;
    }

    @Override
    public final Object[] getSections() {
        return this.stringAlphabetIndexer.getSections();
    }
    //</editor-fold>

    //<editor-fold desc="Data methods">
    public final void setData(List<? extends StringAlphabetIndexer.AlphabetIndexerObject> inItemList) {
        // A null list is treated as empty, which gives no items and no headers.
        if(inItemList == null) {
            inItemList = new ArrayList<>();
        }

        //sort inItemList by the given String
        Collections.sort(inItemList, this.alphabetComparator);

        // The caller's list has already been sorted in place, case-insensitively, so an
        // unmodifiable list throws here. Sorting keeps entries with the same first character next
        // to each other, which the previousCharacter check relies on.
        if(!this.showEmptySections()) {
            //when sections with no data should not be shown
            //here we build a string with only the first characters occurring in the entries
            //so the alphabetIndexer will not generate a section for a character no entry starts with
            // idea is that, for the list of items {"Alpha", "Delta", "Gamma", "Gamma 2", "Hotel"}, only the alphabet string "ADGH" will be used

            StringBuilder stringBuilder = new StringBuilder();
            // Starts as null, so the first entry never equals it and is always examined.
            Character previousCharacter = null;

            //iterate through all the entries in this list
            for(StringAlphabetIndexer.AlphabetIndexerObject object : inItemList) {
                //grab a string for this entry
                String string = object.getAlphabetIndexerString();

                //make sure the string is at least 1 character long
                if(string.length() == 0) {
                    // An empty string becomes a space, so charAt(0) cannot fail and the entry
                    // counts as a non-letter.
                    string = " ";
                }

                //grab the first character of this string
                Character currentCharacter = string.substring(0, 1).charAt(0);

                //when the current character differs from the previous character (and only then),
                // check if this character is a letter, if so, check if the string builder with all characters contains this letter already
                // - if not, add it, otherwise, don't
                //if it is not a letter (e.g. 4, ?, !, ...), check if the string builder already has an empty character (we only need this character once) - if not, add this character

                if(!currentCharacter.equals(previousCharacter)) { //when the current character differs from the previous character
                    // Character.isLetter also accepts letters outside A to Z, so an entry such as
                    // "Éclair" gets its own section.
                    if(Character.isLetter(currentCharacter)) { //the character is a letter
                        if(stringBuilder.toString().toUpperCase().indexOf(Character.toUpperCase(currentCharacter)) == -1) { //check if stringBuilder already contains that character, in either case

                            stringBuilder.append(currentCharacter.toString()); //and if not, append the character
                        }
                    }
                    else { //the character is not a letter
                        // All non-letters share a single space section.
                        if(stringBuilder.indexOf(" ") == -1) { //check if stringBuilder already contains a space

                            stringBuilder.append(" "); //and if not, append one
                        }
                    }
                }

                previousCharacter = currentCharacter;
            }

            // This only happens when empty sections are hidden; otherwise the alphabet set earlier
            // stays in use. It must be set before setData below, because sections are derived from
            // it.
            this.stringAlphabetIndexer.setAlphabet(stringBuilder.toString());
        }

        this.stringAlphabetIndexer.setData(inItemList);

        // The list is cleared and refilled rather than replaced, so the instance returned by
        // getData stays the same.
        this.listData.clear();
        this.listData.addAll(inItemList);

        //the listData currently contains all the items we will display, but no headers yet.
        //the stringAlphabetIndexer determines where one section ends and the next begins (and what to display as section header)

        int sections = getSections().length;
        for(int i = 0; i < sections; i++) { //iterate through all the sections
            // For example, if the indexer puts sections at item positions 0, 1, 2 and 4, the
            // headers land at 0, 2, 4 and 7 of the final list.
            int currentIndex = getPositionForSection(i); //index where the header of this section goes, shifted by the headers already inserted

            // Section names are cast to String. An empty name is shown as "#".
            String sectionName = (String) getSections()[i];
            if(sectionName.equals("")) {
                sectionName = "#";
            }

            Header header = new Header(sectionName); //create a new header with specified section name
            this.listData.add(currentIndex, header); //and add it at the current index
        }

        //notify the viewAdapter about the changes
        this.notifyDataSetChanged();
    }

    public final List<Object> getData() {
        return this.listData;
    }

    /**
     * Sorts case-insensitively. A null indexer string throws NullPointerException.
     */
    private class AlphabetComparator implements Comparator<StringAlphabetIndexer.AlphabetIndexerObject> {
        @Override
        public int compare(StringAlphabetIndexer.AlphabetIndexerObject lhs, StringAlphabetIndexer.AlphabetIndexerObject rhs) {
            return lhs.getAlphabetIndexerString().compareToIgnoreCase(rhs.getAlphabetIndexerString());
        }
    }
    //</editor-fold>

    //<editor-fold desc="ListView specific">
    @Override
    public final int getCount() {
        return this.listData.size();
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        Object objectAtPosition = this.listData.get(position);

        if(objectAtPosition instanceof Header) {
            return viewType_header;
        }
        else {
            return viewType_row;
        }
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers are disabled so they cannot be clicked or selected.
        int type = getItemViewType(position);

        switch(type) {
            case viewType_header:
                return false;

            default:
                return true;
        }
    }

    @Override
    public final boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public Object getItem(int position) {
        return this.listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, which is why hasStableIds reports false.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int type = this.getItemViewType(position);
        View view;

        switch(type) {
            case viewType_header:
                Header header = (Header) this.listData.get(position);
                view = this.getHeaderView(header.title, convertView, parent);
                break;

            default:
                Object item = this.listData.get(position);
                view = this.getRowView(position, item, convertView, parent);
                break;
        }

        return view;
    }
    //</editor-fold>

    //<editor-fold desc="Object classes / other methods">
    private class Header {
        public String title;

        private Header(String title) {
            this.title = title;
        }
    }

    static class HeaderViewHolder {
        TextView textViewTitle;
    }

    protected View getHeaderView(String inTitle, View inExistingView, ViewGroup inViewGroup) {
        HeaderViewHolder headerViewHolder;

        // A fresh view stores its holder in the tag. Recycled header views come back with the same
        // tag because header and row types are recycled separately.
        if(inExistingView == null) {
            headerViewHolder = new HeaderViewHolder();
            inExistingView = this.layoutInflater.inflate(R.layout.listview_headersection, inViewGroup, false);
            inExistingView.setTag(headerViewHolder);
            headerViewHolder.textViewTitle = (TextView) inExistingView.findViewById(R.id.textView_title);
        }
        else {
            headerViewHolder = (HeaderViewHolder) inExistingView.getTag();
        }

        headerViewHolder.textViewTitle.setText(inTitle);

        return inExistingView;
    }

    public abstract boolean showEmptySections(); //Sub classes will have to implement whether they want empty sections to be shown or not

    protected abstract View getRowView(int inRowPosition, Object inItemAtRowPosition, View inExistingView, ViewGroup inViewGroup);
    //</editor-fold>
}
