package com.solmelix.baizhehui;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * The base of the app's screens: an ActionBarSherlock activity, so that screens can use its
 * action bar and menu items.
 */
public class BaseActivity extends SherlockFragmentActivity {
}
