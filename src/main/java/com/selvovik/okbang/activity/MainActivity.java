/*
 * Runs the main screen: a two-page pager of HomeFragment instances tied to a tab bar, a floating
 * button that starts PostGiftActivity, and a menu for picking a place or opening notifications.
 * onCreate registers with the shared event bus and onDestroy unregisters, so onLogin can arrive at
 * any time while the activity exists. When the inherited loadProfile finds no logged-in user, a
 * stubbed row of login and register buttons is inflated. A later LoginEvent hides that row and
 * opens the drawer, adding a one-time tooltip. A picked place is saved to shared preferences and
 * posted again as a PlaceChangedEvent.
 */
package com.selvovik.okbang.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.selvovik.okbang.R;
import com.selvovik.okbang.app.BusProvider;
import com.selvovik.okbang.app.OkApp;
import com.selvovik.okbang.app.Util;
import com.selvovik.okbang.event.LoginEvent;
import com.selvovik.okbang.event.PlaceChangedEvent;
import com.selvovik.okbang.fragment.HomeFragment;
import com.squareup.otto.Subscribe;

public class MainActivity extends NavBaseActivity {

	/**
	 * Request code that onActivityResult matches to recognise the result coming back from
	 * PlaceActivity.
	 */
	private static final int REQUEST_PICK_PLACE = 0;

	@Bind(R.id.tab_layout) TabLayout tabLayout;
	@Bind(R.id.login_buttons) ViewStub loginButtons;
	@Bind(R.id.view_pager) ViewPager viewPager;
	@Bind(R.id.fab_add) FloatingActionButton fabAdd;
	FragmentPagerAdapter fragmentPagerAdapter;
	/**
	 * Action view of the notifications menu item, set when the options menu is created.
	 */
	View notificationIconView;

	@Override protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate and setContentView so the inflated layout uses
		// the navigation-drawer theme.
		setTheme(R.style.AppTheme_NavDrawer);
		super.onCreate(savedInstanceState);

		BusProvider.getInstance().register(this);

		setContentView(R.layout.activity_main);
		// Binding must come after setContentView, and the three init calls below depend on the
		// bound fields.
		ButterKnife.bind(this);

		initNavigation();
		initViewPager();
		initTabLayout();
	}

	private void initViewPager() {
		// Caches each fragment on first request; only positions 0 and 1 exist, which become
		// HomeFragment instances built with 1 and 2.
		fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			private final Fragment[] fragments = new Fragment[2];

			@Override public Fragment getItem(int position) {
				if (fragments[position] == null) {
					switch (position) {
						case 0:
							fragments[position] = HomeFragment.newInstance(1);
							break;
						case 1:
							fragments[position] = HomeFragment.newInstance(2);
							break;
					}
				}
				return fragments[position];
			}

			@Override public int getCount() {
				return 2;
			}
		};
		viewPager.setAdapter(fragmentPagerAdapter);
	}

	private void initTabLayout() {
		tabLayout.addTab(tabLayout.newTab().setText("商家悬赏").setIcon(R.drawable.ic_action_store));
		tabLayout.addTab(tabLayout.newTab().setText("个人悬赏").setIcon(R.drawable.ic_action_card_giftcard));

		// The two listeners keep tabs and pages in step both ways. Tabs are added in page order,
		// so tab index equals page position.
		tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
	}

	@Override protected void loadProfile() {
		super.loadProfile();
		// Shows the login buttons only when the inherited profile load leaves OkApp.isLogined
		// false.
		if (!OkApp.isLogined) showLogin(true);
	}

	private void showLogin(boolean show) {
		if (show) {
			// ViewStub.inflate replaces the stub with its layout, so the two buttons can only be
			// found after this call.
			loginButtons.inflate();
			Button registerButton = (Button) findViewById(R.id.btn_register);
			Button loginButton = (Button) findViewById(R.id.login_button);
			// One listener serves both buttons and picks the LoginActivity start page from the
			// clicked id: the register button gives PAGE_REGISTER, any other gives PAGE_LOGIN.
			View.OnClickListener onButtonClickListener = new View.OnClickListener() {
				@Override public void onClick(View view) {
					Intent intent = new Intent(MainActivity.this, LoginActivity.class);
					int page = (view.getId() == R.id.btn_register ? LoginActivity.PAGE_REGISTER : LoginActivity.PAGE_LOGIN);
					intent.putExtra(LoginActivity.EXTRA_PAGE, page);
					startActivity(intent);
				}
			};
			registerButton.setOnClickListener(onButtonClickListener);
			loginButton.setOnClickListener(onButtonClickListener);

		} else {
			loginButtons.setVisibility(View.GONE);
		}
	}

	/**
	 * On first login, display a tooltip to show user how to access his personal center
	 */
	private void showTutorial() {
		// The drawer opens on every call; only the tooltip below depends on the first-open flag.
		drawerLayout.openDrawer(GravityCompat.START);

		SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.preferences_name), MODE_PRIVATE);
		// The flag defaults to true when absent and is written false before the popup shows, so
		// the tooltip appears at most once for these preferences.
		boolean isFirstOpen = sharedPreferences.getBoolean("IS_FIRST_OPEN", true);
		if (isFirstOpen) {
			sharedPreferences.edit().putBoolean("IS_FIRST_OPEN", false).apply();
			View contentView = LayoutInflater.from(this).inflate(R.layout.tooltips, null);
			TextView textView = (TextView) contentView.findViewById(R.id.txt_tips);
			textView.setText("点击头像可以进入个人中心");
			PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// An empty ColorDrawable background gives the popup a non-null background, which
			// outside-touch dismissal relies on in older platform versions.
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new ColorDrawable());
			// Anchored below the avatar view, shifted down by 8 dp converted to pixels by
			// Util.dpToPx.
			popupWindow.showAsDropDown(avatar, 0, Util.dpToPx(8));
		}
	}

	@OnClick(R.id.fab_add) public void onFabAddClicked(View view) {
		startActivity(new Intent(this, PostGiftActivity.class));
	}

	@Override public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		notificationIconView = menu.findItem(R.id.action_notifications).getActionView();
		return true;
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
			case R.id.action_place:
				startActivityForResult(new Intent(this, PlaceActivity.class), REQUEST_PICK_PLACE);
				break;
			case R.id.action_notifications:
				startActivity(new Intent(this, NotificationActivity.class));
				break;
		}

		// The superclass still receives every item, including the two started above, and its
		// answer is returned.
		return super.onOptionsItemSelected(item);
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful place pick is handled. The CITY and SCHOOL extras are stored under the
		// same keys and then posted on the bus.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_PICK_PLACE) {
				String city = data.getStringExtra("CITY");
				String school = data.getStringExtra("SCHOOL");
				getSharedPreferences(getString(R.string.preferences_name), MODE_PRIVATE).edit()
				                                                                        .putString("CITY",
						                                                                        city)
				                                                                        .putString("SCHOOL",
						                                                                        school).apply();
				// apply updates the in-memory preferences at once, so subscribers that read them
				// on this thread already see the new place.
				BusProvider.getInstance().post(new PlaceChangedEvent(school, city));
			}
		}

	}

	/**
	 * Called by the bus after a login: the login row is hidden and the drawer opens with the
	 * first-run tooltip.
	 */
	@Subscribe public void onLogin(LoginEvent loginEvent) {
		showLogin(false);
		showTutorial();
	}

	@Override protected void onResume() {
		super.onResume();
		// Paired with the JPushInterface.onPause call below, so the push library is told when this
		// screen resumes and pauses.
		JPushInterface.onResume(this);
	}

	@Override protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		BusProvider.getInstance().unregister(this);
	}
}
