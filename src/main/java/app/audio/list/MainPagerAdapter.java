package app.audio.list;

import androidx.fragment.app.Fragment;

import c.m.d.p;

import com.pribeno.apps.bolero99player.ui.playList.FavListFragment;
import com.pribeno.apps.bolero99player.ui.playList.PlayListFragment;
import com.pribeno.apps.bolero99player.ui.playing.PlayingFragment;
import com.pribeno.apps.bolero99player.ui.share.LivePlayingFragment;

import i.v.d.g_2;

public final class MainPagerAdapter extends p {
    /**
     * Must match the indexes b() handles, 0 to 3.
     */
    public final int pageCount = 4;

    @Override
    public int a() {
        return this.pageCount;
    }

    @Override
    public Fragment b(int i) {
        // 0 gives PlayListFragment, 1 PlayingFragment, 2 LivePlayingFragment. Every other index, 3
        // and anything out of range alike, gets FavListFragment.
        if (i != 0) {
            return i != 1 ? i != 2 ? new FavListFragment() : new LivePlayingFragment() : new PlayingFragment();
        }
        return new PlayListFragment().newInstance();
    }

    public MainPagerAdapter(c.m.d.l_2 fragmentManager) {
        super(fragmentManager);
        if (fragmentManager == null) {
            g_2.a();
            throw null;
        }
    }
}
