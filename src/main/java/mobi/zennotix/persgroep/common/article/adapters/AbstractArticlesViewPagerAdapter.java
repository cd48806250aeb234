/*
 * Pages through articles, one page per cursor row. Each page's fragment is built lazily from that
 * row's id and position and cached in an array sized to the cursor. swapCursor supplies the cursor
 * and replaces the cache, so it must run before pages are requested. setPrimaryItem tracks the
 * shown page, tells each cached fragment the new position, and marks the shown page and its
 * neighbours as user-visible and the others not.
 */
package mobi.zennotix.persgroep.common.article.adapters;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import mobi.zennotix.android.common.utils.Log;
import mobi.zennotix.persgroep.common.article.fragments.AbstractArticleFragment;
import mobi.zennotix.persgroep.common.article.interfaces.OnFragmentVisibilityChangeListener;

public abstract class AbstractArticlesViewPagerAdapter extends FragmentStatePagerAdapter
{
    protected AbstractArticleFragment[] fragments;
    protected Cursor cursor;

    private int currentPosition = -1;

    public AbstractArticlesViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position)
    {
        String articleId = getArticleId(position);
        // A missing cursor or row gives no fragment for this page.
        if(articleId == null) return null;

        // Relies on the array from swapCursor covering every position below getCount.
        if(fragments[position] == null)
        {
            try
            {
                Bundle args = new Bundle();
                args.putString(AbstractArticleFragment.EXTRA_ARTICLE_ID, articleId);
                args.putInt(AbstractArticleFragment.EXTRA_POSITION, position);
                fragments[position] = getArticleFragment(args);
            }
            catch (InstantiationException e)
            {
                // On a failed build the slot stays null, so null is returned and the next call
                // tries again.
                Log.e(getClass().getSimpleName(), e.getMessage());
            }
            catch (IllegalAccessException e)
            {
                Log.e(getClass().getSimpleName(), e.getMessage());
            }
        }

        return fragments[position];
    }

    public String getArticleId(int position)
    {
        // Move cursor to appropriate position
        if (cursor == null || !cursor.moveToPosition(position)) return null;

        // Return Id
        return getArticleId(cursor);
    }

    public abstract String getArticleId(Cursor cursor);

    public abstract AbstractArticleFragment getArticleFragment(Bundle args)
            throws InstantiationException, IllegalAccessException;

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object)
    {
        super.setPrimaryItem(container, position, object);

        // Acts only when the shown page changes, so repeated calls for the same page do not notify
        // fragments again.
        if(fragments != null && position != currentPosition && fragments.length > 0)
        {
            currentPosition = position;
            // A page the pager kept across a cursor swap or a restore was not made by getItem.
            if(fragments[position] == null) fragments[position] = (AbstractArticleFragment) object;
            fragments[position].setUserVisibleHint(true);
            for(int i = 0; i < fragments.length; i++)
            {
                if(fragments[i] != null && fragments[i] instanceof OnFragmentVisibilityChangeListener)
                {
                    fragments[i].onFragmentVisibilityChange(position);
                }

                // With position 3 shown, pages 2 and 4 keep a true hint and pages 0, 1, 5 and
                // beyond get false.
                if(fragments[i] != null && (i >= position - 1 && i <= position + 1) && i != position)
                {
                    fragments[i].setUserVisibleHint(true);
                }
                else if (fragments[i] != null && position != i)
                {
                    fragments[i].setUserVisibleHint(false);
                }
            }
        }
    }

    @Override
    public int getCount()
    {
        return (cursor == null ? 0 : cursor.getCount());
    }

    public void swapCursor(Cursor c)
    {
        this.cursor = c;
        // A fresh array drops all cached fragments, so they are rebuilt for the new rows. A null
        // cursor leaves no pages.
        this.fragments = new AbstractArticleFragment[cursor == null ? 0 : cursor.getCount()];
        this.notifyDataSetChanged();
    }

    public boolean hasNextFragment(int position)
    {
        // With 5 rows, position 3 has a next page and position 4 does not.
        return (cursor != null && position + 1 < cursor.getCount());
    }
}
