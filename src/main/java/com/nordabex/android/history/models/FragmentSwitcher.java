/*
 * Swaps the fragment shown in one container view and remembers which fragment, tag and title are
 * current. switchFragment replaces the container's content in a FragmentManager transaction, sets
 * the optional ActionBar title, stores the new state and then notifies the optional callback. The
 * getters report that stored state.
 */
package com.nordabex.android.history.models;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v7.app.ActionBar;

public class FragmentSwitcher {

    //<editor-fold desc="// Fragment Switcher Callback">

        public interface FragmentSwitcherCallback {
            /**
             * Called after each switch with the same tag, title and fragment that were passed to
             * switchFragment.
             */
            void onFragmentSwitched(String fragTag, String fragTitle, Fragment fragment);
        }

    //</editor-fold>

    //<editor-fold desc="// Class Members">

        private FragmentManager mFragMan;
        private ActionBar mActionBar;
        private FragmentSwitcherCallback mCallback;
        private Fragment mCurrFragment;
        /**
         * Only switchFragment sets these, so they stay null until the first switch; hasFragment
         * tests mCurrFragment for that.
         */
        private String mCurrFragTag, mCurrFragTitle;
        private int mFragContainerResId;

    //</editor-fold>

    //<editor-fold desc="// (Constructor)">

        public FragmentSwitcher(FragmentManager fragMan, int fragContainerResId) {
            // The shorter constructors chain to the four-argument one with nulls. The ActionBar
            // and callback may be null, and every use of them is guarded.
            this(fragMan, fragContainerResId, null, null);
        }

        public FragmentSwitcher(FragmentManager fragMan, int fragContainerResId,
                                ActionBar actionBar) {
            this(fragMan, fragContainerResId, actionBar, null);
        }

        public FragmentSwitcher(FragmentManager fragMan, int fragContainerResId,
                                ActionBar actionBar, FragmentSwitcherCallback callback) {
            mFragMan = fragMan;
            mFragContainerResId = fragContainerResId;
            mActionBar = actionBar;
            mCallback = callback;
        }

    //</editor-fold>

    //<editor-fold desc="// Public Methods">

        public void setCallback(FragmentSwitcherCallback callback) {
            mCallback = callback;
        }

        public String getCurrFragmentTag() {
            return mCurrFragTag;
        }

        public String getCurrFragmentTitle() {
            return mCurrFragTitle;
        }

        public Fragment getCurrFragment() {
            return mCurrFragment;
        }

        public boolean hasFragment() {
            return (mCurrFragment != null);
        }

        //---------------------------------------------------------------

        public void switchFragment(String fragmentTag, String fragmentTitle, Fragment fragment) {
            FragmentTransaction fragTransaction = mFragMan.beginTransaction();
            // replace drops whatever fragments are in the container and adds the new one under
            // fragmentTag. commit only schedules the change, so the view updates after this method
            // returns.
            fragTransaction.replace(mFragContainerResId, fragment, fragmentTag);
            fragTransaction.commit();

            if (mActionBar != null)
                mActionBar.setTitle(fragmentTitle);

            // The state is updated once commit is called, not once the transaction has run, so the
            // getters already report the new fragment before it is attached.
            mCurrFragTag = fragmentTag;
            mCurrFragTitle = fragmentTitle;
            mCurrFragment = fragment;

            if (mCallback != null)
                mCallback.onFragmentSwitched(fragmentTag, fragmentTitle, fragment);
        }


    //</editor-fold>
}
