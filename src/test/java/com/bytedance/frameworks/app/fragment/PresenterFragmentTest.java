/*
 * Checks the order in which PresenterFragment calls its setup hooks and its presenter's lifecycle,
 * by having every override append its name to the shared CALLS list. The first test adds a
 * ListFragment and destroys the activity, expecting the presenter to be created before the view
 * hooks and to end with onDestroy then detach. The second puts the fragment on the back stack
 * behind a plain Fragment and pops it back. It expects the view hooks to run again, followed by a
 * new createPresenter and onStart.
 */
package com.bytedance.frameworks.app.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bytedance.frameworks.base.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PresenterFragmentTest {
    /**
     * This list is static and shared by both tests, so each test clears it before the calls it
     * compares.
     */
    static final List<String> CALLS = new ArrayList<>();

    /**
     * Each override only logs its name, so CALLS shows the order in which the fragment drives the
     * presenter.
     */
    public static class ListPresenter extends BasePresenter {
        ListPresenter(Context context) {
            super(context);
        }

        @Override
        public void onStart() {
            CALLS.add("presenter.onStart");
        }

        @Override
        public void onDestroy() {
            CALLS.add("presenter.onDestroy");
        }

        @Override
        public void detach() {
            CALLS.add("presenter.detach");
        }
    }

    /**
     * Public and static with a default constructor, as a fragment must be for the fragment manager
     * to recreate it.
     */
    public static class ListFragment extends PresenterFragment<ListPresenter> {
        @Override
        public ListPresenter createPresenter(Context context) {
            CALLS.add("createPresenter");
            return new ListPresenter(context);
        }

        @Override
        public int getLayoutId() {
            // A platform layout is enough, since the hooks ignore the view's content.
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void initViews(View view) {
            CALLS.add("initViews");
        }

        @Override
        public void initBeforeViews() {
            CALLS.add("initBeforeViews");
        }

        @Override
        public void initData(View view, Bundle savedInstanceState) {
            CALLS.add("initData");
        }

        @Override
        public void initListeners(View view) {
            CALLS.add("initListeners");
        }
    }

    @Test
    public void fragmentBuildsItsLayoutAndDrivesItsPresenter() {
        CALLS.clear();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ListFragment()).commitNow();
        controller.pause().stop().destroy();
        assertEquals(List.of("createPresenter", "initViews", "initBeforeViews", "initData", "initListeners",
                "presenter.onStart", "presenter.onDestroy", "presenter.detach"), CALLS);
    }

    @Test
    public void fragmentBackFromTheBackStackGetsAFreshPresenter() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentManager manager = controller.get().getSupportFragmentManager();
        manager.beginTransaction().add(android.R.id.content, new ListFragment()).commitNow();
        manager.beginTransaction().replace(android.R.id.content, new Fragment())
                .addToBackStack(null).commit();
        manager.executePendingTransactions();
        // Clearing here means only the calls made when returning to the list fragment are
        // compared.
        CALLS.clear();
        manager.popBackStackImmediate();
        // On return, the view hooks run first and createPresenter follows them, the reverse of the
        // first creation order.
        assertEquals(List.of("initViews", "initBeforeViews", "initData", "initListeners",
                "createPresenter", "presenter.onStart"), CALLS);
    }
}
