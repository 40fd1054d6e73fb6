/*
 * Pairs each added fragment with its title in two parallel lists, so one page index selects both,
 * and serves them to a ViewPager.
 */
package co.edu.meltatro.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adaptador del ViewPager: una pestaña por cada fragmento agregado, con su titulo.
 */
public class TabAdapter extends FragmentStatePagerAdapter {

    /**
     * Shares its index with titles; addFragment appends to both lists, so they stay equal in
     * length.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public TabAdapter(FragmentManager fragmentManager) {
        // Only the visible page's fragment is resumed; the other pages stay started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getCount() {
        // The count follows the fragments list, so pages added after the adapter is attached need
        // a notifyDataSetChanged call to show.
        return fragments.size();
    }
}
