/*
 * Feeds four fragment pages to a pager. Index 0 gives a PlayListFragment built through its
 * newInstance, 1 a PlayingFragment, 2 a LivePlayingFragment, and any other index a
 * FavListFragment.
 */
package app.audio.list;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentPagerAdapter;

import com.pribeno.apps.bolero99player.ui.playList.FavListFragment;
import com.pribeno.apps.bolero99player.ui.playList.PlayListFragment;
import com.pribeno.apps.bolero99player.ui.playing.PlayingFragment;
import com.pribeno.apps.bolero99player.ui.share.LivePlayingFragment;

import kotlin.jvm.internal.Intrinsics;

public final class MainPagerAdapter extends FragmentPagerAdapter {
    /**
     * Must match the indexes getItem() handles, 0 to 3.
     */
    public final int pageCount = 4;

    @Override
    public int getCount() {
        return this.pageCount;
    }

    @Override
    public Fragment getItem(int i) {
        if (i != 0) {
            // Any index of 3 or more, or a negative one, falls through to FavListFragment, so
            // raising pageCount without extending this chain would repeat that page.
            return i != 1 ? i != 2 ? new FavListFragment() : new LivePlayingFragment() : new PlayingFragment();
        }
        return new PlayListFragment().newInstance();
    }

    public MainPagerAdapter(androidx.fragment.app.FragmentManager fragmentManager) {
        super(fragmentManager);
        // A null manager makes throwNpe throw once the super call has run.
        if (fragmentManager == null) {
            Intrinsics.throwNpe();
            throw null;
        }
    }
}
