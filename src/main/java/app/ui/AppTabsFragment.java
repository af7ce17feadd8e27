/*
 * Hosts two child fragments, installed apps and system apps, as tabs in a ViewPager tied to a
 * TabLayout, and adds a search action to the menu. Search opens AppSearchActivity for a result,
 * and onActivityResult hands any result to every child fragment, so each child decides what to do
 * with it.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import in.elratra.notification.history.R;
import in.elratra.notification.history.activity.AppSearchActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class AppTabsFragment extends Fragment {

    public ViewPager viewPager;
    private TabLayout tabLayout;

    private void bindViews(View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.pager);
    }

    /**
     * bindViews must run before setupViewPager, which needs the pager; setupWithViewPager comes
     * after the adapter is set so tabs take their titles from getPageTitle.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_settings,
                container, false);

        bindViews(rootView);

        setHasOptionsMenu(true);

        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);

        return rootView;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.search:
                Intent intent = new Intent(getActivity(), AppSearchActivity.class);
                // Uses request code 100. onActivityResult passes the result on to each fragment in
                // getChildFragmentManager().getFragments().
                startActivityForResult(intent, 100);
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    private void setupViewPager(ViewPager viewPager) {

        // Pages are children of this fragment, which is why results are forwarded through
        // getChildFragmentManager.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new InstalledAppsFragment(), "Installed Apps");
        adapter.addFragment(new SystemAppsFragment(), "System Apps");
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        // The inflated menu holds a delete action that this screen never uses.
        menu.findItem(R.id.action_delete).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarded for every request code, not only 100.
        for (Fragment frag : getChildFragmentManager().getFragments()) {
            frag.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * fragments and titles are parallel lists filled together by addFragment, so position 0 gives
     * the installed apps page and its title, and position 1 the system apps page.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

    }

}
