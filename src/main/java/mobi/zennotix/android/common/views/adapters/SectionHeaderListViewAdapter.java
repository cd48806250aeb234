package mobi.zennotix.android.common.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.zennotix.android.common.R;

//This adapter doesn't sort items alphabetically. Instead, the subclass will provide in which sections the items are located.
//e.g. for a list of cars: Renault, Audi, Ford, Mercedes, Seat, this will be the result
// - European Cars
//  - Renault
//  - Audi
//  - Seat
// - American Cars
//  - Ford

public abstract class SectionHeaderListViewAdapter extends BaseAdapter {

    static class HeaderViewHolder {
        TextView textViewTitle;
    }

    /**
     * Maps a flat list position to a header or a row. originalIndex is -1 for headers. For rows it
     * is the row's index over all sections, headers not counted.
     */
    public final class RowDescriptor {

        public static final int viewType_header = 0;
        public static final int viewType_row = 1;

        public int type;
        public int section;
        public int originalIndex;

        private RowDescriptor(int inType, int inSection, int inOriginalIndex) {
            this.type = inType;
            this.section = inSection;
            this.originalIndex = inOriginalIndex;
        }
    }

    protected LayoutInflater layoutInflater;
    private List<RowDescriptor> rowTypeCache;

    public SectionHeaderListViewAdapter(Context context) {
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public final void notifyDataSetChanged() {
        // The cache is rebuilt lazily on the next getCount call.
        this.rowTypeCache = null; //We need to invalidate the cache.
        super.notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        // Every section gets a header, even an empty one. For example, sections with 3 and 1 rows
        // give header 0, rows 0 to 2, header 1, row 0, which is a count of 6.
        if(this.rowTypeCache == null) {
            this.rowTypeCache = new ArrayList<>();
            int rowCount = 0;
            // The section and row counts are asked again on every loop iteration, so they must
            // stay constant while the cache is being built.
            for(int section = 0; section < this.getNumberOfSections(); section++) {
                this.rowTypeCache.add(new RowDescriptor(RowDescriptor.viewType_header, section, -1));
                for(int i = 0; i < this.getNumberOfRowsInSection(section); i++) {
                    this.rowTypeCache.add(new RowDescriptor(RowDescriptor.viewType_row, section, rowCount));
                    rowCount++;
                }
            }
        }

        return rowTypeCache.size();
    }

    @Override
    public final Object getItem(int position) {
        // This and the other position lookups read the cache directly. They need getCount to have
        // rebuilt it since the last notifyDataSetChanged; otherwise the cache is null and they
        // throw NullPointerException.
        RowDescriptor rowDescriptor = this.rowTypeCache.get(position);
        // For a header, the RowDescriptor itself is returned as the item.
        Object result = rowDescriptor;

        switch(rowDescriptor.type) {
            case RowDescriptor.viewType_header:
                break;

            case RowDescriptor.viewType_row:
                result = getRowItem(rowDescriptor.originalIndex);
                break;
        }

        return result;
    }

    @Override
    public final long getItemId(int inPosition) {
        RowDescriptor rowDescriptor = this.rowTypeCache.get(inPosition);

        switch(rowDescriptor.type) {
            case RowDescriptor.viewType_header:
                // A header's id is its section number.
                return rowDescriptor.section;

            case RowDescriptor.viewType_row:
                return this.getRowItemId(rowDescriptor.originalIndex);

            default:
                return rowDescriptor.section;
        }
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        return this.rowTypeCache.get(position).type;
    }

    @Override
    public final boolean isEnabled(int inPosition) {
        // Headers are not selectable, which is why areAllItemsEnabled returns false.
        return this.getItemViewType(inPosition) != RowDescriptor.viewType_header;
    }

    @Override
    public final boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final View getView(int inPosition, View inExistingView, ViewGroup inViewGroup) {

        RowDescriptor rowDescriptor = this.rowTypeCache.get(inPosition);
        View view;

        switch(rowDescriptor.type) {
            case RowDescriptor.viewType_header:
                view = this.getHeaderView(rowDescriptor.section, inExistingView, inViewGroup);
                break;

            case RowDescriptor.viewType_row:
            // Any unknown type is drawn as a row.
            default:
                view = this.getRowView(rowDescriptor.originalIndex, rowDescriptor.section, inExistingView, inViewGroup);
                break;
        }

        return view;
    }

    //input:    'section' of 'this' adapter that represents the section that holds an view
    //          existingView provides the view element (if null, inflate new view, otherwise, reuse it)
    //returns:  View for header
    protected View getHeaderView(int section, View inExistingView, ViewGroup inViewGroup) {
        HeaderViewHolder headerViewHolder;

        // A fresh view stores its holder in the tag so a recycled header skips findViewById.
        if(inExistingView == null) {
            headerViewHolder = new HeaderViewHolder();
            inExistingView = this.layoutInflater.inflate(R.layout.listview_headersection, inViewGroup, false);
            inExistingView.setTag(headerViewHolder);
            headerViewHolder.textViewTitle = (TextView) inExistingView.findViewById(R.id.textView_title);
        }
        else {
            headerViewHolder = (HeaderViewHolder) inExistingView.getTag();
        }

        String title = this.getSectionTitle(section);
        headerViewHolder.textViewTitle.setText(title);

        return inExistingView;
    }

    //input:    'originalIndex' of 'this' adapter that represents the item that has to be shown
    //          'section' of 'this' adapter that represents the section where the itemRow is located
    //          inExistingView provides the view element (if null, inflate new view, otherwise, reuse it)
    //returns:  View for itemRow 'originalIndex' in 'section'
    protected abstract View getRowView(int originalIndex, int section, View inExistingView, ViewGroup inViewGroup);

    //input:    'originalIndex' of 'this' adapter that represents the item that has to be shown
    //returns:  Long value representing the id for the item displayed in row 'originalIndex' of this adapter
    public abstract long getRowItemId(int originalIndex);

    //input:    'section' of 'this' adapter that represents the section where to find the num rows
    //returns:  Size of given section, or 0 if section doesn't exist
    public abstract int getNumberOfRowsInSection(int section);

    //returns:  Number of sections this adapter holds
    public abstract int getNumberOfSections();

    //input:    'originalIndex' of 'this' adapter that represents the item that has to be shown
    //returns:  Object located at 'originalIndex' within 'this' adapter, return null if there is no object located at 'originalIndex' within 'this' adapter
    public abstract Object getRowItem(int originalIndex);

    //input:    'section' of 'this' adapter that represents the section where the associated title is located
    //returns:  String title for a certain section, return empty title when the section number is not in [0, getNumberOfSections()]
    public abstract String getSectionTitle(int section);
}
